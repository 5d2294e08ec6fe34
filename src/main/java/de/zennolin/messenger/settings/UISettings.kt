package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.model.enums.SortOrder

/**
 * How the app shows its lists (group settings_ui).
 */
class UISettings(context: Context) {

    private val preferences = context.getSharedPreferences(SettingsKeys.settingsUi, Context.MODE_PRIVATE)

    /** The direction the user lists are sorted in. */
    val sortOrder: SortOrder
        get() = SortOrder.fromTypeId(preferences.getInt(SettingsKeys.settingUiSortNameOrder, SortOrder.ASCENDING.typeId))

    /** Posted on [Settings]' bus when [sortOrder] changes. */
    class SortOrderChangedEvent
}
