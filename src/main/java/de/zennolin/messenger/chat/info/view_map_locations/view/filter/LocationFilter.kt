package de.zennolin.messenger.chat.info.view_map_locations.view.filter

import de.weldetia.zennolin_api.model.enums.ContentType

/** Which kinds of shared places the chat's map shows. */
enum class LocationFilter(private vararg val contentTypes: ContentType) {
    OPTION_ALL(ContentType.LOCATION, ContentType.LIVE_LOCATION);

    fun shouldContentBeShown(contentType: ContentType): Boolean = contentType in contentTypes
}
