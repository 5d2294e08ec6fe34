package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.globals.App

/**
 * The app's stored settings, one SharedPreferences group each, keyed by SettingsKeys.
 */
class Settings private constructor(context: Context) {

    private val appSettings = AppSettings(context)
    private val lockSettings = LockSettings(context)
    private val loginInformation = LoginInformation(context)

    fun getAppSettings(): AppSettings = appSettings

    fun getLockSettings(): LockSettings = lockSettings

    fun getLoginInformation(): LoginInformation = loginInformation

    companion object {
        @Volatile
        private var instance: Settings? = null

        @JvmStatic
        fun getInstance(): Settings = instance ?: synchronized(this) {
            instance ?: Settings(App.requireContext()).also { instance = it }
        }
    }
}
