/*
 * Defines the closed set of actions a user can apply to chat messages, each an immutable value
 * carrying its targets, so a when over MessageAction can be exhaustive.
 */
package de.zennolin.messenger.chat.main.actionmode.action

import de.weldetia.zennolin.chat.ui_models.ChatMessageModel

sealed interface MessageAction {

    data class Flag(
        val flag: Boolean,
        val messageModels: List<ChatMessageModel>
    ) : MessageAction

    data class Like(
        val like: Boolean,
        val messageModels: List<ChatMessageModel>
    ) : MessageAction

    /**
     * Delete also carries a callback, and its data-class equality compares that function
     * reference.
     */
    data class Delete(
        val messageModels: List<ChatMessageModel>,
        val onDialogDismissCallback: () -> Unit
    ) : MessageAction

    data class Forward(val messageModels: List<ChatMessageModel>) : MessageAction

    /**
     * Copy, Reply and Info take one nullable model, so handlers must cope with null.
     */
    data class Copy(val messageModel: ChatMessageModel?) : MessageAction
    data class Reply(val messageModel: ChatMessageModel?) : MessageAction

    data class Report(val messageModels: List<ChatMessageModel>) : MessageAction

    data class Translate(val translate: Boolean, val messageModels: List<ChatMessageModel>) : MessageAction

    /**
     * SaveFile targets a message by its Long ID rather than by a model.
     */
    data class SaveFile(val messageID: Long) : MessageAction
    data class Info(val messageModel: ChatMessageModel?) : MessageAction

}
