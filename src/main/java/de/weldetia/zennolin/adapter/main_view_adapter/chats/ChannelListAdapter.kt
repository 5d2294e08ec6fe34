/*
 * Lists channels in the chats tab, each row a ChatViewHolder reporting clicks to the adapter's
 * viewHolderClicks.
 */
package de.weldetia.zennolin.adapter.main_view_adapter.chats

import de.weldetia.zennolin_api.model.channel.Channel
import de.zennolin.messenger.core.ui.row.SCRowIcon

/** The chats tab's channels. */
class ChannelListAdapter(clicks: ViewHolderClicks?) : ChatListAdapter<Channel, ChatViewHolder>(clicks) {
    override fun createViewHolder(row: SCRowIcon) = ChatViewHolder(row, viewHolderClicks)
}
