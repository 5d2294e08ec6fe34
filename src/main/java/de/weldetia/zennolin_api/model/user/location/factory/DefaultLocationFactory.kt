/*
 * Chooses and builds the concrete Location, live or static. From JSON, the choice rests either on
 * which date fields are present (createFromJson) or on a content type the caller passes
 * (createForContentType). From raw coordinates, it rests on whether the duration is positive.
 * createLocation goes through createForDuration with the current user as sender and -1 as message
 * id.
 */
package de.weldetia.zennolin_api.model.user.location.factory

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.location.LiveLocation
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.user.location.StaticLocation

import de.zennolin.messenger.core.extensions.getCurrentUserId
import kotlin.time.Duration
import kotlin.time.ExperimentalTime

class DefaultLocationFactory : LocationFactory {

    override fun createFromJson(jsonObject: ServerJsonObject): Location {
        // Either date key makes it live: an object with live_until gives a LiveLocation, while one
        // with only latitude and longitude gives a StaticLocation.
        return if (jsonObject.optDate("live_until") != null || jsonObject.optDate("end") != null) {
            LiveLocation(jsonObject)
        } else {
            StaticLocation(jsonObject)
        }
    }

    @OptIn(ExperimentalTime::class)
    override fun createForDuration(latitude: Double, longitude: Double, duration: Duration, userID: Long, messageID: Long): Location {
        // Zero or negative durations give a static location. Example: now = 1,000,000 ms and 15
        // minutes gives start 1,000,000 and end 1,000,000 + 900,000 = 1,900,000.
        return if (duration.isPositive()) {
            val now = System.currentTimeMillis()
            LiveLocation(
                latitude = latitude,
                longitude = longitude,
                messageID = messageID,
                senderID = userID,
                start = APIDate(now),
                end = APIDate(now + duration.inWholeMilliseconds),
                null
            )
        } else {
            createStatic(latitude, longitude)
        }
    }


    /**
     * The place the current user sends: live for [duration] where it is positive. [addressLookup]
     * asks for the place's address, which these locations don't carry.
     */
    fun createLocation(latitude: Double, longitude: Double, duration: Duration, addressLookup: Boolean): Location =
        createForDuration(latitude, longitude, duration, getCurrentUserId(), -1L)

    override fun createStatic(latitude: Double, longitude: Double): Location {
        return StaticLocation(
            latitude = latitude,
            longitude = longitude
        )
    }

    override fun createForContentType(contentType: ContentType, jsonObject: ServerJsonObject): Location {
        // Only LIVE_LOCATION gives a live location; every other type, not just LOCATION, is parsed
        // as static, whatever date fields the JSON holds.
        return when (contentType) {
            ContentType.LIVE_LOCATION -> LiveLocation(jsonObject)
            else -> StaticLocation(jsonObject)
        }
    }
}
