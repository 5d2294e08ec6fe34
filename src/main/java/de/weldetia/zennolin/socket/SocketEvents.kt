package de.weldetia.zennolin.socket

import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.model.encrypt.KeySyncMessage
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.socket.NotificationModel

/**
 * The events of the server's live connection, as [Socket] posts them to its event bus.
 */
class SocketEvents private constructor() {
    /**
     * Another device (or an e-mail link) approved the login request [requestId]; to the requesting
     * device the server hands the session it opened ([login]) and, from an approving device, the
     * communication key encrypted for it ([keySignature]).
     */
    data class AuthRequestVerifiedEvent(
        val requestId: String,
        val login: APILoginResponse? = null,
        val keySignature: String? = null
    )

    /** A new message for the user ("notified"): the message and its sender. */
    class Notified(val notificationModel: NotificationModel)

    /** The user [userId] types in the chat [chatId] ("typing"). */
    class UserStartedTyping(val chatType: ChatType, val chatId: Long, val userId: Long)

    /** A message the user sent from another device ("message_sync"). */
    class MessageSync(val message: Message)

    /** Another device denied the login request [requestId]. */
    data class AuthRequestDeniedEvent(val requestId: String)

    /** The device [deviceId] asks to log in to this account by approval of the request [authSecret]. */
    data class AuthRequestedEvent(
        val requestId: String,
        val deviceId: String,
        val publicKey: String?,
        val authSecret: String? = null
    )

    /** The device that let this one in sent the user's keys. */
    data class KeySyncMessageReceivedEvent(val message: KeySyncMessage)

    /** A user asked for a chat key (the in-app notifications change). */
    class KeyRequested

    /** An invite was reviewed (the in-app notifications change). */
    class ReviewedInvite
}
