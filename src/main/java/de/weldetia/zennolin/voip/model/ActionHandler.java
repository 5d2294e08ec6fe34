/*
 * Turns a UserActions implementation into Android click listeners, one for each call control
 * button, so that a layout can attach each button to a field. The constructor captures the given
 * UserActions in seven lambdas. Each lambda forwards to a static handler, which ignores the
 * clicked View and makes one call on UserActions.
 */
package de.weldetia.zennolin.voip.model;

import android.view.View;

import javax.annotation.Nonnull;

public class ActionHandler {

    /**
     * Public, non-final fields that the constructor assigns once. The camera listener reaches
     * switchCamera, while the switch-camera listener reaches toggleCameraFacing.
     */
    public View.OnClickListener acceptClickListener,
            endCallClickListener,
            speakerClickListener,
            cameraClickListener,
            videoClickListener,
            microphoneClickListener,
            switchCameraClickListener;

    private static void handleAccept(UserActions userActions, View v) {
        userActions.acceptCall();
    }

    private static void handleEndCall(UserActions userActions, View v) {
        userActions.endCall();
    }

    /**
     * Toggle the loudspeaker
     */
    private static void handleSpeaker(UserActions userActions, View v) {
        userActions.toggleSpeaker();
    }

    private static void handleCamera(UserActions userActions, View v) {
        userActions.switchCamera();
    }

    private static void handleVideo(UserActions userActions, View v) {
        userActions.toggleVideo();
    }

    private static void handleMicrophone(UserActions userActions, View v) {
        userActions.toggleMicrophone();
    }

    private static void handleSwitchCamera(UserActions userActions, View v) {
        userActions.toggleCameraFacing();
    }

    /**
     * Every listener shares the one UserActions instance passed here, so every click acts on that
     * object for as long as this handler lives.
     */
    public ActionHandler(@Nonnull UserActions userActions) {
        acceptClickListener = v -> handleAccept(userActions, v);
        endCallClickListener = v -> handleEndCall(userActions, v);
        speakerClickListener = v -> handleSpeaker(userActions, v);
        cameraClickListener = v -> handleCamera(userActions, v);
        videoClickListener = v -> handleVideo(userActions, v);
        microphoneClickListener = v -> handleMicrophone(userActions, v);
        switchCameraClickListener = v -> handleSwitchCamera(userActions, v);
    }

}
