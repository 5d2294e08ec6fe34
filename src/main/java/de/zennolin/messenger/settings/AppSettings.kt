package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit

/**
 * The app's own state across starts (group app_status_settings).
 */
class AppSettings(context: Context) {

    private val preferences =
        context.getSharedPreferences(SettingsKeys.appStatusSettings, Context.MODE_PRIVATE)

    /** Written synchronously: the process ends right after a crash. */
    fun setAppCrashed(crashed: Boolean) {
        preferences.edit(commit = true) { putBoolean(SettingsKeys.appStatusSettingsAppCrashed, crashed) }
    }

    /** The company's rules for the chats (group settings_company). */
    private val companyRules = context.getSharedPreferences(SettingsKeys.settingsCompany, Context.MODE_PRIVATE)

    /** Whether the company lets its members delete their messages; true until it says otherwise. */
    fun canDeleteMessages(): Boolean = companyRules.getBoolean(SettingsKeys.settingCompanyCanDeleteMessage, true)

    /** Whether message content may leave the app (copied, saved); true until the company says otherwise. */
    fun canExportContent(): Boolean = companyRules.getBoolean(SettingsKeys.settingCompanyFileExport, true)
}
