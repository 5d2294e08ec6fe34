package de.weldetia.zennolin.utils

import de.zennolin.messenger.settings.Settings

/**
 * What the active company permits the account, read from the permissions its company data
 * carries ([de.zennolin.messenger.settings.PermissionSettings]).
 */
object CompanyPermissionUtils {

    /** The permission to see the company's user list (the contacts). */
    const val PERMISSION_USER_LIST = "user_list"

    /** The permissions to take part in polls and in the calendar. */
    const val PERMISSION_POLLS = "polls"
    const val PERMISSION_CALENDAR = "calendar"

    /** The company has its members' shared locations encrypted. */
    const val PERMISSION_LOCATION_ENCRYPTION = "location_encryption"

    private fun hasPermission(permission: String): Boolean =
        permission in Settings.getInstance().permissionSettings.permissions

    @JvmStatic
    fun canAccessUserList(): Boolean = hasPermission(PERMISSION_USER_LIST)

    @JvmStatic
    fun hasPollsPermission(): Boolean = hasPermission(PERMISSION_POLLS)

    @JvmStatic
    fun hasCalendarPermission(): Boolean = hasPermission(PERMISSION_CALENDAR)

    @JvmStatic
    fun isLocationEncryptionEnabled(): Boolean = hasPermission(PERMISSION_LOCATION_ENCRYPTION)
}
