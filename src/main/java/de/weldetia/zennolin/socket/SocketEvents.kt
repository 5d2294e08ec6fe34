package de.weldetia.zennolin.socket

/**
 * The events of the server's live connection, as [Socket] posts them to its event bus.
 */
class SocketEvents private constructor() {
    /** Another device (or an e-mail link) approved the login request [requestId]. */
    data class AuthRequestVerifiedEvent(val requestId: String)

    /** The device [deviceId] asks to log in to this account by approval. */
    data class AuthRequestedEvent(val requestId: String, val deviceId: String, val publicKey: String?)
}
