package de.weldetia.zennolin.voip.model;

import de.weldetia.zennolin_api.model.voip.CallStatus;

/**
 * Told by CallViewModel of each new call status (the call service, which ends itself when the call
 * has ended).
 */
public interface CallStatusListener {

    void onCallStatusChanged(CallStatus status);
}
