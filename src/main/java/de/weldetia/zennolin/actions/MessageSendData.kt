package de.weldetia.zennolin.actions

import android.os.Parcelable
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.messages.ReplyMessageModel
import de.weldetia.zennolin_api.model.user.location.Location
import kotlinx.parcelize.Parcelize

/**
 * A message the chat screen sends (MessageSendRepository.send): its text to the chat [chatId] of
 * [chatType], maybe answering the message [replyTo], with the uploaded cloud [files] or the place
 * ([location]) it carries; a recorded audio file's is an audio message ([contentType]).
 */
@Parcelize
class MessageSendData private constructor(
    val chatId: Long,
    val chatType: ChatType,
    val text: String?,
    val replyTo: ReplyMessageModel?,
    /** The user declined the permission the company asks before sending (sent all the same). */
    val isPermissionDeclined: Boolean,
    val files: List<File>,
    val location: Location? = null,
    val contentType: ContentType? = null
) : Parcelable {

    class Builder(private val chatId: Long, private val chatType: ChatType) {
        private var text: String? = null
        private var replyTo: ReplyMessageModel? = null
        private var permissionDeclined = false
        private var files: List<File> = emptyList()
        private var location: Location? = null
        private var contentType: ContentType? = null

        fun setText(text: String?) = apply { this.text = text }

        /** The text that goes with a file (the message's text). */
        fun setCaption(caption: String?) = apply { this.text = caption }

        fun setFiles(files: List<File>) = apply { this.files = files }
        /** The text of [message] (a shared one); its file goes with the send. */
        fun setMessage(message: UIMessage) = apply { this.text = message.text }

        /** The text that goes with a recorded audio file: the message is an audio message. */
        fun setMessage(message: String?) = apply { this.text = message; this.contentType = ContentType.AUDIO }

        /** A place to send, with the text [message] that goes with it. */
        fun setLocation(message: String?, location: Location?) = apply { this.text = message; this.location = location }

        fun setReplyTo(replyTo: ReplyMessageModel?) = apply { this.replyTo = replyTo }

        fun setContentType(contentType: ContentType?) = apply { this.contentType = contentType }

        fun setPermissionDeclined(permissionDeclined: Boolean) = apply { this.permissionDeclined = permissionDeclined }

        fun build() = MessageSendData(chatId, chatType, text, replyTo, permissionDeclined, files, location, contentType)
    }
}
