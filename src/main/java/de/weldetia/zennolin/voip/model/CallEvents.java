package de.weldetia.zennolin.voip.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.RTCSignal;

import org.json.JSONException;

/**
 * Signalling callbacks for one call. CallViewModel checks every RTCSignal's call id against its
 * current call and drops signals for other calls, except OFFER. Methods declared with
 * JSONException pass that exception on to their caller. onUserDeclined, onError and onCallCanceled
 * carry no signal because they start on this device.
 */
public interface CallEvents {

    /**
     * Call was terminated remotely.
     */
    void onQuitSignal(@NonNull RTCSignal signal);

    /**
     * Incoming call was declined remotely.
     */
    void onDeclineSignal(@NonNull RTCSignal signal);

    /**
     * The ICE candidate of the callee was received remotely.
     */
    void onCandidateReceived(@NonNull RTCSignal signal) throws JSONException;

    /**
     * The remote client answered to our offer.
     */
    void onAnswerSignal(@NonNull RTCSignal signal) throws JSONException;

    /**
     * The contacted user is currently in another call.
     */
    void onBusySignal(@NonNull RTCSignal signal);

    /**
     * The user declined a call on this device.
     */
    void onUserDeclined();

    /**
     * An error occurred and the call will be terminated.
     */
    void onError();

    /**
     * The contacted user is now being alerted through a ring tone.
     */
    void onRingingSignal(@NonNull RTCSignal signal);

    /**
     * Someone answered to an incoming call on their device and accepted it.
     */
    void onAnswerReceived(@NonNull RTCSignal signal);

    /**
     * The call was accepted on a device. If it was another device, the call has to be ended locally.
     */
    void onAcceptSignal(@NonNull RTCSignal signal);

    /**
     * This is called when a new phone call starts, meaning it sets the call object.
     */
    void onCallAttached(@NonNull Call attachedCall);

    /**
     * An incoming ICE candidate was received.
     */
    void onCandidateSignal(@NonNull RTCSignal signal) throws JSONException;

    /**
     * The call was canceled by the user on this device.
     */
    void onCallCanceled();

    /**
     * An SDP offer was received.
     */
    void onOfferSignal(@NonNull RTCSignal signal) throws JSONException;
}
