package de.weldetia.zennolin.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.zennolin.messenger.settings.Settings

/**
 * What the active company permits the account, read from the permissions its company data
 * carries ([de.zennolin.messenger.settings.PermissionSettings]).
 */
object CompanyPermissionUtils {

    /** The permission to see the company's user list (the contacts). */
    const val PERMISSION_USER_LIST = "user_list"

    /** The permission to create calendar events. */
    const val PERMISSION_CREATE_EVENTS = "create_events"
    /** The permissions to take part in polls and in the calendar. */
    const val PERMISSION_POLLS = "polls"
    const val PERMISSION_CALENDAR = "calendar"

    /** The company has its members' shared locations encrypted. */
    const val PERMISSION_LOCATION_ENCRYPTION = "location_encryption"
    const val PERMISSION_MANAGED_CHANNELS = "managed_channels"
    const val PERMISSION_READ_ONLY_CHANNELS = "read_only_channels"
    const val PERMISSION_FEDERATION = "federation"

    /** The company lets its members encrypt files. */
    const val PERMISSION_ENCRYPTION = "encryption"

    /** The company lets its members have messages translated. */
    const val PERMISSION_TRANSLATE_MESSAGES = "translate_messages"

    /** The company lets its members call each other. */
    const val PERMISSION_VOIP = "voip"

    private fun hasPermission(permission: String): Boolean =
        permission in Settings.getInstance().permissionSettings.permissions

    @JvmStatic
    fun isVoipAllowed(): Boolean = hasPermission(PERMISSION_VOIP)

    /** The device can make calls: it has a microphone. */
    @JvmStatic
    fun isVoipAvailable(): Boolean = App.requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)

    @JvmStatic
    fun isEncryptionEnabled(): Boolean = hasPermission(PERMISSION_ENCRYPTION)

    fun canTranslateMessages(): Boolean = hasPermission(PERMISSION_TRANSLATE_MESSAGES)

    @JvmStatic
    fun canAccessUserList(): Boolean = hasPermission(PERMISSION_USER_LIST)

    /** Channels whose members a manager picks (invite and write permissions). */
    @JvmStatic
    fun isManagedChannelsSupported(): Boolean = hasPermission(PERMISSION_MANAGED_CHANNELS)

    /** Channels only their managers write to. */
    @JvmStatic
    fun isReadOnlyChannelsSupported(): Boolean = hasPermission(PERMISSION_READ_ONLY_CHANNELS)

    /** Channels joined with rooms of other servers. */
    @JvmStatic
    fun canUseFederation(): Boolean = hasPermission(PERMISSION_FEDERATION)

    @JvmStatic
    fun canCreateEvents(): Boolean = hasPermission(PERMISSION_CREATE_EVENTS)

    @JvmStatic
    fun hasPollsPermission(): Boolean = hasPermission(PERMISSION_POLLS)

    @JvmStatic
    fun hasCalendarPermission(): Boolean = hasPermission(PERMISSION_CALENDAR)

    @JvmStatic
    fun isLocationEncryptionEnabled(): Boolean = hasPermission(PERMISSION_LOCATION_ENCRYPTION)

    /** Whether the active company lets the user do something. */
    enum class Result {
        ALLOWED,
        FORBIDDEN;

        fun isAllowed(): Boolean = this == ALLOWED
    }

    /** A conversation is started with users of the company's user list, so it needs that list. */
    @JvmStatic
    fun getConversationCreationPermission(): Result = if (canAccessUserList()) Result.ALLOWED else Result.FORBIDDEN

    @JvmStatic
    fun canCreateConversations(): Boolean = getConversationCreationPermission().isAllowed()

    /** Every member of a company may create its channels. */
    @JvmStatic
    fun getChannelCreationPermission(): Result = Result.ALLOWED

    /** Tells the user that the active company doesn't allow what was asked. */
    @JvmStatic
    fun showPermissionDeniedDialog(context: Context?) {
        if (context == null) return
        AlertDialog.Builder(context)
            .setMessage(R.string.company_permission_denied)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
