package de.zennolin.messenger.chat.info.view_map_locations.data.model

import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.location.LiveLocation
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.user.location.UserLocation
import java.util.Date

/**
 * A chat member's place on the chat's map: the member ([userId], and the user where known), the
 * place and when it was shared.
 */
class UserMapLocation(val userId: Long, val user: IUser?, location: Location?, date: Date) {

    /** The server's user location of a member. */
    constructor(userLocation: UserLocation) : this(userLocation.userID, userLocation.user, userLocation.location, userLocation.time)

    var location: Location? = location
        private set

    var date: Date = date
        private set

    /** The member's full name. */
    val name: String get() = StringUtils.getFullName(user)

    /** Takes the newer place of the member's live location, as of its last update. */
    fun updateLocation(liveLocation: LiveLocation) {
        location = liveLocation
        liveLocation.lastUpdate?.let { date = it }
    }
}
