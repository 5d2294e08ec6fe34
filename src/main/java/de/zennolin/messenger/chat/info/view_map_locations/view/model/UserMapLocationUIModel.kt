package de.zennolin.messenger.chat.info.view_map_locations.view.model

import android.content.Context
import de.weldetia.zennolin.utils.DateUtils
import de.zennolin.messenger.chat.info.view_map_locations.data.model.UserMapLocation
import de.zennolin.messenger.chat.info.view_map_locations.view.listener.OpenLocationExternalListener

/**
 * The info window of a member's place on the chat's map (map_info_window_avatar): the name and when
 * it was shared. The window is drawn into the map as an image, so the map, not the window, takes
 * its taps (LocationsViewUIModel hands them to the listener).
 */
class UserMapLocationUIModel(
    context: Context,
    userLocation: UserMapLocation,
    @Suppress("UNUSED_PARAMETER") externalListener: OpenLocationExternalListener?,
) {
    val name: String = userLocation.name

    val date: String = DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(context, userLocation.date)
}
