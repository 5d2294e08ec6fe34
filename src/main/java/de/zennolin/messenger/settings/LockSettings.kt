package de.zennolin.messenger.settings

import android.content.Context

/**
 * The app lock (group settings_privacy): the app locks behind UnLockActivity while a PIN is on.
 */
class LockSettings(context: Context) {

    private val preferences =
        context.getSharedPreferences(SettingsKeys.settingsPrivacy, Context.MODE_PRIVATE)

    fun isLockEnabled(): Boolean = preferences.getBoolean(SettingsKeys.settingPrivacyPinEnabled, false)

    /** How long, in milliseconds, the app may go without user interaction before it locks; 0: no timer. */
    fun getPinDelayDuration(): Long = preferences.getLong(SettingsKeys.settingPrivacyPinDelayDuration, 0)
}
