package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit

/**
 * Settings of the logged-in user; here the time the server's notices were last fetched, kept with
 * the other times in the time storage group.
 */
class UserSettings(context: Context) {

    private val timeStorage =
        context.getSharedPreferences(SettingsKeys.timeStorage, Context.MODE_PRIVATE)

    private val userPreferences =
        context.getSharedPreferences(SettingsKeys.preferencesUserSettings, Context.MODE_PRIVATE)

    /** Keeps what the server's settings of the logged-in user allow. */
    fun storeServerSettings(settings: de.weldetia.zennolin_api.model.user.UserSettings) {
        userPreferences.edit {
            putBoolean(SettingsKeys.userSettingBlockUsersEnabled, settings.blockUsersEnabled)
            putBoolean(SettingsKeys.userSettingReportUsersEnabled, settings.reportUsersEnabled)
            putBoolean(SettingsKeys.userSettingReportMessagesEnabled, settings.reportMessagesEnabled)
            putBoolean(SettingsKeys.preferencesUserSettingsFileImportEnabled, settings.fileImportEnabled)
        }
    }

    /** Whether the server lets the user block other users. */
    fun canBlockUsers(): Boolean = userPreferences.getBoolean(SettingsKeys.userSettingBlockUsersEnabled, false)

    /** Whether the server lets the user report other users. */
    fun canReportUsers(): Boolean = userPreferences.getBoolean(SettingsKeys.userSettingReportUsersEnabled, false)

    /** Whether the server lets the user report other users' messages. */
    fun canReportMessages(): Boolean = userPreferences.getBoolean(SettingsKeys.userSettingReportMessagesEnabled, false)

    /** Whether the server lets the user bring files of the device into the app (upload them). */
    fun canImportFiles(): Boolean = userPreferences.getBoolean(SettingsKeys.preferencesUserSettingsFileImportEnabled, true)

    fun setLastNoticeCheck(timeMillis: Long) {
        timeStorage.edit { putLong(SettingsKeys.timeStorageServerNoticeCheck, timeMillis) }
    }
}
