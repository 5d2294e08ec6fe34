package de.weldetia.zennolin.adapter.main_view_adapter.chats

import android.text.SpannableStringBuilder
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.adapter.view_holder.main.MainViewHolder
import de.weldetia.zennolin.model.BaseMainListChat
import de.weldetia.zennolin.model.ChatBaseUIModel
import de.weldetia.zennolin.model.MainListMessageChat
import de.zennolin.messenger.core.ui.row.SCRowIcon

/**
 * A chat's row: its name, its last message (with the sender's name where the list names one), and
 * its unread count, else the date of its last activity. A long click is handed on as well.
 */
class ChatViewHolder(private val row: SCRowIcon, listener: MainListAdapter.ViewHolderClicks?) :
    MainViewHolder<ChatBaseUIModel>(row, listener) {

    init {
        row.setOnLongClickListener { view ->
            listener?.onItemLongClick(view, itemViewType, bindingAdapterPosition)
            true
        }
    }

    override fun bind(model: ChatBaseUIModel, isSelected: Boolean) {
        modelId = model.idPrimitive
        row.isSelected = isSelected
        val chat = model as? BaseMainListChat<*> ?: return
        val context = row.context
        row.title = chat.displayName
        val preview = chat.getMemberCountText(context)
        val sender = (chat as? MainListMessageChat)?.senderName
        row.description = if (preview != null && !sender.isNullOrEmpty()) SpannableStringBuilder(sender).append(": ").append(preview) else preview
        row.setTrailingText(if (chat.unreadCount > 0) chat.unreadCount.toString() else chat.getDateText(context))
    }
}
