/*
 * Lists conversations in the chats tab with the same ChatViewHolder rows as channels; the class is
 * open, so a subclass can reuse it unchanged.
 */
package de.weldetia.zennolin.adapter.main_view_adapter.chats

import de.weldetia.zennolin_api.model.messages.Conversation
import de.zennolin.messenger.core.ui.row.SCRowIcon

/** The chats tab's conversations, as [de.weldetia.zennolin.dataholder.ChatDataManager] holds them. */
open class ConversationListAdapter(clicks: ViewHolderClicks?) : ChatListAdapter<Conversation, ChatViewHolder>(clicks) {
    override fun createViewHolder(row: SCRowIcon) = ChatViewHolder(row, viewHolderClicks)
}
