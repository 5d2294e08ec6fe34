package de.weldetia.zennolin.customs

import com.google.common.eventbus.EventBus
import de.weldetia.zennolin.dataholder.ChatDataManager

/**
 * Tells the screens that show unread badges (the chat screen's up button) how many channels and
 * conversations have unread messages.
 */
object UnreadBadgeHandler {

    @JvmField
    val eventBus = EventBus("unread_badge")

    /** Posts the current counts ([UnreadChangedForBadgeEvent]). */
    fun postUnread() {
        eventBus.post(
            UnreadChangedForBadgeEvent(
                ChatDataManager.getChannelsArray().count { it.hasUnread() },
                ChatDataManager.getConversationsArray().count { it.hasUnread() }
            )
        )
    }

    class UnreadChangedForBadgeEvent(val channelUnreadCount: Int, val conversationUnreadCount: Int)
}
