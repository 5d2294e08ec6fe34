package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit
import de.weldetia.zennolin.model.enums.ChatBadgeSource
import de.weldetia.zennolin.model.enums.SortOrder

/**
 * How the app shows its lists (group settings_ui).
 */
class UISettings(context: Context) {

    private val preferences = context.getSharedPreferences(SettingsKeys.settingsUi, Context.MODE_PRIVATE)

    /** The direction the user lists are sorted in. */
    val sortOrder: SortOrder
        get() = SortOrder.fromTypeId(preferences.getInt(SettingsKeys.settingUiSortNameOrder, SortOrder.ASCENDING.typeId))

    fun setSortOrder(sortOrder: SortOrder) {
        preferences.edit { putInt(SettingsKeys.settingUiSortNameOrder, sortOrder.typeId) }
        Settings.post(SortOrderChangedEvent())
    }

    /** What the chats' badge counts. */
    val chatBadgeSource: ChatBadgeSource
        get() = ChatBadgeSource.fromTypeId(preferences.getInt(SettingsKeys.settingUiBadgeChatSource, ChatBadgeSource.UNREAD_MESSAGES.typeId))

    fun setChatBadgeSource(source: ChatBadgeSource) {
        preferences.edit { putInt(SettingsKeys.settingUiBadgeChatSource, source.typeId) }
    }

    /** Posted on [Settings]' bus when [sortOrder] changes. */
    class SortOrderChangedEvent
}
