/*
 * Holds one geographic position, with optional numeric and text coordinates plus encryption data
 * (an iv and two flags), and converts it to and from the server's JSON form. The JSON constructor
 * reads the keys that toJson writes. The two other secondary constructors either clone all seven
 * fields or start an unencrypted position from bare numbers. equals and hashCode both cover all
 * seven fields, and equals treats NaN coordinates on both sides as equal.
 */
package de.weldetia.zennolin_api.model.user.location

import androidx.annotation.Keep

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType
import de.heinkingmedia.zennolin.stashlog.logError

import kotlinx.parcelize.Parcelize

import org.json.JSONException

/**
 * Diese Klasse kann eine statische Position enthalten oder auf eine [LiveLocation] erweitert werden
 */
@Parcelize
open class StaticLocation(
    override var latitude: Double?,
    override var longitude: Double?,
    override var latitudeString: String?,
    override var longitudeString: String?,
    override var iv: String?,
    override var encrypted: Boolean,
    override var wasEncrypted: Boolean
) : Location  {

    /**
     * creates instance from [ServerJsonObject]
     *
     * json example:
     *
     *```
     * {
     *   "latitude":12.345678,
     *   "longitude":98.765432,
     *   "latitude_string":"12.345678",
     *   "longitude_string":"98.765432",
     *   "encrypted":false
     * }
     *```
     */
    @Keep
    constructor(jsonObject: ServerJsonObject) : this(
        latitude = if (!jsonObject.optDouble("latitude", Double.NaN).isNaN()) {
            // A latitude key that is absent or does not read as a number yields the NaN default
            // above, which becomes null; otherwise the value is read a second time without a
            // default.
            jsonObject.optDouble("latitude")
        } else {
            null
        },
        longitude = if (!jsonObject.optDouble("longitude", Double.NaN).isNaN()) {
            // Same rule as for latitude: a NaN result from an absent or non-numeric key becomes
            // null.
            jsonObject.optDouble("longitude")
        } else {
            null
        },
        // fall back to the plain coordinate fields when no string fields are present
        latitudeString = if (jsonObject.has("latitude_string")) {
            jsonObject.optString("latitude_string")
        } else {
            jsonObject.optString("latitude")
        },
        longitudeString = if (jsonObject.has("longitude_string")) {
            jsonObject.optString("longitude_string")
        } else {
            jsonObject.optString("longitude")
        },
        iv = jsonObject.optString("iv"),
        encrypted = jsonObject.optBoolean("encrypted", false),
        wasEncrypted = jsonObject.optBoolean("wasEncrypted", false)
    )

    /**
     * Copy constructor
     */
    constructor(other: StaticLocation) : this(
        latitude = other.latitude,
        longitude = other.longitude,
        latitudeString = other.latitudeString,
        longitudeString = other.longitudeString,
        iv = other.iv,
        encrypted = other.encrypted,
        wasEncrypted = other.wasEncrypted
    )

    /**
     * Erstellt einen Standort mit den angegebenen Daten
     * @param latitude latitude
     * @param longitude longitude
     */
    constructor(
        latitude: Double?,
        longitude: Double?
    ) : this(
        latitude = latitude,
        longitude = longitude,
        latitudeString = null,
        longitudeString = null,
        iv = null,
        encrypted = false,
        wasEncrypted = false
    )

    /**
     * Fixed to LOCATION here, so serialized content built from this class is tagged as a plain
     * location.
     */
    override val contentType: ContentType
        get() = ContentType.LOCATION

    /**
     * Full clone through the copy constructor, keeping the text coordinates, iv and both flags,
     * unlike copyCoordinates.
     */
    override fun copy(): StaticLocation {
        return StaticLocation(this)
    }

    /**
     * Keeps only the two numbers: through the two-argument constructor the text coordinates and iv
     * become null and both flags false.
     */
    override fun copyCoordinates(): StaticLocation {
        return StaticLocation(latitude, longitude)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StaticLocation) return false

        // NaN == NaN => true
        val bothLatitudesNaN = latitude?.isNaN() == true && other.latitude?.isNaN() == true
        val bothLongitudesNaN = longitude?.isNaN() == true && other.longitude?.isNaN() == true

        // Kotlin compares Double? values by IEEE 754, where NaN never equals itself, so without
        // the flags above two locations holding NaN would differ; e.g. NaN and NaN skips this
        // check, null and null passes it, NaN and null returns false.
        if (!bothLatitudesNaN && latitude != other.latitude) return false
        if (!bothLongitudesNaN && longitude != other.longitude) return false
        if (latitudeString != other.latitudeString) return false
        if (longitudeString != other.longitudeString) return false
        if (iv != other.iv) return false
        if (encrypted != other.encrypted) return false
        return wasEncrypted == other.wasEncrypted
    }

    /**
     * Folds the same seven fields as equals with the usual factor 31; a null field adds 0 through
     * Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + latitudeString.hashCode()
        result = 31 * result + longitudeString.hashCode()
        result = 31 * result + iv.hashCode()
        result = 31 * result + encrypted.hashCode()
        result = 31 * result + wasEncrypted.hashCode()
        return result
    }

    /**
     * Writes both numbers, both texts, both flags and the iv under the keys the JSON constructor
     * reads; if a put throws JSONException, the error is logged and the object is returned holding
     * only the keys written before the failure.
     */
    override fun toJson(): ServerJsonObject {
        val json = ServerJsonObject()
        try {
            json.put("latitude", latitude)
            json.put("longitude", longitude)
            json.put("latitude_string", latitudeString)
            json.put("longitude_string", longitudeString)
            json.put("encrypted", encrypted)
            json.put("wasEncrypted", wasEncrypted)
            json.put("iv", iv)
        } catch (e: JSONException) {
            logError("Failed to create Json from static location", e)
        }
        return json
    }
}
