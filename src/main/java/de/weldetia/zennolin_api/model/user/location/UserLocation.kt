/*
 * Ties a Location to the user who shared it and the time it was recorded, and can be built from
 * one flat server JSON object in which the coordinates sit beside user_id, user and time. The kind
 * of Location is left to DefaultLocationFactory reading that same object, so a live_until or end
 * date gives a live location. A missing time falls back to APIDate(0L).
 */
package de.weldetia.zennolin_api.model.user.location

import android.os.Parcelable

import androidx.annotation.Keep

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.model.user.location.factory.DefaultLocationFactory

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * user is marked RawValue, so Parcelize writes it through Parcel.writeValue and its runtime class
 * must be one that Parcel can write.
 */
@Parcelize
class UserLocation(
    var userID: Long,
    var user: @RawValue IUser?,
    var location: Location,
    var time: APIDate
) : Parcelable {

    /**
     * creates instance from [ServerJsonObject]
     *
     * json example for live location:
     *
     *```
     * {
     *         "id": 327470957,
     *         "group_id": 3,
     *         "user_id": 4,
     *         "latitude": 12.345678,
     *         "longitude": 98.765432,
     *         "time": "2021-09-08 09:25:07.000",
     *         "live_until": "2021-09-08 09:55:07.000",
     *         "user":{
     *                 "id":4,
     *                 "last_activity":1652777969,
     *                 "status":"",
     *                 "firstname":"Max",
     *                 "lastname":"Mustermann",
     *                 "gender":"male",
     *                 "avatar":"",
     *                 "contact":false
     *         }
     * }
     *```
     *
     */
    @Keep
    constructor(jsonObject: ServerJsonObject) : this(
        userID = jsonObject.optLong("user_id"),
        user = jsonObject.optObject("user", User::class.java),
        location = DefaultLocationFactory().createFromJson(jsonObject),
        time = jsonObject.optDate("time") ?: APIDate(0L)
    )

    /**
     * Copy constructor
     */
    constructor(other: UserLocation) : this(
        userID = other.userID,
        user = other.user,
        location = other.location,
        time = other.time
    )

    /**
     * Shallow: the new instance shares the same user, location and time objects, so changes made
     * inside any of them show up in both.
     */
    fun copy(): UserLocation {
        return UserLocation(this)
    }
}
