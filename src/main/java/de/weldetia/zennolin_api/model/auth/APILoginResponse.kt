package de.weldetia.zennolin_api.model.auth

import de.weldetia.zennolin_api.model.user.APIUserInfoSerializerInstance
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The server's answer to a login: the new session's client key and the logged-in user (null when
 * the server leaves it out; the app then fetches it).
 */
@Serializable
data class APILoginResponse(
    @SerialName("client_key") val clientID: String = "",
    @SerialName("user") @Serializable(with = APIUserInfoSerializerInstance::class) val userInfo: APIUserInfo? = null
)
