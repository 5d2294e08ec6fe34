package de.weldetia.zennolin_api.model.mx_events.messages.megolm

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The content of a Megolm-encrypted room event (the message payload "messagePayload"): the
 * ciphertext and what the receiver needs to find the session that decrypts it.
 */
@Serializable
@Parcelize
data class MxEncryptedEventContent(
    val algorithm: String,
    val ciphertext: String,
    @SerialName("sender_key") val senderKey: String? = null,
    @SerialName("device_id") val deviceId: String? = null,
    @SerialName("session_id") val sessionId: String,
) : Parcelable
