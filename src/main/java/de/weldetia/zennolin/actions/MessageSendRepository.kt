package de.weldetia.zennolin.actions

import de.weldetia.zennolin.other.SendService
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.enums.MessageKind
import de.weldetia.zennolin_api.model.enums.SendState
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.core.extensions.getCurrentUserId

/**
 * Sends the chat screen's messages: each becomes the own message, sending, with its verification
 * hash (by which the server's copy is found again), and goes to [SendService].
 */
object MessageSendRepository {

    @JvmStatic
    fun send(data: MessageSendData) {
        val now = APIDate()
        val message = Message().apply {
            // not on the server yet
            setId(-1L)
            setChat(data.chatId, data.chatType)
            setKind(MessageKind.MESSAGE)
            setContentType(ContentType.TEXT)
            setText(data.text)
            setReplyTo(data.replyTo)
            setFiles(ArrayList(data.files))
            setSenderId(getCurrentUserId())
            setSentTime(now)
            setMicroTime(now.time / 1000.0)
            setUnread(false)
            setSendState(SendState.SENDING)
            updateVerification()
        }
        SendService.send(message)
    }
}
