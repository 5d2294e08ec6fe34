package de.weldetia.zennolin.utils

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.user.IRole

/** The names of the roles a company gives its members. */
object RoleUtils {

    /** The role's name as shown, "Unknown" without a role. */
    @JvmStatic
    fun getRoleString(role: IRole?, context: Context): String = role?.name ?: context.getString(R.string.unknown)
}
