package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit

/**
 * What the app keeps of the logged-in user beside the account: the password of the login, which
 * unlocks the user's keys.
 */
class UserInformation(context: Context) {

    private val preferences =
        context.getSharedPreferences(SettingsKeys.settingsUser, Context.MODE_PRIVATE)

    fun getStoredPassword(): String = preferences.getString(KEY_STORED_PASSWORD, null).orEmpty()

    fun setStoredPassword(password: String) {
        preferences.edit { putString(KEY_STORED_PASSWORD, password) }
    }

    fun clear() {
        preferences.edit { clear() }
    }

    private companion object {
        const val KEY_STORED_PASSWORD = "setting_user_stored_password"
    }
}
