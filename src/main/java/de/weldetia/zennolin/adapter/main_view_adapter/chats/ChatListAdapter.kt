package de.weldetia.zennolin.adapter.main_view_adapter.chats

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.model.BaseMainListChat
import de.weldetia.zennolin.model.ChatBaseUIModel
import de.weldetia.zennolin.model.MainListMessageChat
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.core.ui.row.SCRowIcon

/**
 * The chats tab's list of one chat type: pinned chats first, then the most recent first, each a
 * [ChatViewHolder] row.
 */
abstract class ChatListAdapter<Chat : BaseChat, VH : ChatViewHolder>(clicks: ViewHolderClicks?) :
    MainListAdapter<ChatBaseUIModel, VH>(clicks, ChatBaseUIModel::class.java) {

    /** All rows are of one kind, built in code. */
    override fun getLayoutResId(position: Int): Int = 0

    override fun compareItems(model1: ChatBaseUIModel?, model2: ChatBaseUIModel?): Int {
        if (model1 == null || model2 == null) return 0
        val pinned1 = (model1 as? BaseMainListChat<*>)?.isPinned == true
        val pinned2 = (model2 as? BaseMainListChat<*>)?.isPinned == true
        if (pinned1 != pinned2) return if (pinned1) -1 else 1
        return model2.compareTo(model1)
    }

    override fun getDisplayName(model: ChatBaseUIModel?): String = (model as? BaseMainListChat<*>)?.displayName.orEmpty()

    fun replaceAll(items: Collection<ChatBaseUIModel>) = replaceItems(items)

    fun isItemListEmpty(): Boolean = itemCount == 0

    /** The row of [chat] shows the chat's unread count. */
    fun updateUnreadCount(chat: BaseChat) {
        val row = findById(chat.idPrimitive) as? MainListMessageChat ?: return
        updateItem(MainListMessageChat(chat, row.lastMessage, row.senderName, row.isOnline))
    }

    /** The row of the event's chat shows the new last message, sent by [sender] where known. */
    fun updateLastMessage(context: Context?, event: MessageDataManager.LastMessageChangedEvent, sender: IUser?) {
        val message = event.message
        val row = findById(message.chatId) as? MainListMessageChat ?: return
        val senderName = if (sender == null || context == null) null
        else StringUtils.getSenderDisplayName(context, sender, row.chat.isGroupChat)
        updateItem(MainListMessageChat(row.chat, message, senderName, row.isOnline))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = createViewHolder(SCRowIcon(getThemedContextFromParent(parent)).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    protected abstract fun createViewHolder(row: SCRowIcon): VH
}
