package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.zennolin.messenger.appconfig.AppRestrictions
import de.zennolin.messenger.core.extensions.unsetInt
import java.util.UUID

/**
 * Where and how the app reaches its server (group settings_login; the advanced URL and proxy
 * keys stand beside them in the same group).
 */
class LoginInformation(context: Context) {

    private val preferences =
        context.getSharedPreferences(SettingsKeys.settingsLogin, Context.MODE_PRIVATE)
    private val accountPreferences =
        context.getSharedPreferences(SettingsKeys.settingsAccount, Context.MODE_PRIVATE)

    /**
     * The server's API URL: a managed configuration's URL wins, then the advanced URL while the
     * advanced settings are on, then the server URL set at login.
     */
    fun getApiUrl(): String = AppRestrictions.getApiUrl()
        ?: getAdvancedApiUrl().takeIf { isAdvancedSettingsActivated() && it.isNotEmpty() }
        ?: preferences.getString(SettingsKeys.settingLoginServerUrl, null).orEmpty()

    /** Stores the server URL; the API layer uses the URL in force from now on. */
    fun setApiUrl(url: String) {
        preferences.edit(commit = true) { putString(SettingsKeys.settingLoginServerUrl, url) }
        APIConfig.setApiUrl(getApiUrl())
    }

    /**
     * Stores the server settings page's values: the advanced URLs and whether they are in force,
     * the proxy (autodetected, or an HTTP proxy while a host is set) and its login.
     */
    fun setServerSettings(
        advanced: Boolean, advancedApiUrl: String, advancedPushUrl: String, autoProxy: Boolean,
        proxyHost: String, proxyPort: Int, proxyAuth: Boolean, proxyUser: String?, proxyPassword: String?
    ) {
        preferences.edit(commit = true) {
            putBoolean(SettingsKeys.settingIsUsingAdvancedUrlSettings, advanced)
            putString(SettingsKeys.settingAdvancedApiUrl, advancedApiUrl)
            putString(SettingsKeys.settingAdvancedPushUrl, advancedPushUrl)
            putBoolean(SettingsKeys.settingProxyAutodetectEnabled, autoProxy)
            putString(SettingsKeys.settingProxyHost, proxyHost)
            putInt(SettingsKeys.settingProxyPort, proxyPort)
            putBoolean(SettingsKeys.settingsIsProxyAuthRequired, proxyAuth)
            putString(SettingsKeys.settingProxyUser, proxyUser)
            putString(SettingsKeys.settingProxyPassword, proxyPassword)
        }
        APIConfig.setApiUrl(getApiUrl())
    }

    /** This install's device id, named in every call to the server; made once and kept. */
    fun getDeviceId(): String =
        preferences.getString(SettingsKeys.settingLoginDeviceId, null) ?: UUID.randomUUID().toString().also {
            preferences.edit(commit = true) { putString(SettingsKeys.settingLoginDeviceId, it) }
        }

    fun isAdvancedSettingsActivated(): Boolean =
        preferences.getBoolean(SettingsKeys.settingIsUsingAdvancedUrlSettings, false)

    fun getAdvancedApiUrl(): String =
        preferences.getString(SettingsKeys.settingAdvancedApiUrl, null).orEmpty()

    fun getAdvancedPushUrl(): String =
        preferences.getString(SettingsKeys.settingAdvancedPushUrl, null).orEmpty()

    fun isAutoProxyEnabled(): Boolean =
        preferences.getBoolean(SettingsKeys.settingProxyAutodetectEnabled, false)

    /** An HTTP proxy is on while a proxy host is set and autodetection is off. */
    fun isHttpProxyEnabled(): Boolean = !isAutoProxyEnabled() && getProxyHostname().isNotEmpty()

    fun getProxyHostname(): String = AppRestrictions.getProxyHost()
        ?: preferences.getString(SettingsKeys.settingProxyHost, null).orEmpty()

    fun getProxyPort(): Int = AppRestrictions.getProxyPort()
        ?: preferences.getInt(SettingsKeys.settingProxyPort, unsetInt())

    fun isProxyAuthenticationEnabled(): Boolean =
        preferences.getBoolean(SettingsKeys.settingsIsProxyAuthRequired, false)

    fun getProxyUsername(): String? = preferences.getString(SettingsKeys.settingProxyUser, null)

    fun getProxyPassword(): String? = preferences.getString(SettingsKeys.settingProxyPassword, null)

    /** The login methods the server offers, as its config last named them (none before that). */
    fun getLoginMethods(): Set<LoginMethod> =
        preferences.getStringSet(SettingsKeys.settingSupportedAuthMethods, null).orEmpty()
            .mapNotNullTo(LinkedHashSet()) { name -> LoginMethod.entries.firstOrNull { it.name == name } }

    fun setLoginMethods(methods: Set<LoginMethod>?) {
        preferences.edit {
            putStringSet(SettingsKeys.settingSupportedAuthMethods, methods?.mapTo(HashSet()) { it.name })
        }
    }

    /** Logged in while the API layer holds the session's client key. */
    fun isLoggedIn(): Boolean = APIConfig.isLoggedIn()

    /** Valid while the server's config named at least one method the app knows. */
    fun hasValidLoginMethods(): Boolean = getLoginMethods().any { it != LoginMethod.UNKNOWN }

    /** The e-mail of the account logged in, as stored with the account. */
    fun getLoginEmail(): String = accountPreferences.getString(SettingsKeys.settingUserEmail, null).orEmpty()

    /** Kept for the next login screen; it outlives the account's settings. */
    fun setLastLoginEmail(email: String) {
        preferences.edit { putString(SettingsKeys.settingUserEmail, email) }
    }

    /** Set when the server no longer accepts the session. */
    fun setAuthInvalid(invalid: Boolean) {
        preferences.edit { putBoolean(SettingsKeys.settingLoginIsExpired, invalid) }
    }

    /** Whether the server no longer accepts the session (the flag setAuthInvalid sets). */
    fun isSessionExpired(): Boolean = preferences.getBoolean(SettingsKeys.settingLoginIsExpired, false)

    /** Whether the server's config offers logging in by approval from another device. */
    fun setDeviceAuthEnabled(enabled: Boolean) {
        preferences.edit { putBoolean(SettingsKeys.settingDeviceAuthEnabled, enabled) }
    }

    /** The login options the server's config names, kept beside its login methods. */
    fun setLoginOptions(options: Set<String>?) {
        preferences.edit { putStringSet(SettingsKeys.settingLoginOptions, options) }
    }
}
