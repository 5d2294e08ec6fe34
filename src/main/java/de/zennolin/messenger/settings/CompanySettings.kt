package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit

/**
 * The company the app works in (the drawer's company switch); -1 and an empty name before one is
 * chosen.
 */
class CompanySettings(context: Context) {

    private val preferences =
        context.getSharedPreferences(SettingsKeys.preferencesCompany, Context.MODE_PRIVATE)

    var activeCompanyId: Long
        get() = preferences.getLong(SettingsKeys.preferencesCompanyId, -1)
        set(value) = preferences.edit { putLong(SettingsKeys.preferencesCompanyId, value) }

    /** Whether the user's company lets the user change the account password; true until told. */
    var isPasswordChangeAllowed: Boolean
        get() = preferences.getBoolean(SettingsKeys.settingCompanyCanChangePassword, true)
        set(value) = preferences.edit { putBoolean(SettingsKeys.settingCompanyCanChangePassword, value) }

    /** The company's rules for the chats (group settings_company), as the company sets them. */
    private val rules = context.getSharedPreferences(SettingsKeys.settingsCompany, Context.MODE_PRIVATE)

    /**
     * Whether files may be sent into encrypted chats also where the chat's key isn't opened (sent
     * unencrypted); true until the company forbids it, as its other permissions are.
     */
    fun isUnencryptedFileSendingAllowed(): Boolean =
        rules.getBoolean(SettingsKeys.settingCompanyCanShareUnencryptedFilesIntoEncryptedChats, true)

    /** Whether each message is confirmed before it is sent. */
    fun requiresSendPermission(): Boolean = rules.getBoolean(SettingsKeys.settingCompanySendPermission, false)

    /** Whether the chat's attachment menu asks before it opens. */
    fun isAttachmentMenuEnabled(): Boolean = rules.getBoolean(SettingsKeys.settingCompanyAttachmentMenu, false)

    var activeCompanyName: String
        get() = preferences.getString(SettingsKeys.preferencesCompanyName, "") ?: ""
        set(value) = preferences.edit { putString(SettingsKeys.preferencesCompanyName, value) }

    /** Forgets the account's active company and what its user may do (a log out). */
    fun clear() {
        preferences.edit { clear() }
    }
}
