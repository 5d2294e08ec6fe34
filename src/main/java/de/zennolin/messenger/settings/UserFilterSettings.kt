package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.filter.model.UserFilterType

/**
 * The user groups each user list is filtered by (group settings_user_filter), one set of group
 * ids per [UserFilterType]; none: all users.
 */
class UserFilterSettings(context: Context) {

    private val preferences = context.getSharedPreferences(SettingsKeys.settingsUserFilter, Context.MODE_PRIVATE)

    fun getGroupIds(type: UserFilterType): Set<Long> =
        preferences.getStringSet(type.key, null).orEmpty().mapNotNull { it.toLongOrNull() }.toSet()

    /** Keeps [groupIds] as the groups of the [type] list and tells the contacts list. */
    fun setGroupIds(type: UserFilterType, groupIds: Set<Long>) {
        preferences.edit().putStringSet(type.key, groupIds.map { it.toString() }.toSet()).apply()
        if (type == UserFilterType.CONTACTS) Settings.post(ContactsUserFilterChangedEvent())
    }

    /** Posted on [Settings]' bus when the contacts list's groups change. */
    class ContactsUserFilterChangedEvent
}
