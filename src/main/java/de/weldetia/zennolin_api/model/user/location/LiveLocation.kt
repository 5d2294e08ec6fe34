/*
 * Models a location shared as a live message: StaticLocation's coordinates, either as plain
 * doubles or as encrypted strings with an iv and encryption flags, plus the message ID, sender and
 * the start, end and last-update times. Instances come from server JSON, from another LiveLocation
 * or from plain coordinates. toJson writes them back by adding the message fields to the parent's
 * JSON.
 */
package de.weldetia.zennolin_api.model.user.location

import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType
import de.heinkingmedia.zennolin.stashlog.logError
import kotlinx.parcelize.Parcelize
import org.json.JSONException

@Parcelize
class LiveLocation(
	override var latitude: Double?,
	override var longitude: Double?,
	override var latitudeString: String?,
	override var longitudeString: String?,
	override var iv: String?,
	override var encrypted: Boolean,
	override var wasEncrypted: Boolean,
	var messageID: Long,
	var senderID: Long,
	var start: APIDate?,
	var end: APIDate?,
	var lastUpdate: APIDate?,
) : StaticLocation(
	latitude,
	longitude,
	latitudeString,
	longitudeString,
	iv,
	encrypted,
	wasEncrypted,
) {

	companion object {
		const val MESSAGE_ID_KEY = "message_id"
		const val USER_ID_KEY = "user_id"
		const val START_KEY = "start"
		const val END_KEY = "end"
		const val LIVE_UNTIL_KEY = "live_until"
		const val LAST_UPDATE_KEY = "last_update"
	}

	/**
	 * Absent latitude or longitude are read as NaN and stored as null. Without latitude_string or
	 * longitude_string keys, the raw latitude and longitude values are kept as strings. The end
	 * time prefers live_until over end, so with both keys present, end takes the live_until value.
	 * Absent IDs become -1.
	 */
	@Keep
	constructor(json: ServerJsonObject) : this(
		latitude = json.optDouble("latitude", Double.NaN).takeUnless { it.isNaN() },
		longitude = json.optDouble("longitude", Double.NaN).takeUnless { it.isNaN() },
		latitudeString = if (json.has("latitude_string")) json.optString("latitude_string") else json.optString("latitude"),
		longitudeString = if (json.has("longitude_string")) json.optString("longitude_string") else json.optString("longitude"),
		iv = json.optString("iv"),
		encrypted = json.optBoolean("encrypted"),
		wasEncrypted = json.optBoolean("wasEncrypted"),
		messageID = json.optLong("message_id", -1),
		senderID = json.optLong("user_id", -1),
		start = json.optAPIDate("start"),
		end = json.optAPIDate(if (!json.has(LIVE_UNTIL_KEY)) END_KEY else LIVE_UNTIL_KEY), // live until changes the END_KEY
		lastUpdate = json.optAPIDate("last_update"),
	)

	/**
	 * Copies field by field, and the APIDate references are shared with the source rather than
	 * cloned.
	 */
	constructor(existing: LiveLocation) : this(
		latitude = existing.latitude,
		longitude = existing.longitude,
		latitudeString = existing.latitudeString,
		longitudeString = existing.longitudeString,
		iv = existing.iv,
		encrypted = existing.encrypted,
		wasEncrypted = existing.wasEncrypted,
		messageID = existing.messageID,
		senderID = existing.senderID,
		start = existing.start,
		end = existing.end,
		lastUpdate = existing.lastUpdate,
	)

	/**
	 * Creates a [LiveLocation] without encrypted coordinate data
	 */
	constructor(
		latitude: Double?,
		longitude: Double?,
		messageID: Long,
		senderID: Long,
		start: APIDate?,
		end: APIDate?,
		lastUpdate: APIDate?,
	) : this(latitude, longitude, null, null, null, false, false, messageID, senderID, start, end, lastUpdate)

	override fun copy() = LiveLocation(this)

	/**
	 * Unlike copy, this drops latitudeString, longitudeString and iv and sets both encryption
	 * flags to false, keeping only the plain doubles and the message data.
	 */
	override fun copyCoordinates() = LiveLocation(latitude, longitude, messageID, senderID, start, end, lastUpdate)

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LiveLocation) return false
		if (!super.equals(other)) return false

		// Kotlin compares Double? values by IEEE rules, so NaN never equals NaN, and this guard
		// skips the comparison when both sides are NaN. Example: NaN against NaN passes, while NaN
		// against 1.0 returns false.
		if (!(latitude?.isNaN() == true && other.latitude?.isNaN() == true) && latitude != other.latitude) return false
		if (!(longitude?.isNaN() == true && other.longitude?.isNaN() == true) && longitude != other.longitude) return false
		if (latitudeString != other.latitudeString) return false
		if (longitudeString != other.longitudeString) return false
		if (iv != other.iv) return false
		if (encrypted != other.encrypted) return false
		if (wasEncrypted != other.wasEncrypted) return false
		if (messageID != other.messageID) return false
		if (senderID != other.senderID) return false
		if (start != other.start) return false
		if (end != other.end) return false
		if (lastUpdate != other.lastUpdate) return false

		return true
	}

	override val contentType: ContentType
		get() = ContentType.LIVE_LOCATION

	/**
	 * Folds the parent hash and each field with the factor 31, using 0 for nulls, over the same
	 * fields that equals checks.
	 */
	override fun hashCode(): Int {
		var result = super.hashCode()
		result = 31 * result + (latitude?.hashCode() ?: 0)
		result = 31 * result + (longitude?.hashCode() ?: 0)
		result = 31 * result + (latitudeString?.hashCode() ?: 0)
		result = 31 * result + (longitudeString?.hashCode() ?: 0)
		result = 31 * result + (iv?.hashCode() ?: 0)
		result = 31 * result + encrypted.hashCode()
		result = 31 * result + wasEncrypted.hashCode()
		result = 31 * result + messageID.hashCode()
		result = 31 * result + senderID.hashCode()
		result = 31 * result + (start?.hashCode() ?: 0)
		result = 31 * result + (end?.hashCode() ?: 0)
		result = 31 * result + (lastUpdate?.hashCode() ?: 0)
		return result
	}

	/**
	 * The end time is always written under end, never under live_until. If a put throws, the error
	 * is logged and the object is returned holding only the keys written before the failure.
	 */
	override fun toJson(): ServerJsonObject {
		val staticJson = super.toJson()
		try {
			staticJson.put(MESSAGE_ID_KEY, messageID)
			staticJson.put(USER_ID_KEY, senderID)
			staticJson.putAPIDate(START_KEY, start)
			staticJson.putAPIDate(END_KEY, end)
			staticJson.putAPIDate(LAST_UPDATE_KEY, lastUpdate)
		} catch (e: JSONException) {
			logError("Failed to create Json from static location", e)
		}
		return staticJson
	}
}
