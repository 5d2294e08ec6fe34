package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit
import de.weldetia.zennolin.model.enums.DisplayOrder
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.core.extensions.unsetLong

/**
 * The logged-in account (group settings_account): its user and the session's client key, which
 * every later call sends.
 */
class AccountSettings(context: Context) {

    private val preferences =
        context.getSharedPreferences(SettingsKeys.settingsAccount, Context.MODE_PRIVATE)

    /**
     * Stores the account a login gave and starts sending its client key.
     */
    fun storeAccount(
        email: String,
        userId: Long,
        clientID: String,
        firstName: String,
        lastName: String,
        status: String?,
        image: String
    ) {
        preferences.edit {
            putString(SettingsKeys.settingUserEmail, email)
            putLong(SettingsKeys.settingUserId, userId)
            putString(SettingsKeys.settingLoginConnectionId, clientID)
            putString(SettingsKeys.settingUserFirstName, firstName)
            putString(SettingsKeys.settingUserLastName, lastName)
            putString(SettingsKeys.settingUserStatus, status)
            putString(SettingsKeys.settingUserImage, image)
        }
        APIConfig.setClientKey(clientID)
    }

    fun getUserId(): Long = preferences.getLong(SettingsKeys.settingUserId, unsetLong())

    /** The e-mail address of the logged-in account. */
    fun getEmail(): String = preferences.getString(SettingsKeys.settingUserEmail, null).orEmpty()

    /** The status the logged-in user set; null while none is set. */
    fun getUserStatus(): String? = preferences.getString(SettingsKeys.settingUserStatus, null)

    /** Whether others see when the user is online. */
    var showOnlineStatus: Boolean
        get() = preferences.getBoolean(SettingsKeys.settingAccountShowOnlineStatus, true)
        set(value) = preferences.edit { putBoolean(SettingsKeys.settingAccountShowOnlineStatus, value) }

    /** Whether others see when the user has read their messages. */
    var showReadStatus: Boolean
        get() = preferences.getBoolean(SettingsKeys.settingAccountShowReadStatus, true)
        set(value) = preferences.edit { putBoolean(SettingsKeys.settingAccountShowReadStatus, value) }

    /** Whether other users may call the user. */
    var allowsVoipCalls: Boolean
        get() = preferences.getBoolean(SettingsKeys.settingUserAllowsVoipCalls, true)
        set(value) = preferences.edit { putBoolean(SettingsKeys.settingUserAllowsVoipCalls, value) }

    /** The name the user lists are sorted by. */
    val sortBy: SortBy
        get() = SortBy.fromTypeId(preferences.getInt(SettingsKeys.settingAccountSortBy, SortBy.FIRST_NAME.typeId))

    /** Which of a user's names is shown first. */
    val displayOrder: DisplayOrder
        get() = DisplayOrder.fromTypeId(
            preferences.getInt(SettingsKeys.settingAccountDisplayOrder, DisplayOrder.FIRST_NAME_LAST_NAME.typeId)
        )

    fun setSortBy(sortBy: SortBy) {
        preferences.edit { putInt(SettingsKeys.settingAccountSortBy, sortBy.typeId) }
        Settings.post(SortByChangedEvent())
    }

    fun setDisplayOrder(displayOrder: DisplayOrder) {
        preferences.edit { putInt(SettingsKeys.settingAccountDisplayOrder, displayOrder.typeId) }
        Settings.post(DisplayOrderChangedEvent())
    }

    /** Posted on [Settings]' bus when [sortBy] changes. */
    class SortByChangedEvent

    /** Posted on [Settings]' bus when [displayOrder] changes. */
    class DisplayOrderChangedEvent

    private val privacySettings = AccountPrivacySettings()

    /** The account's privacy settings that this device keeps. */
    fun accountPrivacySettings(): AccountPrivacySettings = privacySettings

    inner class AccountPrivacySettings {
        /** Whether the user shares its location. */
        val isShareLocationEnabled: Boolean
            get() = preferences.getBoolean("setting_account_share_location", false)

        fun setShareLocation(enabled: Boolean) = preferences.edit { putBoolean("setting_account_share_location", enabled) }
    }

    fun clear() {
        preferences.edit { clear() }
    }
}
