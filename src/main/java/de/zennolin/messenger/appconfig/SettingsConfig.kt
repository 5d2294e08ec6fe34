package de.zennolin.messenger.appconfig

/** Which settings the user may change: the server settings while no managed configuration sets the server. */
object SettingsConfig {
    fun isServerSettingsEnabled(): Boolean = AppRestrictions.getApiUrl() == null
}
