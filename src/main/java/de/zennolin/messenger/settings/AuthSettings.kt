package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * The login method of the login request this device has running (approval by another device,
 * QR code or e-mail link), so that the server's answer goes to the right handler.
 */
class AuthSettings private constructor(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun getLoginMethod(): LoginMethod =
        preferences.getString(KEY_LOGIN_METHOD, null)
            ?.let { name -> LoginMethod.entries.firstOrNull { it.name == name } }
            ?: LoginMethod.UNKNOWN

    fun setLoginMethod(method: LoginMethod) {
        preferences.edit { putString(KEY_LOGIN_METHOD, method.name) }
    }

    companion object {
        private const val PREFERENCES = "settings_auth"
        private const val KEY_LOGIN_METHOD = "setting_auth_login_method"

        @Volatile
        private var instance: AuthSettings? = null

        @JvmStatic
        fun getInstance(): AuthSettings = instance ?: synchronized(this) {
            instance ?: AuthSettings(App.requireContext()).also { instance = it }
        }
    }
}
