package de.weldetia.zennolin_api.model.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A way an account can log in; the server names them in lower case. */
@Serializable
enum class LoginMethod {
    @SerialName("password") PASSWORD,
    @SerialName("email") EMAIL,
    @SerialName("device") DEVICE,
    @SerialName("qr_code") QR_CODE,
    @SerialName("oauth") OAUTH,
    @SerialName("unknown") UNKNOWN
}
