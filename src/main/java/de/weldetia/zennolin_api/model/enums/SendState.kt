package de.weldetia.zennolin_api.model.enums

/** How far the own message has come: not sent, being sent, failed, on the server, read. */
enum class SendState {
    NONE,
    SENDING,
    FAILED,
    TRANSMITTED,
    READ,
    /** Delivered to the receivers' devices (the chat shows it as read). */
    DELIVERED
}
