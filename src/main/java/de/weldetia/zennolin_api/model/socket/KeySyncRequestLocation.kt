/*
 * Holds a location record with coordinates, postal, regional, country, time zone and IP fields. It
 * is serialized by kotlinx.serialization under snake_case names and is parcelable for Android. It
 * can be built from the primary constructor, where every field defaults to -1 or empty, or from a
 * ServerJsonObject. The JSON path starts from those defaults and overwrites them with the JSON
 * values. getLocation turns only the coordinates into a Location.
 */
package de.weldetia.zennolin_api.model.socket

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.user.location.factory.DefaultLocationFactory
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @suppress
 */
@Parcelize
@Serializable
data class KeySyncRequestLocation(
    var latitude: Double = -1.0,
    var longitude: Double = -1.0,
    @SerialName("zip_code")
    var zipCode: Int = -1,
    @SerialName("metro_code")
    var metroCode: String = "",
    var city: String = "",
    @SerialName("region_name")
    var region: String = "",
    @SerialName("region_code")
    var regionCode: String = "",
    @SerialName("country_code")
    var countryCode: String = "",
    @SerialName("country_name")
    var countryName: String = "",
    @SerialName("time_zone")
    var timeZone: String = "",
    var ip: String = ""
) : Parcelable {

    /**
     * This constructor is kept by the annotation so it is not removed by code shrinking. A null
     * json leaves every field at its default, for example latitude -1.0 and city empty.
     */
    @Keep
    constructor(json: ServerJsonObject?) : this() {
        if(json != null){
            // Missing numbers fall back to -1.0 or -1, the same sentinels the primary constructor
            // uses, so both construction paths agree on absent values.
            this.latitude = json.optDouble("latitude", -1.0)
            this.longitude = json.optDouble("longitude", -1.0)
            this.zipCode = json.optInt("zip_code", -1)
            this.metroCode = json.optString("metro_code", "") ?: ""
            // The string fields from here on read the same snake_case keys that the SerialName
            // annotations declare for serialization.
            this.city = json.optString("city")
            this.region = json.optString("region_name")
            this.regionCode = json.optString("region_code")
            this.countryCode = json.optString("country_code")
            this.countryName = json.optString("country_name")
            this.timeZone = json.optString("time_zone")
            this.ip = json.optString("ip")
        }
    }


    /**
     * Uses only latitude and longitude, so a record built without coordinates yields a static
     * location at (-1.0, -1.0).
     */
    fun getLocation(): Location {
        return DefaultLocationFactory().createStatic(latitude, longitude)
    }

}
