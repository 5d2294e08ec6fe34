package de.weldetia.zennolin.voip.model;

/**
 * Interface to communicate with the WebRTC part of a call.
 */
public interface WebRTCListener {

    //////////////////////////////
    // ---CALL STATE CHANGES--- //
    //////////////////////////////

    /**
     * Called when the client starts offering the call.
     */
    void onOfferStarted();

    /**
     * Called when ringing has started.
     */
    void onRingingStarted();

    /**
     * Called when no answer was received in time.
     */
    void onAnswerTimeout();

    /**
     * Called when the client tries to establish a connection to the interlocutor.
     */
    void onConnecting();

    /**
     * Called when the connection to the interlocutor has been established.
     */
    void onConnectionEstablished();

    /**
     * Called when the ringing timed out.
     */
    void onRingingTimeout();

    /**
     * Something went wrong while trying to connect to the interlocutor.
     */
    void onConnectionFailed();

    /**
     * Called if the interlocutor doesn't reply to the offer in time.
     */
    void onOfferingTimeout();

}
