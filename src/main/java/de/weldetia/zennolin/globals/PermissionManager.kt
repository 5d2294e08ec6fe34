package de.weldetia.zennolin.globals

import androidx.fragment.app.Fragment
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin_api.model.enums.MarketplaceModule
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface as FloatingActionButtonHost

/**
 * The permissions the logged-in user's roles give, per company; updated from the user the server
 * sends (at login and when the user changes).
 */
class PermissionManager private constructor() {

    private val permissionsByCompany = HashMap<Long, Set<String>>()

    /** The add-on modules each company has booked, as its company data last named them. */
    private val modulesByCompany = HashMap<Long, Set<MarketplaceModule>>()

    /** Screens whose button depends on the permissions; each is shown anew when they change. */
    private val listeners = LinkedHashSet<FloatingActionButtonInterface>()

    @Synchronized
    fun addListener(listener: FloatingActionButtonInterface) {
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: FloatingActionButtonInterface) {
        listeners.remove(listener)
    }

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
        showListenersAnew()
    }

    /** The data of [company] changed (its permissions are kept in the settings): the screens whose button depends on them are shown anew. */
    @Synchronized
    fun onCompanyUpdated(company: FullCompany) {
        showListenersAnew()
    }

    private fun showListenersAnew() {
        listeners.forEach { listener ->
            val activity = (listener as? Fragment)?.activity ?: return@forEach
            val host = activity as? FloatingActionButtonHost ?: return@forEach
            activity.runOnUiThread { host.updateFabForFragment(listener) }
        }
    }

    /** Whether a role of the user (in any of its companies) gives [permission]. */
    @Synchronized
    fun hasPermission(permission: String): Boolean = permissionsByCompany.values.any { permission in it }

    @Synchronized
    fun setMarketplaceModules(companyId: Long, modules: Set<MarketplaceModule>) {
        modulesByCompany[companyId] = modules
    }

    /** The modules the company [companyId] has booked; null where none are known. */
    @Synchronized
    fun getMarketplaceModules(companyId: Long): Set<MarketplaceModule>? = modulesByCompany[companyId]

    /** Whether one of the user's companies has booked [module]. */
    @Synchronized
    fun hasMarketplaceModule(module: MarketplaceModule): Boolean = modulesByCompany.values.any { module in it }

    companion object {
        private val instance = PermissionManager()

        @JvmStatic
        fun getInstance(): PermissionManager = instance
    }
}
