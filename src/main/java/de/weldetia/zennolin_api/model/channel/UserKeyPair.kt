package de.weldetia.zennolin_api.model.channel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A chat key sealed for one member ([userId]) and signed by its sender. */
@Serializable
data class UserKeyPair(
    @SerialName("user_id") val userId: Long,
    @SerialName("key") val encryptedKey: String,
    @SerialName("signature") val signature: String,
    @SerialName("sender_id") val senderId: Long
)
