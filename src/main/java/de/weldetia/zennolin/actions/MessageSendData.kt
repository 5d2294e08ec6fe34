package de.weldetia.zennolin.actions

import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.ReplyMessageModel

/**
 * A message the chat screen sends (MessageSendRepository.send): its text to the chat [chatId] of
 * [chatType], maybe answering the message [replyTo].
 */
class MessageSendData private constructor(
    val chatId: Long,
    val chatType: ChatType,
    val text: String?,
    val replyTo: ReplyMessageModel?,
    /** The user declined the permission the company asks before sending (sent all the same). */
    val isPermissionDeclined: Boolean
) {

    class Builder(private val chatId: Long, private val chatType: ChatType) {
        private var text: String? = null
        private var replyTo: ReplyMessageModel? = null
        private var permissionDeclined = false

        fun setText(text: String?) = apply { this.text = text }

        /** The text of [message] (a shared one); its file goes with the send. */
        fun setMessage(message: UIMessage) = apply { this.text = message.text }

        fun setReplyTo(replyTo: ReplyMessageModel?) = apply { this.replyTo = replyTo }

        fun setPermissionDeclined(permissionDeclined: Boolean) = apply { this.permissionDeclined = permissionDeclined }

        fun build() = MessageSendData(chatId, chatType, text, replyTo, permissionDeclined)
    }
}
