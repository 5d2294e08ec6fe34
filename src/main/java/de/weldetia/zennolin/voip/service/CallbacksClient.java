package de.weldetia.zennolin.voip.service;

/**
 * The call screen as the call service sees it: asked to close when the call has ended.
 */
public interface CallbacksClient {

    void finishCallScreen();
}
