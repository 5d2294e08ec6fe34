package de.weldetia.zennolin.actions

import de.heinkingmedia.zennolin.stashlog.logWarning
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.SendState
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.messages.MessagesData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * What the user does to a message at the server: deleting it for every member, liking it and
 * taking the like back, flagging it for the user and taking the flag back. The server's changed copy is stored at once; the socket brings the same
 * change to the other members. Of a like the answer's own like is kept; its count changes only with the socket's "liked" / "unliked", which
 * reaches the user's own sessions too.
 */
object MessageActions {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Told whether a like call went through. */
    fun interface LikeListener {
        fun onDone(success: Boolean)
    }

    /**
     * Deletes the own message [messageID]: one that never reached the server ([sendState] not
     * transmitted or read) only on this device, else at the server for every member of its chat.
     */
    @JvmStatic
    fun deleteMessage(messageID: Long, sendState: SendState?) {
        if (messageID <= 0L || sendState == SendState.NONE || sendState == SendState.SENDING || sendState == SendState.FAILED) {
            MessageDataManager.INSTANCE.deleteMessageFromDB(messageID)
            return
        }
        call({ delete(messageID) }) { MessageDataManager.INSTANCE.softDeleteMessageLocally(it) }
    }

    @JvmStatic
    fun likeMessage(messageID: Long, listener: LikeListener?) = call({ like(messageID, true) }, listener) { MessageDataManager.INSTANCE.handleOwnLike(it) }

    @JvmStatic
    fun delikeMessage(messageID: Long, listener: LikeListener?, onDone: Runnable?) =
        call({ like(messageID, false) }, listener) { MessageDataManager.INSTANCE.handleOwnLike(it); onDone?.run() }

    /** Told why a message was not flagged. */
    interface OnMessageFlagErrorListener {
        fun onError(error: Error)

        /** The chat holds the most flagged messages it may. */
        fun onLimitReached()
    }

    @JvmStatic
    fun flagMessage(messageID: Long) = call({ flag(messageID, true) }) { MessageDataManager.INSTANCE.handleMessageChangedEventFlagged(it) }

    @JvmStatic
    fun unflagMessage(messageID: Long) = call({ flag(messageID, false) }) { MessageDataManager.INSTANCE.handleMessageChangedEventFlagged(it) }

    @JvmStatic
    fun unflagMessage(message: Message) = unflagMessage(message.id)

    /** Fetches the message [messageID] anew: [onRefreshed] with it and its sender, else [onError]. */
    @JvmStatic
    fun refreshMessage(messageID: Long, onRefreshed: (Message, IUser?) -> Unit, onError: (Error) -> Unit) =
        ConnectionUtils.getConnection().getMessageConn().getMessage(MessagesData(messageID), { message, user -> onRefreshed(message, user) }, { onError(it) })

    private fun call(request: suspend MessageConn.() -> ApiResponse<Message>, listener: LikeListener? = null, onSuccess: (Message) -> Unit) {
        scope.launch {
            when (val response = ConnectionUtils.getConnection().getMessageConn().request()) {
                is ApiSuccessResponse -> {
                    onSuccess(response.body)
                    listener?.onDone(true)
                }
                is ApiErrorResponse -> {
                    logWarning("message action failed: ${response.error}")
                    listener?.onDone(false)
                }
            }
        }
    }
}
