package de.weldetia.zennolin_api.model.user.location

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey

/**
 * Decrypts a [Location]'s Coordinates
 * @param encryptionKey the [AESEncryptionKey] of the corresponding message
 * @return False if it was already decrypted, or the needed data was missing. True if the coordinates were decrypted.
 */
fun Location.decryptLocation(encryptionKey: AESEncryptionKey): Boolean {
	if (!encrypted) return false
	if (!encryptionKey.isValid()) return false

	// Both cipher strings and the iv are required; one iv serves both coordinates.
	if (latitudeString.isNullOrEmpty() || longitudeString.isNullOrEmpty() || iv.isNullOrEmpty()) return false
	val lat = CryptoUtils.decryptString(latitudeString ?: return false, encryptionKey.key, iv ?: return false)
	val long = CryptoUtils.decryptString(longitudeString ?: return false, encryptionKey.key, iv ?: return false)

	if (lat.isNullOrEmpty() || long.isNullOrEmpty()) return false

	this.latitude = lat.toDouble()
	this.longitude = long.toDouble()
	// wasEncrypted stays true while encrypted is cleared, recording that the plain values came
	// from ciphertext.
	this.wasEncrypted = true
	encrypted = false

	return true
}

/**
 * Encrypts a [Location]'s Coordinates
 * @param encryptionKey the [AESEncryptionKey] of the corresponding message
 * @return False if it was already encrypted, or the needed data was missing. True if the coordinates were encrypted.
 */
fun Location.encryptLocation(encryptionKey: AESEncryptionKey, iv: String): Boolean {
	if (encrypted) return false

	if (!encryptionKey.isValid()) return false

	// Both coordinates are encrypted with the caller's iv, which is stored below so
	// decryptLocation can reuse it.
	val lat = encryptionKey.key?.let { CryptoUtils.encryptString(latitude.toString(), it, iv) }
	val long = encryptionKey.key?.let { CryptoUtils.encryptString(longitude.toString(), it, iv) }

	if (lat.isNullOrEmpty() || long.isNullOrEmpty()) return false

	this.latitudeString = lat
	this.longitudeString = long
	this.iv = iv

	this.wasEncrypted = true

	this.encrypted = true

	return true
}

/**
 * Active only while end is strictly later than the device clock; a null end counts as inactive.
 */
fun Location.isLiveLocationActive() =
	this is LiveLocation && (this.end?.let { it.time > System.currentTimeMillis() } == true)


/**
 * Checks for [Location] data, that is perfectly valid for displaying or preparing sending of an location.
 * **Note:** A [Location] with [Double.NaN] as latitude and/or longitude will be evaluated as invalid.
 *
 * @return true if the coordinates are valid, otherwise false
 */
fun Location?.hasValidCoordinates(): Boolean {
	if (this == null) return false

	val lat = this.latitude
	val lng = this.longitude

	if (lat == null || lng == null) return false
	// NaN IS NEVER equal to NAN, so we need to check if it is NaN
	if (lat.isNaN() || lng.isNaN()) return false

	return true
}

fun Location.isLiveLocation(): Boolean {
	return this is LiveLocation
}

/**
 * Maps a [Location] into an android [android.location.Location], that can be used by maps or mapping utilities.
 * Returns null if the coordinates are missing or [Double.NaN].
 */
fun Location?.toAndroidLocation(): android.location.Location? {
	// hasValidCoordinates declares no contract, so the compiler still needs the null checks below
	// to get non-null values.
	if (!hasValidCoordinates()) return null
	val lat = this?.latitude ?: return null
	val lng = this.longitude ?: return null
	if (lat.isNaN() || lng.isNaN()) return null
	// The provider name is left empty; only latitude and longitude are set.
	val mapLoc = android.location.Location("").apply {
		latitude = lat
		longitude = lng
	}
	return mapLoc
}
