package de.weldetia.zennolin.utils

import android.content.Context
import de.weldetia.zennolin.globals.App
import de.zennolin.messenger.settings.SettingsKeys

/**
 * The app's feature switches, by name. Every feature is on unless the developer settings' feature
 * config names it as switched off.
 */
object FeatureUtils {

    private const val RETROFIT = "RETROFIT"

    @JvmStatic
    fun isFeatureEnabled(feature: String): Boolean = feature !in switchedOff()

    @JvmStatic
    fun isEnabled(feature: String): Boolean = isFeatureEnabled(feature)

    @JvmStatic
    fun isActive(feature: String): Boolean = isFeatureEnabled(feature)

    /** Whether API calls go through the Retrofit services rather than the connection classes. */
    @JvmStatic
    fun isRetrofitEnabled(): Boolean = isFeatureEnabled(RETROFIT)

    private fun switchedOff(): Set<String> = App.requireContext()
        .getSharedPreferences(SettingsKeys.settingDevFeatureConfig, Context.MODE_PRIVATE)
        .getStringSet(SettingsKeys.settingDevFeatureConfig, null).orEmpty()
}
