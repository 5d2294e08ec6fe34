package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit

/**
 * The permissions the active company gives the account, as its company data last carried them;
 * empty before any arrived.
 */
class PermissionSettings(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    val permissions: Set<String>
        get() = preferences.getStringSet(KEY_PERMISSIONS, null).orEmpty()

    fun setPermissions(permissions: Set<String>) {
        preferences.edit { putStringSet(KEY_PERMISSIONS, HashSet(permissions)) }
    }

    private companion object {
        const val PREFERENCES = "settings_permissions"
        const val KEY_PERMISSIONS = "setting_permissions_company"
    }
}
