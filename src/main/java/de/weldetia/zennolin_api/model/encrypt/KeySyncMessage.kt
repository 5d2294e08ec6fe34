package de.weldetia.zennolin_api.model.encrypt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The keys a logged-in device hands to the device [deviceId] it let in, over the socket:
 * [encryptedKeyObject] (a [KeyObject]) encrypted with the communication key that [keySignature]
 * carries (encrypted for the device) and that [decryptedKeySignature] names; [cipher] is the
 * cipher it was encrypted with.
 */
@Serializable
data class KeySyncMessage(
    @SerialName("device_id") val deviceId: String,
    @SerialName("key_signature") val keySignature: String,
    val cipher: String,
    @SerialName("encrypted_key_object") val encryptedKeyObject: String,
    @SerialName("decrypted_key_signature") val decryptedKeySignature: String
)
