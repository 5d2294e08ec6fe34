/*
 * Each function asks Settings.getInstance() anew on every call and returns one of its parts, so
 * nothing is cached here and a value read later reflects the settings at that time. Some pairs
 * reach the same value, such as themeSettings and loadThemeSettings.
 */
package de.zennolin.messenger.core.extensions

import de.weldetia.zennolin.settings.DNDSettings
import de.zennolin.messenger.appconfig.SettingsConfig
import de.zennolin.messenger.settings.AccountSettings
import de.zennolin.messenger.settings.AppSettings
import de.zennolin.messenger.settings.LoginInformation
import de.zennolin.messenger.settings.NotificationSettings
import de.zennolin.messenger.settings.PushSettings
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.ThemeSettings
import de.zennolin.messenger.settings.UISettings
import de.zennolin.messenger.settings.UserInformation
import de.zennolin.messenger.settings.UserSettings

/*
 * Short ways to the app's settings.
 */

fun currentSettings(): Settings = Settings.getInstance()

/**
 * Returns the SettingsConfig object itself rather than anything read from the Settings instance.
 */
fun settingsConfig(): SettingsConfig = SettingsConfig

/** The id of the logged-in user. */
fun getCurrentUserId(): Long = Settings.getInstance().accountSettings().getUserId()

/** The same as [getCurrentUserId]. */
fun currentUserId(): Long = getCurrentUserId()

/**
 * A property with a getter, so every read asks the settings instance again instead of keeping the
 * first value.
 */
val loginInformation: LoginInformation
    get() = Settings.getInstance().getLoginInformation()

fun themeSettings(): ThemeSettings = Settings.getInstance().getThemeSettings()

fun notificationSettings(): NotificationSettings = Settings.getInstance().notificationSettings()

fun pushSettings(): PushSettings = Settings.getInstance().pushSettings()

fun doNotDisturbSettings(): DNDSettings = Settings.getInstance().doNotDisturbSettings()

fun getUserInformation(): UserInformation = Settings.getInstance().getUserInformation()

fun appSettings(): AppSettings = Settings.getInstance().getAppSettings()

fun userSettings(): UserSettings = Settings.getInstance().userSettings()

/** The id of the company the user works in now. */
fun currentCompanyId(): Long = Settings.getInstance().companySettings.activeCompanyId

/**
 * The same account settings that getCurrentUserId reads its id from.
 */
fun loadAccountSettings(): AccountSettings = Settings.getInstance().accountSettings()

/**
 * Reached through the uiSettings property instead of a method call.
 */
fun loadUISettings(): UISettings = Settings.getInstance().uiSettings

/**
 * Returns the same as themeSettings.
 */
fun loadThemeSettings(): ThemeSettings = Settings.getInstance().getThemeSettings()

/** Whether [userId] is the logged-in user. */
fun isCurrentUser(userId: Long): Boolean = userId == getCurrentUserId()
