package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit

/**
 * What each company permits the account, as the company data last named it; [permissions] are
 * those of the active company, empty before its data arrived.
 */
class PermissionSettings(context: Context, private val companySettings: CompanySettings) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    val permissions: Set<String>
        get() = preferences.getStringSet(key(companySettings.activeCompanyId), null).orEmpty()

    fun setPermissions(companyId: Long, permissions: Set<String>) {
        preferences.edit { putStringSet(key(companyId), HashSet(permissions)) }
    }

    private fun key(companyId: Long) = "setting_permissions_company_$companyId"

    private companion object {
        const val PREFERENCES = "settings_permissions"
    }
}
