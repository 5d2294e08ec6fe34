package de.weldetia.zennolin.voip.model;

/**
 * Call screen button actions, wired to click listeners by ActionHandler. switchCamera and
 * toggleCameraFacing are separate entry points.
 */
public interface UserActions {

    /**
     * Toggle the video recording for a video call
     */
    void toggleVideo();

    /**
     * Toggle the microphone on/off
     */
    void toggleMicrophone();

    /**
     * Accept the incoming call
     */
    void acceptCall();

    /**
     * Switch the camera from front to back and vice versa
     */
    void switchCamera();

    /**
     * Toggle the loudspeaker on/off
     */
    void toggleSpeaker();

    /**
     * Manually abort the current call
     */
    void endCall();

    /**
     * Switches the camera to front/back facing in a video call
     */
    void toggleCameraFacing();
}
