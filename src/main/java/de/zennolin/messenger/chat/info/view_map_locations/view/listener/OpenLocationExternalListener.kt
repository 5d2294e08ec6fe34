package de.zennolin.messenger.chat.info.view_map_locations.view.listener

import de.weldetia.zennolin_api.model.user.location.StaticLocation

/** Opens a place of the chat's map outside the app (a tapped info window), labelled [text]. */
fun interface OpenLocationExternalListener {
    fun openLocationExternal(location: StaticLocation, text: String)
}
