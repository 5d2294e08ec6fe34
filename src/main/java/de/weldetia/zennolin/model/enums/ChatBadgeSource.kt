/*
 * Maps the stored number of the chat-badge setting to its choice; any number that no choice has
 * falls back to counting unread messages.
 */
package de.weldetia.zennolin.model.enums

import androidx.annotation.StringRes
import de.weldetia.zennolin.R

/**
 * What the chats' badge counts (UI setting), stored by [typeId].
 */
enum class ChatBadgeSource(val typeId: Int, @StringRes val stringRes: Int) {
    UNREAD_MESSAGES(0, R.string.chat_badge_source_unread_messages),
    UNREAD_CHATS(1, R.string.chat_badge_source_unread_chats);

    companion object {
        /**
         * Example: a stored 1 gives UNREAD_CHATS, while 7 or any other unmatched number gives
         * UNREAD_MESSAGES.
         */
        @JvmStatic
        fun fromTypeId(typeId: Int): ChatBadgeSource = entries.firstOrNull { it.typeId == typeId } ?: UNREAD_MESSAGES
    }
}
