package de.weldetia.zennolin.globals

import de.weldetia.zennolin_api.model.user.IUserInfo

/**
 * The permissions the logged-in user's roles give, per company; updated from the user the server
 * sends (at login and when the user changes).
 */
class PermissionManager private constructor() {

    private val permissionsByCompany = HashMap<Long, Set<String>>()

    /**
     * Replaces the known permissions by those of [userInfo]'s roles.
     */
    @Synchronized
    fun updatePermissions(userInfo: IUserInfo) {
        permissionsByCompany.clear()
        userInfo.roles.orEmpty().forEach { role ->
            permissionsByCompany[role.companyID] =
                permissionsByCompany[role.companyID].orEmpty() + role.permissions.orEmpty()
        }
    }

    companion object {
        private val instance = PermissionManager()

        @JvmStatic
        fun getInstance(): PermissionManager = instance
    }
}
