/*
 * Answers network questions from the system's ConnectivityManager and TelephonyManager, asking
 * them again on each call; nothing is cached.
 */
package de.weldetia.zennolin.other

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

/** The device's network: whether there is one, and of which kind. */
object Connectivity {

    /**
     * Null when the manager is missing or there is no active network, so the checks below then
     * answer false.
     */
    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isConnected(context: Context): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isMobileConnection(context: Context): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    /** A mobile network of LTE or newer. */
    @JvmStatic
    fun isFastMobileConnection(context: Context): Boolean {
        // Reads only the mobile data network type and does not look at the active network. Only
        // LTE and NR count; any other type, or a missing manager, gives false.
        val telephony = context.getSystemService(TelephonyManager::class.java) ?: return false
        @Suppress("DEPRECATION")
        return telephony.dataNetworkType in setOf(TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR)
    }

    /** Whether data counts against a limit. */
    @JvmStatic
    fun isMetered(context: Context): Boolean =
        context.getSystemService(ConnectivityManager::class.java)?.isActiveNetworkMetered == true
}
