/*
 * Stand-in for the settings of the Mapbox Maps SDK's view plugins (not served here): the logo, the
 * attribution and the scale bar of a map view. Nothing draws them.
 */
package com.mapbox.maps.plugin

class PluginSettings {
    var enabled = true
    var marginBottom = 0f
    var iconColor = 0
}

class MapPlugin {
    val settings = PluginSettings()
    val marginBottom: Float get() = settings.marginBottom
    var enabled: Boolean
        get() = settings.enabled
        set(value) { settings.enabled = value }

    fun updateSettings(block: PluginSettings.() -> Unit) = settings.block()
}
