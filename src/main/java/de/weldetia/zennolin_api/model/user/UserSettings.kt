/*
 * Models the settings the server sends for a user as a mutable data class. It can be built in two
 * ways: kotlinx.serialization decodes it through the @SerialName keys, or the secondary
 * constructor reads the same keys one by one from a ServerJsonObject. Parcelize lets instances
 * travel between Android components. The deprecated is-prefixed methods only forward to the
 * properties. isChangedFrom relies on the data-class equality.
 */
package de.weldetia.zennolin_api.model.user

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue
import de.weldetia.zennolin_api.model.enums.SettingValues
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class UserSettings @JvmOverloads constructor(
    @SerialName("device_pin")
    var devicePin: SettingValues = SettingValues.DEFAULT_OFF,
    @SerialName("device_pin_delay")
    var devicePinDelay: Int = -1,
    @SerialName("device_gps")
    var deviceGps: SettingValues = SettingValues.DEFAULT_OFF,
    @SerialName("device_encryption")
    var deviceEncryption: BoolSettingsValue = BoolSettingsValue.UNKNOWN,
    @SerialName("file_export")
    var fileExportEnabled: Boolean = true,
    @SerialName("file_import")
    var fileImportEnabled: Boolean = true,
    @SerialName("share_links")
    var shareLinksEnabled: Boolean = true,
    @SerialName("encryption")
    var encryptionEnabled: Boolean = true,
    @SerialName("open_channels")
    var openChannelsEnabled: Boolean = true,
    @SerialName("autostart")
    var autostartEnabled: Boolean = false,
    @SerialName("lockscreen_content")
    var lockScreenContent: SettingValues = SettingValues.DEFAULT_ON,
    @SerialName("client_count")
    var clientCount: Int = -1,
    @SerialName("email_validation")
    var emailValidation: EmailValidation = EmailValidation.OPTIONAL,
    @SerialName("may_change_email")
    var emailChangeEnabled: Boolean = true,
    @SerialName("may_change_password")
    var passwordChangeEnabled: Boolean = true,
    @SerialName("manual_account_creation")
    var manualAccountCreationEnabled: Boolean = true,
    @SerialName("ttl_content")
    var ttlContent: Long = -1,
    @SerialName("ttl_marked_content")
    var ttlMarkedContent: Long = -1,
    @SerialName("ttl_server_content")
    var ttlServerContent: Long = -1,
    @SerialName("password_restrictions")
    var passwordPolicy: PasswordPolicy = PasswordPolicy(),
    @SerialName("giphy")
    var giphyEnabled: Boolean = true,
    @SerialName("voip")
    var voipEnabled: Boolean = false,
    @SerialName("self_deletion")
    var selfDeletionEnabled: Boolean = false,
    @SerialName("device_login_management")
    var deviceManagementEnabled: Boolean = true,
    @SerialName("force_device_notifications")
    var forceDeviceNotificationsEnabled: Boolean = false,
    @SerialName("can_block_users")
    var blockUsersEnabled: Boolean = false,
    @SerialName("can_report_users")
    var reportUsersEnabled: Boolean = false,
    @SerialName("can_report_messages")
    var reportMessagesEnabled: Boolean = false
) : Parcelable {

    // Takes its fallbacks from the keys and values of the primary constructor. For every Boolean,
    // Int and Long field, the fallback passed to opt* equals that field's declared default, so a
    // missing key gives the same value on both paths. For example, a payload without "voip" leaves
    // voipEnabled false either way. The enum fields go through findByKey instead, so their result
    // for a missing key depends on that lookup and not on the defaults above. A missing or
    // undecodable "password_restrictions" falls back to a fresh PasswordPolicy(), just as in the
    // primary constructor. @Keep stops code shrinking from removing this constructor.
    @Keep
    constructor(json: ServerJsonObject) : this(
        devicePin = SettingValues.findByKey(json.optString("device_pin", "default_off") ?: "default_off"),
        devicePinDelay = json.optInt("device_pin_delay", -1),
        deviceGps = SettingValues.findByKey(json.optString("device_gps", "default_off") ?: "default_off"),
        deviceEncryption = BoolSettingsValue.findByKey(json.optString("device_encryption")),
        fileExportEnabled = json.optBoolean("file_export", true),
        fileImportEnabled = json.optBoolean("file_import", true),
        shareLinksEnabled = json.optBoolean("share_links", true),
        encryptionEnabled = json.optBoolean("encryption", true),
        openChannelsEnabled = json.optBoolean("open_channels", true),
        autostartEnabled = json.optBoolean("autostart", false),
        lockScreenContent = SettingValues.findByKey(json.optString("lockscreen_content", "default_on") ?: "default_on"),
        clientCount = json.optInt("client_count", -1),
        emailValidation = EmailValidation.findByKey(json.optString("email_validation")),
        emailChangeEnabled = json.optBoolean("may_change_email", true),
        passwordChangeEnabled = json.optBoolean("may_change_password", true),
        manualAccountCreationEnabled = json.optBoolean("manual_account_creation", true),
        ttlContent = json.optLong("ttl_content", -1),
        ttlMarkedContent = json.optLong("ttl_marked_content", -1),
        ttlServerContent = json.optLong("ttl_server_content", -1),
        passwordPolicy = json.optSerializable("password_restrictions", PasswordPolicy.serializer()) ?: PasswordPolicy(),
        giphyEnabled = json.optBoolean("giphy", true),
        voipEnabled = json.optBoolean("voip", false),
        selfDeletionEnabled = json.optBoolean("self_deletion", false),
        deviceManagementEnabled = json.optBoolean("device_login_management", true),
        forceDeviceNotificationsEnabled = json.optBoolean("force_device_notifications", false),
        blockUsersEnabled = json.optBoolean("can_block_users", false),
        reportUsersEnabled = json.optBoolean("can_report_users", false),
        reportMessagesEnabled = json.optBoolean("can_report_messages", false)
    )

    // Kotlin exposes fileExportEnabled to Java as getFileExportEnabled(). This method and the ones
    // below add the is-prefixed names that Java callers can also use. Each one just returns the
    // backing property and has no logic of its own, so a renamed property must be renamed in its
    // wrapper as well.
    @Deprecated("Use Kotlin getter", ReplaceWith("fileExportEnabled"))
    fun isFileExportEnabled(): Boolean = fileExportEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("fileImportEnabled"))
    fun isFileImportEnabled(): Boolean = fileImportEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("shareLinksEnabled"))
    fun isShareLinksEnabled(): Boolean = shareLinksEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("encryptionEnabled"))
    fun isEncryptionEnabled(): Boolean = encryptionEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("openChannelsEnabled"))
    fun isOpenChannelsEnabled(): Boolean = openChannelsEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("autostartEnabled"))
    fun isAutostartEnabled(): Boolean = autostartEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("emailChangeEnabled"))
    fun isEmailChangeEnabled(): Boolean = emailChangeEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("passwordChangeEnabled"))
    fun isPasswordChangeEnabled(): Boolean = passwordChangeEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("manualAccountCreationEnabled"))
    fun isManualAccountCreationEnabled(): Boolean = manualAccountCreationEnabled

    // giphyEnabled defaults to true on both construction paths. voipEnabled and
    // selfDeletionEnabled, whose wrappers follow, default to false on both paths.
    @Deprecated("Use Kotlin getter", ReplaceWith("giphyEnabled"))
    fun isGiphyEnabled(): Boolean = giphyEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("voipEnabled"))
    fun isVoipEnabled(): Boolean = voipEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("selfDeletionEnabled"))
    fun isSelfDeletionEnabled(): Boolean = selfDeletionEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("deviceManagementEnabled"))
    fun isDeviceManagementEnabled(): Boolean = deviceManagementEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("forceDeviceNotificationsEnabled"))
    fun isForceDeviceNotificationsEnabled(): Boolean = forceDeviceNotificationsEnabled

    // The three moderation flags (blocking users, reporting users and reporting messages) default
    // to false on both paths. They stay off unless the server sends them as true.
    @Deprecated("Use Kotlin getter", ReplaceWith("blockUsersEnabled"))
    fun isBlockUsersEnabled(): Boolean = blockUsersEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("reportUsersEnabled"))
    fun isReportUsersEnabled(): Boolean = reportUsersEnabled

    @Deprecated("Use Kotlin getter", ReplaceWith("reportMessagesEnabled"))
    fun isReportMessagesEnabled(): Boolean = reportMessagesEnabled

    // Returns true when any property differs from newSettings. The check uses the generated
    // equals, which compares every primary-constructor property, and passwordPolicy by its own
    // equals. Because the properties are vars, the result reflects their values at the moment of
    // the call. Two instances decoded from identical payloads compare as unchanged.
    fun isChangedFrom(newSettings: UserSettings): Boolean {return this != newSettings }
}
