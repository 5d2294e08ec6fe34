package de.weldetia.zennolin_api.model.user.location.factory

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.location.Location
import kotlin.time.Duration

/** Builds locations from the server's objects or from coordinates. */
interface LocationFactory {
    fun createFromJson(jsonObject: ServerJsonObject): Location

    /** A live location shared for [duration] from now, or a one-off one when it isn't positive. */
    fun createForDuration(latitude: Double, longitude: Double, duration: Duration, userID: Long, messageID: Long): Location

    fun createStatic(latitude: Double, longitude: Double): Location

    fun createForContentType(contentType: ContentType, jsonObject: ServerJsonObject): Location
}
