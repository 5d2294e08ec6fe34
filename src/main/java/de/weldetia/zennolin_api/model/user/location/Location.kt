package de.weldetia.zennolin_api.model.user.location

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType

/**
 * A place a message or a user shares: its coordinates (the numbers, and the texts they were sent
 * as, which stay sealed while [encrypted]), and whether it is a one-off or a live location.
 */
interface Location : Parcelable {
    var latitude: Double?
    var longitude: Double?
    var latitudeString: String?
    var longitudeString: String?
    var iv: String?
    var encrypted: Boolean
    var wasEncrypted: Boolean

    /** LOCATION for a one-off place, LIVE_LOCATION for one that is updated for a while. */
    val contentType: ContentType

    fun copy(): Location

    /** A copy with the coordinates only (no sealed texts). */
    fun copyCoordinates(): Location

    /** The location as the server's object. */
    fun toJson(): ServerJsonObject
}
