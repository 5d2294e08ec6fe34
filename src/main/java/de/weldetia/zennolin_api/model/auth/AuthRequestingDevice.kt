package de.weldetia.zennolin_api.model.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The device that asks to be let in. */
@Serializable
data class AuthRequestingDevice(
    @SerialName("device_id") val deviceId: String = "",
    val name: String? = null,
    val platform: String? = null,
    @SerialName("public_key") val publicKey: String? = null
)
