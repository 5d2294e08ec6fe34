package de.weldetia.zennolin.actions

import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.other.SendService
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.cloud.File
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
        SendService.send(newMessage(data))
    }

    /**
     * Sends [data] carrying the uploaded file of [fileInfo] (where given) and waits for the end:
     * the server's copy, null where sending failed.
     */
    suspend fun sendMessage(data: MessageSendData, fileInfo: UploadChunked.FileInfo?): List<UIMessage>? {
        val message = newMessage(data, fileInfo?.let { listOf(it.uploadedFile) } ?: data.files)
        return SendService.sendAndWait(message)?.let { listOf(UIMessage(it)) }
    }

    private fun newMessage(data: MessageSendData, files: List<File> = data.files): Message {
        val now = APIDate()
        return Message().apply {
            // not on the server yet
            setId(-1L)
            setChat(data.chatId, data.chatType)
            setKind(MessageKind.MESSAGE)
            setContentType(data.location?.contentType ?: data.contentType ?: ContentType.TEXT)
            setLocation(data.location)
            setText(data.text)
            setReplyTo(data.replyTo)
            setFiles(ArrayList(files))
            setSenderId(getCurrentUserId())
            setSentTime(now)
            setMicroTime(now.time / 1000.0)
            setUnread(false)
            setSendState(SendState.SENDING)
            updateVerification()
        }
    }
}
