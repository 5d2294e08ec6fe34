/*
 * Reads the restrictions bundle from RestrictionsManager and stores it in private shared
 * preferences. The getters then read those preferences and give null unless the stored enabled
 * flag is set, so nothing applies until loadRestrictions has run.
 */
package de.zennolin.messenger.appconfig

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import androidx.core.content.edit
import de.weldetia.zennolin.globals.App
import de.zennolin.messenger.settings.SettingsKeys

/**
 * The managed configuration an administrator sets for the app (declared in
 * res/xml/app_restrictions.xml). loadRestrictions copies it into the app_restrictions_settings
 * group; the getters give a value only while a configuration is in force.
 */
object AppRestrictions {

    /**
     * Keys of the managed configuration bundle.
     */
    private const val KEY_API_URL = "api_url"
    private const val KEY_PROXY_HOST = "proxy_host"
    private const val KEY_PROXY_PORT = "proxy_port"

    private val preferences
        get() = App.requireContext()
            .getSharedPreferences(SettingsKeys.appRestrictionsSettings, Context.MODE_PRIVATE)

    @JvmStatic
    fun loadRestrictions() {
        // Without a RestrictionsManager the empty bundle is used, which stores the configuration
        // as disabled.
        val manager = App.requireContext().getSystemService(Context.RESTRICTIONS_SERVICE) as? RestrictionsManager
        val restrictions: Bundle = manager?.applicationRestrictions ?: Bundle.EMPTY
        preferences.edit {
            // Clearing first drops values that an administrator has since removed.
            clear()
            // Any key present in the bundle turns the configuration on.
            putBoolean(SettingsKeys.settingAppRestrictionsEnabled, !restrictions.isEmpty)
            putString(SettingsKeys.appRestrictionsSettingApiUrl, restrictions.getString(KEY_API_URL))
            putString(SettingsKeys.appRestrictionsSettingProxyHost, restrictions.getString(KEY_PROXY_HOST))
            // A missing port is stored as 0.
            putInt(SettingsKeys.appRestrictionsSettingProxyPort, restrictions.getInt(KEY_PROXY_PORT, 0))
        }
    }

    @JvmStatic
    fun isEnabled(): Boolean = preferences.getBoolean(SettingsKeys.settingAppRestrictionsEnabled, false)

    @JvmStatic
    fun getApiUrl(): String? = getString(SettingsKeys.appRestrictionsSettingApiUrl)

    @JvmStatic
    fun getProxyHost(): String? = getString(SettingsKeys.appRestrictionsSettingProxyHost)

    /**
     * A port of 0 or below gives null, as does a disabled configuration.
     */
    @JvmStatic
    fun getProxyPort(): Int? = preferences.getInt(SettingsKeys.appRestrictionsSettingProxyPort, 0)
        .takeIf { isEnabled() && it > 0 }

    /**
     * A blank string counts as unset.
     */
    private fun getString(key: String): String? =
        preferences.getString(key, null)?.takeIf { isEnabled() && it.isNotBlank() }
}
