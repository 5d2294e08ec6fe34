package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit
import com.google.common.eventbus.EventBus
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.settings.AppStatusSettings
import de.weldetia.zennolin.settings.DNDSettings
import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * The app's stored settings, one SharedPreferences group each, keyed by SettingsKeys.
 */
class Settings private constructor(context: Context) {

    private val appSettings = AppSettings(context)
    private val lockSettings = LockSettings(context)
    private val mapSettings = MapSettings(context)
    private val loginInformation = LoginInformation(context)
    private val themeSettings = ThemeSettings(context)
    private val accountSettings = AccountSettings(context)
    private val sessionSettings = SessionSettings(context)
    private val userInformation = UserInformation(context)
    private val userSettings = UserSettings(context)
    private val appStatus by lazy { AppStatusSettings(context) }
    val companySettings = CompanySettings(context)
    val permissionSettings = PermissionSettings(context, companySettings)
    val uiSettings = UISettings(context)
    val userFilterSettings = UserFilterSettings(context)
    private val notificationSettings = NotificationSettings(context)
    private val pushSettings = PushSettings(context)
    private val doNotDisturbSettings by lazy { DNDSettings(context) }
    private val defaultVisibilitySettings by lazy { DefaultVisibilitySettings(context) }
    private val dataSettingsStore by lazy { DataSettings(context) }
    private val notificationPreferences =
        context.getSharedPreferences(SettingsKeys.settingsNotification, Context.MODE_PRIVATE)

    fun getAppSettings(): AppSettings = appSettings

    fun getDataSettings(): DataSettings = dataSettingsStore

    /** Whether the active company lets files leave the app (opened in other apps). */
    fun isFileExportAllowed(): Boolean = "file_export" in permissionSettings.permissions

    fun getLockSettings(): LockSettings = lockSettings

    fun getMapSettings(): MapSettings = mapSettings

    /** The maps' settings, as the chat's map of shared locations names them. */
    fun getLocationSettings(): MapSettings = mapSettings

    fun getLoginInformation(): LoginInformation = loginInformation

    fun getThemeSettings(): ThemeSettings = themeSettings

    fun accountSettings(): AccountSettings = accountSettings

    fun getSessionSettings(): SessionSettings = sessionSettings

    fun getUserInformation(): UserInformation = userInformation

    /** The user's public encryption key as this device holds it; null without a key pair. */
    val publicKey: java.security.PublicKey? get() = userInformation.getEncryptionPublicKey()

    /** The user's private encryption key as this device holds it; null without a key pair. */
    fun privateKey(): java.security.PrivateKey? = userInformation.getEncryptionPrivateKey()

    fun getEncryptionSettings(): EncryptionSettings = EncryptionSettings(userInformation)

    fun userSettings(): UserSettings = userSettings

    fun getAppStatusSettings(): AppStatusSettings = appStatus

    fun notificationSettings(): NotificationSettings = notificationSettings

    fun pushSettings(): PushSettings = pushSettings

    fun doNotDisturbSettings(): DNDSettings = doNotDisturbSettings

    fun defaultVisibilitySettings(): DefaultVisibilitySettings = defaultVisibilitySettings

    /** Whether the user shares its location (the privacy page's switch). */
    val isShareLocationEnabled: Boolean
        get() = accountSettings.accountPrivacySettings().isShareLocationEnabled

    /** Whether the company has each message confirmed before it is sent. */
    fun requiresSendPermission(): Boolean = companySettings.requiresSendPermission()

    fun isAttachmentMenuEnabled(): Boolean = companySettings.isAttachmentMenuEnabled()

    /** Whether the user may upload files (the server's file import setting of the user). */
    fun isUploadAllowed(): Boolean = userSettings.canImportFiles()

    /** Whether the user may pick files of the device (as [isUploadAllowed]). */
    fun canAccessExternalFiles(): Boolean = isUploadAllowed()

    /** Whether the user granted the notification permission the main screen asks for. */
    fun setNotificationPermissionGranted(granted: Boolean) {
        notificationPreferences.edit { putBoolean(SettingsKeys.settingNotificationPermissionGranted, granted) }
    }

    /** Whether the server lets the app use an outside push service (Firebase); true until it says otherwise. */
    fun isExternalPushServicesAllowed(): Boolean =
        notificationPreferences.getBoolean(SettingsKeys.settingExternalPushServices, true)

    /** The login methods the server offers. */
    val loginMethods: Set<LoginMethod>
        get() = loginInformation.getLoginMethods()

    /** Posted on the settings' bus when the active company changes. */
    class CompanyChangedEvent

    /** Posted on the settings' bus when the user's private key is stored anew. */
    class PrivateKeyUpdatedEvent

    companion object {
        @Volatile
        private var instance: Settings? = null

        /** The bus the settings' change events are posted on. */
        private val eventBus = EventBus()

        @JvmStatic
        fun register(subscriber: Any) = eventBus.register(subscriber)

        @JvmStatic
        fun unregister(subscriber: Any) = eventBus.unregister(subscriber)

        @JvmStatic
        fun post(event: Any) = eventBus.post(event)

        /** Loads the settings of the app's context (the app's start-up). */
        @JvmStatic
        fun initialize(context: Context) {
            instance = Settings(context.applicationContext)
        }

        @JvmStatic
        fun get(): Settings = getInstance()

        @JvmStatic
        fun getInstance(): Settings = instance ?: synchronized(this) {
            instance ?: Settings(App.requireContext()).also { instance = it }
        }
    }
}
