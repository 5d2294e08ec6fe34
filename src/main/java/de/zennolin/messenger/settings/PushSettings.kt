package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit

/**
 * The push registration of this device (group settings_user): the token the push service gave it,
 * empty while it has none.
 */
class PushSettings(context: Context) {

    private val preferences = context.getSharedPreferences(SettingsKeys.settingsUser, Context.MODE_PRIVATE)

    fun pushToken(): String = preferences.getString(SettingsKeys.settingUserFcmToken, "") ?: ""

    fun setPushToken(token: String) {
        preferences.edit { putString(SettingsKeys.settingUserFcmToken, token) }
    }
}
