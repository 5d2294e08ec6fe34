package de.weldetia.zennolin_api.model.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The server's answer to an auth request. */
@Serializable
data class AuthRequested(
    @SerialName("request_id") val requestId: String? = null,
    @SerialName("auth_secret") val authSecret: String? = null
)
