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
}
