/*
 * Holds the state of one VoIP call screen and exposes it as data-binding properties. It takes
 * input from four sources: remote signaling events, WebRTC connection callbacks, button actions
 * and fadeout callbacks. All of that input is funnelled into setCallStatus, the one place where
 * the status moves forward. On IN_PROGRESS it also starts the call timer and pinging, and it
 * notifies both the binding and the optional status listener. Statuses listed by isCallEnded are
 * final, and signals are filtered by call id and, once known, by the partner device. Many
 * callbacks hop to the UI thread through GUIUtils.runOnUiThread, and release must be the last
 * call.
 */
package de.weldetia.zennolin.voip.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.voip.controller.CallPingController;
import de.weldetia.zennolin.voip.controller.ViewsFadeoutController;
import de.weldetia.zennolin.voip.controller.WebRTCController;
import de.weldetia.zennolin.voip.logger.VoIPLogger;
import de.weldetia.zennolin.voip.manager.VOIPManager;
import de.weldetia.zennolin.voip.util.AudioUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.CallStatus;
import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.heinkingmedia.zennolin.stashlog.LogLevel;
import de.zennolin.messenger.settings.Settings;

import java.lang.ref.WeakReference;
import java.security.PrivateKey;

import org.json.JSONException;

public class CallViewModel extends BaseObservable implements ViewsFadeoutController.FadeListener, WebRTCListener,
                                                                     UserActions, CallEvents {

    /**
     * Log tag built from a prefix and the simple class name, giving "VoIP_CallViewModel".
     */
    public static final String TAG = "VoIP_" + CallViewModel.class.getSimpleName();

    // General call information
    /**
     * Time at which the call entered call status {@link CallStatus#IN_PROGRESS}
     */
    private long baseTime = -1;

    /**
     * Whether an incoming call has already been accepted
     */
    private boolean userAccepted = false;

    /**
     * Whether an incoming call has already been declined
     */
    private boolean userDeclined = false;

    // Audio information
    /**
     * Whether the microphone has been muted
     */
    private boolean microphoneMuted;

    /**
     * Whether the speaker is active
     */
    private boolean speakerOn;

    /**
     * Whether the app is currently displayed in picture in picture mode
     */
    private boolean pictureInPictureActive;

    // References
    @NonNull
    private final WeakReference<Context> contextRef;

    /**
     * Chat this call belongs to. It supplies the outgoing call title and the encryption key, and
     * resumeCall uses it to start an outgoing call that has no call object yet.
     */
    @NonNull
    private final BaseChat chat;

    /**
     * Reference to the currently running call
     */
    @Nullable
    private Call call;

    /**
     * @see CallDirection
     */
    private CallDirection direction;

    /**
     * The id of the device with which a WebRTC connection has been negotiated
     */
    @Nullable
    private String callPartnerDeviceId;

    // Call status
    private final boolean videoCall;

    /**
     * Optional observer told of each status that setCallStatus actually applies; when it is null,
     * no notification is sent.
     */
    @Nullable
    private final CallStatusListener statusListener;

    /**
     * Starts as WAITING for incoming calls and INITIALISING otherwise. Once it holds any status
     * listed by isCallEnded, setCallStatus rejects every further change. release sets it to null.
     */
    private CallStatus callStatus;

    // Encryption
    @Nullable
    private ChatEncryptionKey encryptionKey;

    // Video recording status
    private boolean videoRecording = true;

    // Controller

    @Nullable
    private CallPingController pingController;

    /**
     * This object is its FadeListener, so updateViewsVisibility is called back from it. Its
     * faded-out flag decides between INVISIBLE and VISIBLE in the overlay getters.
     */
    @NonNull
    private final ViewsFadeoutController fadeoutController;

    /**
     * Each use is null-checked because release drops this reference.
     */
    @Nullable
    private WebRTCController webRtcController;

    /**
     * The order of steps matters: the encryption key must be loaded before the WebRTCController is
     * built, because the key is passed into it. The call may be null here and is supplied later
     * through onCallAttached.
     */
    public CallViewModel(@NonNull Context context,
                         @NonNull BaseChat chat,
                         @Nullable Call call,
                         CallDirection direction,
                         boolean videoCall,
                         @Nullable CallStatusListener statusListener) {
        this.contextRef = new WeakReference<>(context);
        this.chat = chat;
        this.call = call;
        this.direction = direction;
        this.videoCall = videoCall;
        this.statusListener = statusListener;

        // Video calls start on the loudspeaker and voice calls do not. setSpeakerOn applies the
        // choice to the audio system right away through AudioUtils.
        setSpeakerOn(videoCall);

        // For example, INCOMING yields WAITING, while OUTGOING, or a null direction, yields
        // INITIALISING.
        this.callStatus = direction == CallDirection.INCOMING ? CallStatus.WAITING : CallStatus.INITIALISING;
        // If no call is given here, pingController is created later by onCallAttached.
        if (call != null) {
            pingController = new CallPingController(call.getId());
        }
        fadeoutController = new ViewsFadeoutController(this);

        // Fills encryptionKey, which stays null for an unencrypted chat or when no key can be
        // found.
        loadEncryptionKey(context);

        // call may still be null at this point; onCallAttached hands it over later through
        // setCall.
        webRtcController = new WebRTCController(context, call, encryptionKey, direction, videoCall, this);

    }

    ///////////////////
    // --- UTILS --- //
    ///////////////////

    private void endWithStatus(CallStatus newStatus) {
        // Shared ending path for postCallStatus. It disconnects before setting the status, then
        // forgets the partner device so that isSignalFromCallPartner accepts any device again.
        disconnectWebRtc();
        setCallStatus(newStatus);
        setCallPartnerDeviceId(null);
    }

    /**
     * Ends with ERROR after an answer timeout; unlike endWithStatus, it keeps callPartnerDeviceId.
     */
    private void failCall() {
        disconnectWebRtc();
        setCallStatus(CallStatus.ERROR);
    }

    /**
     * Local decline. Ringing stops before the disconnect, userDeclined makes isIncomingCallPending
     * false, and ON_HOLD serves as the ended status.
     */
    private void declineCall() {
        if (webRtcController != null) {
            webRtcController.stopRinging();
            webRtcController.disconnect();
        }
        setUserDeclined(true);
        setCallStatus(CallStatus.ON_HOLD);
    }

    private void connectCall() {
        setCallStatus(CallStatus.CONNECTING);
    }

    /**
     * setCallStatus sets baseTime before storing IN_PROGRESS, so isCallInProgress turns true at
     * once.
     */
    private void setInProgress() {
        setCallStatus(CallStatus.IN_PROGRESS);
    }

    private void disconnectWebRtc() {
        if (webRtcController != null) {
            webRtcController.disconnect();
        }
    }

    /**
     * Runs after the local user cancels. Offering stops before the disconnect, and ON_HOLD then
     * ends the call.
     */
    private void holdCall() {
        if (webRtcController != null) {
            webRtcController.stopOffering();
            webRtcController.disconnect();
        }
        setCallStatus(CallStatus.ON_HOLD);
    }

    /**
     * Reached after the offering timeout. NOT_REACHABLE is an ended status, so later signals can
     * no longer change the status.
     */
    private void markNotReachable() {
        if (webRtcController != null) {
            webRtcController.disconnect();
        }
        setCallStatus(CallStatus.NOT_REACHABLE);
    }

    /**
     * Compares the signal's call id with the attached call's id. While no call is attached, every
     * signal is rejected with an error log, so signals that arrive before onCallAttached are
     * dropped.
     */
    private boolean isSignalForCurrentCall(@NonNull RTCSignal signal) {
        final long signalCallId = signal.getCallId();
        // The -1 fallback is never compared, because the null check below returns first.
        final long currentCallId = call == null ? -1 : call.getId();

        if (call == null) {
            VoIPLogger.INSTANCE.log(LogLevel.ERROR, TAG, "signalBelongsToCurrentCall() - Call is null.");
            return false;
        }

        return signalCallId == currentCallId;
    }

    /**
     * Until a partner device is known, any device counts as the partner. ANSWER and
     * ANSWER_RECEIVED set that device, and endWithStatus clears it. After that, only an equal
     * device id matches, and a signal with a null device id does not.
     */
    private boolean isSignalFromCallPartner(@NonNull RTCSignal signal) {
        if (callPartnerDeviceId == null) {
            return true;
        }
        return callPartnerDeviceId.equals(signal.getDeviceId());
    }

    private void markRingingTimeout() {
        disconnectWebRtc();
        setCallStatus(CallStatus.RINGING_TIMEOUT);
    }

    private void setRinging() {
        setCallStatus(CallStatus.RINGING);
    }

    /**
     * Looks for the key first on the chat, then in ChatDataManager by chat type and id. A key that
     * is still encrypted is decrypted with the user's stored private key when there is one;
     * otherwise it is kept as it is.
     */
    private void loadEncryptionKey(@NonNull Context context) {
        if (!chat.isEncrypted()) {
            VoIPLogger.INSTANCE.log(LogLevel.INFO, TAG, "Chat is not encrypted.");
            return;
        }

        encryptionKey = chat.getEncryptionKey();
        if (encryptionKey == null) {
            encryptionKey = ChatDataManager.INSTANCE.getEncryptionKey(chat.getChatType(), chat.getId());
        }
        if (encryptionKey == null) {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "Chat has no encryption key");
            return;
        }
        if (!encryptionKey.isDecrypted()) {
            VoIPLogger.INSTANCE.log(TAG, "Encryption key is not decrypted, try to decrypt");
            PrivateKey privateKey = Settings.getInstance().getUserInformation().getEncryptionPrivateKey();
            if (privateKey != null) {
                encryptionKey.decrypt(privateKey);
            }
        }
    }

    /**
     * contextRef.get() returns null once release has cleared the reference.
     */
    private Drawable loadDrawable(@DrawableRes int icon) {
        return ContextCompat.getDrawable(contextRef.get(), icon);
    }

    @Override
    public void updateViewsVisibility() {
        // Only video calls have fading overlays, so audio calls skip these notifications.
        if (!videoCall) {
            return;
        }
        // Generated data binding ids of the visibility properties
        notifyPropertyChanged(BR.declineButtonVisibility);
        notifyPropertyChanged(BR.titleTextVisibility);
        notifyPropertyChanged(BR.statusTextVisibility);
        notifyPropertyChanged(BR.switchCameraButtonVisibility);
        notifyPropertyChanged(BR.disableCameraButtonVisibility);
        notifyPropertyChanged(BR.microphoneButtonVisibility);
    }

    ///////////////////////
    // --- INTERFACE --- //
    ///////////////////////

    @Override
    public void onQuitSignal(@NonNull RTCSignal signal) {
        // Abort the current call.
        if (isSignalForCurrentCall(signal)) {
            // QUIT ends the call as ON_HOLD. postCallStatus hops to the UI thread and disconnects
            // WebRTC as well.
            postCallStatus(CallStatus.ON_HOLD);
        } else {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "Received QUIT signal belonging to another call %d", signal.getCallId());
        }
    }

    @Override
    public void onDeclineSignal(@NonNull RTCSignal signal) {
        // Abort the current call.
        if (isSignalForCurrentCall(signal)) {
            // DECLINED is an ended status, so the call is finished once it is applied.
            postCallStatus(CallStatus.DECLINED);
        } else {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "Received DECLINE signal belonging to another call %d", signal.getCallId());
        }
    }

    @Override
    public void onCandidateReceived(@NonNull RTCSignal signal) throws JSONException {
        // Give the CANDIDATE RECEIVED signal to the WebRTC-Connector as ICE CANDIDATE RECEIVED
        if (isSignalForCurrentCall(signal)) {
            // The signal is forwarded only while the controller exists; after release it is
            // dropped silently.
            if (webRtcController != null) {
                webRtcController.handleCandidateReceived(signal);
            }
        } else {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "Received CANDIDATE RECEIVED signal belonging to another call %d", signal.getCallId());
        }
    }

    @Override
    public void onAnswerSignal(@NonNull RTCSignal signal) throws JSONException {
        // Give the SDP answer to the WebRTC-Controller
        if (isSignalForCurrentCall(signal)) {
            // The answering device becomes the call partner before the answer is applied, so later
            // RINGING signals from other devices are ignored.
            setCallPartnerDeviceId(signal.getDeviceId());
            if (webRtcController != null) {
                webRtcController.handleAnswer(signal);
            }
        } else {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "Received ANSWER signal belonging to another call %d", signal.getCallId());
        }
    }

    @Override
    public void onBusySignal(@NonNull RTCSignal signal) {
        // Other user is in another call - Notify UI User is busy
        if (isSignalForCurrentCall(signal)) {
            postCallStatus(CallStatus.BUSY);
        } else {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "Received BUSY signal belonging to another call %d", signal.getCallId());
        }
    }

    @Override
    public void onUserDeclined() {
        // Declining touches the WebRTC controller and bound state, so it runs on the UI thread.
        GUIUtils.runOnUiThread(this::declineCall);
    }

    @Override
    public void onError() {
        // Goes through postCallStatus so WebRTC is disconnected too. Also reached from
        // onConnectionFailed, and from acceptCall or endCall when call is null.
        postCallStatus(CallStatus.ERROR);
    }

    @Override
    public void onRingingSignal(@NonNull RTCSignal signal) {
        // The contacted user is now being alerted through a ring tone.
        if (!isSignalForCurrentCall(signal)) {
            VoIPLogger.INSTANCE.log(LogLevel.INFO, TAG, "Received RINGING signal belonging to another call %d", signal.getCallId());
            return;
        }

        // A RINGING after the call has ended would also be rejected by setCallStatus; returning
        // here skips the UI thread hop.
        if (isCallEnded()) {
            VoIPLogger.INSTANCE.log(TAG, "Call has already ended");
            return;
        }

        // Example: device A answered first, and then RINGING arrives from device B.
        // isSignalFromCallPartner returns false, so only a warning is logged.
        if (isSignalFromCallPartner(signal)) {
            GUIUtils.runOnUiThread(this::setRinging);
        } else {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "Ignore RINGING from another active device of the call partner. Call established with device %s, but received RINGING from %s.",
                              callPartnerDeviceId, signal.getDeviceId());
        }
    }

    @Override
    public void onAnswerReceived(@NonNull RTCSignal signal) {
        if (isSignalForCurrentCall(signal)) {
            // As with ANSWER, the sender is recorded as the partner device before the signal is
            // forwarded.
            setCallPartnerDeviceId(signal.getDeviceId());
            if (webRtcController != null) {
                webRtcController.handleAnswerReceived(signal);
            }
        } else {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "Received ANSWER_RECEIVED signal belonging to another call %d", signal.getCallId());
        }
    }

    @Override
    public void onAcceptSignal(@NonNull RTCSignal signal) {
        // If the call was accepted on another device, it has to be ended locally.
        if (!isSignalForCurrentCall(signal)) {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "Received ACCEPT signal belonging to another call %d", signal.getCallId());
            return;
        }

        // An ACCEPT with no device id, or with this device's own id from APIConfig.getDeviceId(),
        // leaves the call alone. Only an accept from another device ends it here as
        // ACCEPTED_ON_OTHER_DEVICE.
        if (signal.getDeviceId() != null && !signal.getDeviceId().equals(APIConfig.getDeviceId())) {
            VoIPLogger.INSTANCE.log(LogLevel.INFO, TAG, "The call has been accepted on another device.");
            postCallStatus(CallStatus.ACCEPTED_ON_OTHER_DEVICE);
        }
    }

    @Override
    public void onCallAttached(@NonNull Call attachedCall) {
        // The first attach wins. A second call object is ignored, so the call id used to filter
        // signals never changes during the call.
        if (call != null) {
            VoIPLogger.INSTANCE.log(TAG, "Call is already set in ViewModel");
            return;
        }
        call = attachedCall;
        // The constructor creates the ping controller only when a call was given, so it is created
        // here in the other case.
        if (pingController == null) {
            pingController = new CallPingController(attachedCall.getId());
        }
        if (webRtcController != null) {
            webRtcController.setCall(attachedCall);
        }
    }

    @Override
    public void onCandidateSignal(@NonNull RTCSignal signal) throws JSONException {
        // Give the foreign ICE candidate as ICE CANDIDATE received message to the WebRTC-Controller.
        if (isSignalForCurrentCall(signal)) {
            if (webRtcController != null) {
                webRtcController.handleCandidate(signal);
            }
        } else {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "Received CANDIDATE signal belonging to another call %d", signal.getCallId());
        }
    }

    @Override
    public void onOfferSignal(@NonNull RTCSignal signal) throws JSONException {
        // An offer for a different call is handed to the controller separately and returns early,
        // so this call's state is left unchanged.
        if (!isSignalForCurrentCall(signal)) {
            VoIPLogger.INSTANCE.log(LogLevel.INFO, TAG, "Received OFFER signal belonging to another call %d", signal.getCallId());
            if (webRtcController != null) {
                webRtcController.handleOfferOfOtherCall(signal);
            }
            return;
        }

        // An offer for this call is ignored once the call has ended, so no new negotiation starts.
        if (isCallEnded()) {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "Call has already ended, ignore offer.");
            return;
        }

        if (webRtcController != null) {
            webRtcController.handleOffer(signal);
        }
    }

    @Override
    public void onCallCanceled() {
        // Cancel runs on the UI thread, like the other local state changes.
        GUIUtils.runOnUiThread(this::holdCall);
    }

    /////////////////////////////////////////////
    // --- WEBRTC CONNECTION STATUS TRACKING ---//
    /////////////////////////////////////////////

    // Tracking connection state of the WebRTC connector.

    @Override
    public void onOfferStarted() {
        VoIPLogger.INSTANCE.log(TAG, "Started offering");
    }

    @Override
    public void onRingingStarted() {
        VoIPLogger.INSTANCE.log(TAG, "onRingingStarted()");
    }

    @Override
    public void onRingingTimeout() {
        VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "onRingingTimeout()");
        // The status change is posted to the UI thread rather than applied on the thread that
        // delivered this callback.
        GUIUtils.runOnUiThread(this::markRingingTimeout);
    }

    @Override
    public void onOfferingTimeout() {
        VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "onOfferingTimeout()");
        // Offering stops at once on the calling thread; markNotReachable then disconnects and sets
        // the status on the UI thread.
        if (webRtcController != null) {
            webRtcController.stopOffering();
        }
        GUIUtils.runOnUiThread(this::markNotReachable);
    }

    @Override
    public void onAnswerTimeout() {
        VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "onAnswerTimeout()");
        // An answer timeout ends the call with ERROR through failCall.
        GUIUtils.runOnUiThread(this::failCall);
    }

    @Override
    public void onConnecting() {
        GUIUtils.runOnUiThread(this::connectCall);
    }

    @Override
    public void onConnectionEstablished() {
        VoIPLogger.INSTANCE.log(TAG, "onConnectionEstablished()");
        GUIUtils.runOnUiThread(this::setInProgress);
    }

    @Override
    public void onConnectionFailed() {
        VoIPLogger.INSTANCE.log(TAG, "onConnectionFailed()");
        // Reuses onError, so a failed connection ends as ERROR and also disconnects through
        // postCallStatus.
        onError();
    }

    ///////////////////////////////////////
    // --- GETTERS AND SETTERS --- //
    ///////////////////////////////////////

    @Nullable
    public Call getCall() {
        return call;
    }

    /**
     * Outgoing calls show the chat title. Incoming calls show the caller's display name once the
     * call is known, and otherwise the incoming voice call string, even for a video call.
     */
    public String getCallTitle() {
        if (direction == CallDirection.OUTGOING) {
            return StringUtils.getChatTitle(chat);
        } else if (call != null) {
            return StringUtils.getDisplayName(call.getCaller());
        } else {
            return contextRef.get().getString(R.string.voip_incoming_voice_call);
        }
    }

    public boolean isOutgoingCall() {
        return direction == CallDirection.OUTGOING;
    }

    public boolean isIncomingCall() {
        return direction == CallDirection.INCOMING;
    }

    /**
     * True while an incoming call waits for the local user; acceptCall sets userAccepted, while
     * endCall and declineCall set userDeclined.
     */
    public boolean isIncomingCallPending() {
        return direction == CallDirection.INCOMING && !userAccepted && !userDeclined;
    }

    public int getVideoLayerVisibility() {
        return videoCall ? View.VISIBLE : View.GONE;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    /**
     * baseTime stays -1 until IN_PROGRESS sets it from SystemClock.elapsedRealtime, which is
     * positive.
     */
    public boolean hasCallStarted() {
        return baseTime > 0;
    }

    /**
     * Holds the elapsedRealtime value taken at IN_PROGRESS, or -1 before that.
     */
    @Bindable
    public long getCallStartTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
        notifyPropertyChanged(BR.baseTime);
    }

    // Video recording control bar
    @Bindable
    public int getVideoControlVisibility() {
        // Three outcomes: GONE for audio calls or in picture in picture, INVISIBLE while faded out
        // so the layout keeps its space, and VISIBLE otherwise.
        if (!videoCall || pictureInPictureActive) {
            return View.GONE;
        }
        return fadeoutController.isFadedOut() ? View.INVISIBLE : View.VISIBLE;
    }

    // Cam image
    @Bindable
    public int getRemoteVideoVisibility() {
        if (pictureInPictureActive) {
            return View.GONE;
        }
        return fadeoutController.isFadedOut() ? View.INVISIBLE : View.VISIBLE;
    }

    // Small user image
    @Bindable
    public int getLocalPreviewVisibility() {
        if (pictureInPictureActive) {
            return View.GONE;
        }
        return fadeoutController.isFadedOut() ? View.INVISIBLE : View.VISIBLE;
    }

    /**
     * The reverse of getVideoLayerVisibility: VISIBLE only for audio calls.
     */
    public int getLocalVideoVisibility() {
        return videoCall ? View.GONE : View.VISIBLE;
    }

    // Call status overlay
    @Bindable
    public int getStatusVisibility() {
        // Unlike the other overlay getters, this one uses GONE rather than INVISIBLE when faded
        // out.
        return !fadeoutController.isFadedOut() && !pictureInPictureActive ? View.VISIBLE : View.GONE;
    }

    // Call controls (End call, accept, microphone, speakers, etc.)
    @Bindable
    public int getCallControlsVisibility() {
        if (pictureInPictureActive) {
            return View.GONE;
        }

        return fadeoutController.isFadedOut() ? View.INVISIBLE : View.VISIBLE;
    }

    @Bindable
    public int getAudioOnlyVisibility() {
        return videoCall || pictureInPictureActive ? View.GONE : View.VISIBLE;
    }

    /**
     * Bound to callStatus, so it is read again on each status change. Example: an incoming,
     * ringing call that is not yet accepted and not in picture in picture gives VISIBLE. After
     * acceptCall it gives GONE on the next status notification.
     */
    @Bindable("callStatus")
    public int getIncomingCallVisibility() {
        return !isCallInProgress() && !isCallEnded() && isIncomingCall() && !userAccepted && !pictureInPictureActive
                       ? View.VISIBLE : View.GONE;
    }

    @Bindable("callStatus")
    public int getVideoHiddenVisibility() {
        // Stays VISIBLE for a video call until the call is in progress, and always for audio
        // calls.
        return videoCall && isCallInProgress() ? View.GONE : View.VISIBLE;
    }

    /**
     * Notifies acceptButtonVisibility so the accept button reacts at once, ahead of any status
     * change.
     */
    public void setUserAccepted(boolean accepted) {
        userAccepted = accepted;
        notifyPropertyChanged(BR.acceptButtonVisibility);
    }

    /**
     * Sets the flag without any binding notification.
     */
    public void setUserDeclined(boolean declined) {
        userDeclined = declined;
    }

    @Bindable
    public int getMuteButtonBackground() {
        // Returns a theme attribute id, not a resolved color; the tonal background marks the muted
        // state.
        return microphoneMuted ? R.attr.buttonIconTonalBackground : R.attr.transparent;
    }

    public void setMicrophoneMuted(boolean muted) {
        microphoneMuted = muted;
        notifyPropertyChanged(BR.microphoneButtonBackgroundTint);
    }

    @Bindable
    public int getVideoIconBackground() {
        return !videoRecording ? R.attr.buttonIconTonalBackground : R.attr.transparent;
    }

    public void setVideoRecording(boolean recording) {
        videoRecording = recording;
        notifyPropertyChanged(BR.disableCameraButtonBackgroundTint);
    }

    @Bindable
    public int getSpeakerIconBackground() {
        // Highlighted only while the call is in progress, so a video call's default loudspeaker is
        // not shown as active before the call connects.
        return speakerOn && isCallInProgress() ? R.attr.buttonIconTonalBackground : R.attr.transparent;
    }

    public void setSpeakerOn(boolean on) {
        speakerOn = on;
        // The audio route changes right away, before the binding is notified.
        AudioUtils.setSpeakerphoneOn(contextRef.get(), speakerOn);
        notifyPropertyChanged(BR.speakerButtonBackgroundTint);
    }

    @Bindable
    public int getVideoBarVisibility() {
        if (!videoCall || pictureInPictureActive) {
            return View.GONE;
        }
        return fadeoutController.isFadedOut() ? View.INVISIBLE : View.VISIBLE;
    }

    // General status display
    public void setCallStatus(CallStatus status) {
        // The guards run in order. Ended statuses are final, a RINGING during a call in progress
        // is dropped, and repeating the current status does nothing, so observers hear only real
        // changes. A null status, as after release, counts as not ended.
        if (isCallEnded()) {
            VoIPLogger.INSTANCE.log(TAG, "Call has ended, ignore callStatus %s", status != null ? status.getText() : null);
            return;
        }
        if (isCallInProgress() && status == CallStatus.RINGING) {
            VoIPLogger.INSTANCE.log(TAG, "Ignore RINGING signal if the call is already running.");
            return;
        }

        if (callStatus == status) {
            return;
        }

        VoIPLogger.INSTANCE.log(TAG, "setCallStatus [ %s ]", status != null ? status.getText() : null);


        // Entering IN_PROGRESS sets baseTime, starts pinging when a ping controller exists, and
        // then either starts the overlay fadeout for video or turns the speaker off for audio.
        if (status == CallStatus.IN_PROGRESS) {
            // Start the call time
            setBaseTime(SystemClock.elapsedRealtime());

            // Start the user ping
            if (pingController != null) {
                pingController.start();
            }

            if (videoCall) {
                // Hide tool bar
                fadeoutController.startFadeout(false);
            } else {
                // Default audio / speaker selection
                setSpeakerOn(false);
            }

        }

        // The status is stored only after the IN_PROGRESS side effects. The binding is notified
        // first, then the listener.
        callStatus = status;
        notifyPropertyChanged(BR.callStatus);
        if (statusListener != null) {
            statusListener.onCallStatusChanged(status);
        }
    }

    public void postCallStatus(@NonNull CallStatus status) {
        // Always goes through endWithStatus, so this path also disconnects WebRTC and clears the
        // partner device. Every caller in this class passes a status that isCallEnded lists.
        GUIUtils.runOnUiThread(() -> endWithStatus(status));
    }

    @Bindable
    public CallStatus getCallStatus() {
        return callStatus;
    }

    @Bindable
    @NonNull
    public BaseChat getChat() {
        return chat;
    }

    /**
     * These boolean aliases all derive from callStatus and are declared dependent on it, so they
     * update together with it.
     */
    @Bindable("callStatus")
    public boolean isCallActive() {
        return isCallInProgress();
    }

    @Bindable("callStatus")
    public boolean isCallRunning() {
        return isCallInProgress();
    }

    @Bindable("callStatus")
    public boolean isCallNotEnded() {
        return !isCallEnded();
    }

    @Bindable("callStatus")
    public boolean isCallAlive() {
        return !isCallEnded();
    }

    @Bindable("callStatus")
    public boolean isCallStillOpen() {
        return !isCallEnded();
    }

    @Bindable("callStatus")
    public boolean isCallConnected() {
        return isCallInProgress();
    }

    @Bindable
    public Drawable getAvatarDrawable() {
        return null;
    }

    @Bindable
    public Drawable getCallIcon() {
        return loadDrawable(videoCall ? R.drawable.ic_video : R.drawable.ic_phone);
    }

    public boolean isCallInProgress() {
        // Both checks must pass. baseTime is set just before IN_PROGRESS is stored, and after
        // release callStatus is null, so this returns false.
        return callStatus == CallStatus.IN_PROGRESS && baseTime > 0;
    }

    public boolean isCallEnded() {
        // Eight final statuses. WAITING, INITIALISING, RINGING, CONNECTING, IN_PROGRESS and null
        // do not count as ended.
        return callStatus == CallStatus.BUSY || callStatus == CallStatus.DECLINED ||
                       callStatus == CallStatus.NOT_REACHABLE || callStatus == CallStatus.ACCEPTED_ON_OTHER_DEVICE ||
                       callStatus == CallStatus.RINGING_TIMEOUT || callStatus == CallStatus.ON_HOLD ||
                       callStatus == CallStatus.ENDED || callStatus == CallStatus.ERROR;
    }

    public boolean canSwitchCamera() {
        return true;
    }

    public void setPictureInPicture(boolean isPictureInPicture) {
        // The controller is updated first, and then the visibility properties are notified.
        // Picture in picture turns the overlay getters to GONE.
        this.pictureInPictureActive = isPictureInPicture;
        if (webRtcController != null) {
            webRtcController.setPictureInPicture(isPictureInPicture);
        }

        // Generated data binding ids of the visibility properties
        notifyPropertyChanged(BR.declineButtonVisibility);
        notifyPropertyChanged(BR.titleTextVisibility);
        notifyPropertyChanged(BR.statusTextVisibility);
        notifyPropertyChanged(BR.switchCameraButtonVisibility);
        notifyPropertyChanged(BR.disableCameraButtonVisibility);
        notifyPropertyChanged(BR.microphoneButtonVisibility);
    }

    public void pauseVideo() {
        // Only a video call has video to pause.
        if (webRtcController != null && videoCall) {
            webRtcController.pauseVideo();
        }
    }

    public void setVideoRenderer(@NonNull VideoRendererProvider eglProvider) {
        if (webRtcController != null) {
            webRtcController.setVideoRendererProvider(eglProvider);
        }
    }

    public void setCallPartnerDeviceId(@Nullable String callPartnerDeviceId) {
        this.callPartnerDeviceId = callPartnerDeviceId;
    }

    public void refreshOverlay() {
        if (videoCall) {
            // Applies the fadeout again for the current status; audio calls have no fading
            // overlay.
            fadeoutController.update(callStatus, false, true);
        }
    }

    @MainThread
    public void resumeCall() {
        // The controller resumes first. An accept made earlier that has not yet connected is sent
        // again through acceptCall. An outgoing call that still has no call object is started
        // through VOIPManager.
        if (webRtcController != null) {
            webRtcController.resume();
            if (userAccepted && !isCallEnded() && !isCallInProgress()) {
                acceptCall();
            }
        }
        if (call == null && isOutgoingCall()) {
            VOIPManager.getInstance().startCall(videoCall, chat);
        }
    }

    public void release() {
        // Final teardown. Disconnect runs while the controller reference still exists, pinging is
        // stopped and released, and then the references and the context are cleared. Afterwards,
        // getters that depend on the status see null state, and loadDrawable gets no context.
        VoIPLogger.INSTANCE.log(TAG, "onDestroy()");
        disconnectWebRtc();

        if (pingController != null) {
            if (pingController.isRunning()) {
                pingController.stop();
            }
            pingController.release();
            pingController = null;
        }
        if (webRtcController != null) {
            webRtcController = null;
        }

        call = null;
        callStatus = null;
        direction = null;

        contextRef.clear();
    }

    ///////////////////////////
    // --- USERACTIONS --- //
    ///////////////////////////

    @Override
    public void acceptCall() {
        // userAccepted is set even when the call is null, so the accept button state changes
        // before the error path runs.
        setUserAccepted(true);
        if (call == null) {
            VoIPLogger.INSTANCE.log(LogLevel.ERROR, TAG, "Call is null");
            onError();
            return;
        }
        // The server is told first, and then the local WebRTC side accepts.
        VOIPManager.getInstance().acceptCall(call.getId());
        if (webRtcController != null) {
            webRtcController.acceptCall();
        }
    }

    @Override
    public void endCall() {
        if (call == null) {
            VoIPLogger.INSTANCE.log(LogLevel.ERROR, TAG, "endCall() - call is null");
            onError();
            return;
        }

        // Before IN_PROGRESS, ending an incoming call is a decline. In every other case, including
        // any outgoing call, it is an end request. Neither branch changes the status here.
        if (direction == CallDirection.INCOMING && !isCallInProgress()) {
            setUserDeclined(true);
            VOIPManager.getInstance().declineCall(call.getId());
        } else {
            VOIPManager.getInstance().endCall(call.getId());
        }
    }

    @Override
    public void toggleVideo() {
        if (webRtcController != null) {
            webRtcController.toggleVideo();
        }
        // The flag flips even without a controller, so the icon follows the user's choice.
        setVideoRecording(!videoRecording);
    }

    @Override
    public void toggleMicrophone() {
        if (webRtcController != null) {
            webRtcController.toggleMicrophone();
        }
        setMicrophoneMuted(!microphoneMuted);
    }

    @Override
    public void toggleSpeaker() {
        // The speaker needs no controller, because setSpeakerOn changes the audio route directly.
        setSpeakerOn(!speakerOn);
    }

    @Override
    public void switchCamera() {
        if (webRtcController != null) {
            webRtcController.switchCamera();
        }
    }

    @Override
    public void toggleCameraFacing() {
        if (webRtcController != null) {
            webRtcController.toggleCameraFacing();
        }
    }

}
