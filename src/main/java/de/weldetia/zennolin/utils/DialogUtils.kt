package de.weldetia.zennolin.utils

import android.view.MenuInflater
import android.view.MenuItem
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.fragments.BaseChatFragment
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.zennolin.messenger.chat.main.actionmode.action.MessageAction
import de.zennolin.messenger.chat.main.actionmode.callback.ChatActionModeCallback
import de.zennolin.messenger.chat.main.actionmode.handler.ActionModeHandlerFactory
import de.zennolin.messenger.chat.main.actionmode.wrapper.ActionModeWrapper
import de.zennolin.messenger.core.extensions.getCurrentUserId
import java.lang.ref.WeakReference

/** The dialogs of the conversation screen. */
object DialogUtils {

    /**
     * The options of [messageModel] (asked for on one of its files): the actions its long press
     * offers, as the action mode shows them for this message alone, in a list; the one picked runs
     * through the chat's action handler.
     */
    fun showMessageOptions(fragment: BaseChatFragment, messageModel: BaseChatMessageModel) {
        val context = fragment.context ?: return
        val message = messageModel as? ChatMessageModel ?: return
        val handler = ActionModeHandlerFactory.create(
            WeakReference(fragment), ViewModelProvider(fragment)[CloudFileViewModel::class.java]
        )
        val chat = ChatDataManager.getChat(message.channelId, message.chatType)
        val menu = PopupMenu(context, fragment.requireView()).menu
        MenuInflater(context).inflate(R.menu.menu_message_context, menu)
        ChatActionModeCallback(
            WeakReference(context), message.chatType,
            chat == null || chat.isAvailableForUser(-getCurrentUserId()),
            (chat as? Channel)?.type == ChannelType.ENCRYPTED,
            handler, object : ActionModeWrapper.OnItemSelectedListener<BaseChatMessageModel> {
                override fun onSelectionCleared() = Unit
                override fun onSelected(model: BaseChatMessageModel) = Unit
                override fun onDeselected(model: BaseChatMessageModel) = Unit
            }, message
        ).onPrepareActionMode(null, menu)
        val options = (0 until menu.size()).map(menu::getItem).filter(MenuItem::isVisible)
        AlertDialog.Builder(context)
            .setItems(options.map { it.title }.toTypedArray()) { _, which ->
                action(options[which].itemId, message)?.let(handler::handle)
            }
            .show()
    }

    /**
     * The chat [messageModel] was written in (message info's bubble): a dialog titled "Chat info"
     * with the chat's name. Nothing shows for a message without a model or whose chat the app
     * doesn't hold.
     */
    fun showChatInfoDialog(fragment: Fragment, messageModel: ChatMessageModel?) {
        val context = fragment.context ?: return
        val chat = messageModel?.let { ChatDataManager.getChat(it.channelId, it.chatType) } ?: return
        AlertDialog.Builder(context)
            .setTitle(R.string.chat_info)
            .setMessage(chat.getName())
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /** The action of the option [itemId] (an item of menu_message_context) on [message]. */
    private fun action(itemId: Int, message: ChatMessageModel): MessageAction? = when (itemId) {
        R.id.action_answer -> MessageAction.Reply(message)
        R.id.action_forward -> MessageAction.Forward(listOf(message))
        R.id.action_copy -> MessageAction.Copy(message)
        R.id.action_flag -> MessageAction.Flag(true, listOf(message))
        R.id.action_unflag -> MessageAction.Flag(false, listOf(message))
        R.id.action_save_file -> MessageAction.SaveFile(message.messageId)
        R.id.action_like -> MessageAction.Like(true, listOf(message))
        R.id.action_like_revoke -> MessageAction.Like(false, listOf(message))
        R.id.action_info -> MessageAction.Info(message)
        R.id.action_translate -> MessageAction.Translate(true, listOf(message))
        R.id.action_remove_translation -> MessageAction.Translate(false, listOf(message))
        R.id.action_delete -> MessageAction.Delete(listOf(message)) {}
        R.id.action_report_message -> MessageAction.Report(listOf(message))
        else -> null
    }
}
