package de.weldetia.zennolin.other

import com.google.common.eventbus.EventBus
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.SendState
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.chat.extensions.encryptMessage
import de.zennolin.messenger.messages.repository.MessageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Sends the own messages to the server, one after the other in the order they come. A message is
 * told as queued ([MessageQueuedEvent]) at once, and as sent ([SentEvent]) with the server's copy,
 * or with the error and the message failed. A message of an encrypted chat goes encrypted with the
 * chat's key; without an opened key it isn't sent.
 */
class SendService private constructor() {

    /** A message queued for sending, shown at once. */
    class MessageQueuedEvent(@JvmField val message: UIMessage)

    /** The end of a send: the server's copy of the message (decrypted), or the failed message and the error. */
    class SentEvent(val message: Message, val error: Error?) {
        val isSuccessful: Boolean
            get() = error == null
    }

    companion object {
        @JvmField
        val eventBus = EventBus("send")

        @OptIn(ExperimentalCoroutinesApi::class)
        private val queue = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

        fun register(subscriber: Any) = eventBus.register(subscriber)

        fun send(message: Message) {
            eventBus.post(MessageQueuedEvent(UIMessage(message)))
            queue.launch { deliver(message) }
        }

        /** Sends [message] as [send] does and waits for the end: the server's copy, null where it failed. */
        suspend fun sendAndWait(message: Message): Message? {
            eventBus.post(MessageQueuedEvent(UIMessage(message)))
            return queue.async { deliver(message) }.await()
        }

        private suspend fun deliver(message: Message): Message? {
            run {
                val outgoing = message.copy()
                val chat = ChatDataManager.getChat(message.chatId, message.chatType)
                if (chat != null && chat.isEncrypted) {
                    outgoing.encryptMessage(chat.encryptionKey)
                    // blank text stays plain (a file's message without text): only the key must be opened
                    if (!outgoing.isEncrypted && (chat.encryptionKey?.isDecrypted() != true || !outgoing.text.isNullOrBlank())) {
                        failed(message, Error(0, "encryption_failed", "The chat's key is not opened", null))
                        return null
                    }
                }
                return when (val response = ConnectionUtils.getInstance().getMessageConnection().send(outgoing)) {
                    is ApiSuccessResponse -> {
                        val sent = response.body
                        MessageRepository.decryptMessage(sent)
                        eventBus.post(SentEvent(sent, null))
                        sent
                    }
                    is ApiErrorResponse -> {
                        failed(message, response.error)
                        null
                    }
                }
            }
        }

        private fun failed(message: Message, error: Error) {
            message.sendState = SendState.FAILED
            eventBus.post(SentEvent(message, error))
        }
    }
}
