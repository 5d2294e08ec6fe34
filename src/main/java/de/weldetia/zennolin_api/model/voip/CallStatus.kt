package de.weldetia.zennolin_api.model.voip

/**
 * The state of a call on this device, as the call screen shows it; [text] names it in the logs.
 * The statuses after IN_PROGRESS end the call.
 */
enum class CallStatus(val text: String) {
    WAITING("waiting"),
    INITIALISING("initialising"),
    RINGING("ringing"),
    CONNECTING("connecting"),
    IN_PROGRESS("in_progress"),
    BUSY("busy"),
    DECLINED("declined"),
    NOT_REACHABLE("not_reachable"),
    ACCEPTED_ON_OTHER_DEVICE("accepted_on_other_device"),
    RINGING_TIMEOUT("ringing_timeout"),
    ON_HOLD("on_hold"),
    ENDED("ended"),
    ERROR("error")
}
