package de.weldetia.zennolin.filter.model

import de.zennolin.messenger.settings.SettingsKeys

/**
 * A user list whose groups filter is kept apart from the others, under its settings [key].
 */
enum class UserFilterType(val key: String) {
    CONTACTS(SettingsKeys.settingsUserFilterContacts)
}
