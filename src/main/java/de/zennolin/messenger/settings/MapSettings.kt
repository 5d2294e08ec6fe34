package de.zennolin.messenger.settings

import android.content.Context
import de.zennolin.messenger.chat.common.maps.model.UICustomMapStyle

/**
 * The maps' settings: whether a sent place gets its address looked up, whether a place opened
 * outside the app carries its member's name, and a custom map style.
 */
class MapSettings(context: Context) {

    private val preferences = context.getSharedPreferences("settings_map", Context.MODE_PRIVATE)

    fun isAddressLookupEnabled(): Boolean = preferences.getBoolean("map_address_lookup", false)

    /** Whether a place opened outside the app from the chat's map is labelled with its member's name (else "Location"). */
    fun isSendNameEnabled(): Boolean = preferences.getBoolean("map_send_name", false)

    fun getCustomMapStyle(): UICustomMapStyle? {
        val url = preferences.getString("map_style_url", null) ?: return null
        return UICustomMapStyle(preferences.getLong("map_style_id", -1L), preferences.getString("map_style_name", null).orEmpty(), url)
    }
}
