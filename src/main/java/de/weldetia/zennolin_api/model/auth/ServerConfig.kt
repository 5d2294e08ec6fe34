package de.weldetia.zennolin_api.model.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing JSON keys take the defaults, so externalPushServices becomes true and googlePushVersion
 * 1; only this module can call the constructor.
 */
@Serializable
@Parcelize
data class ServerConfig internal constructor(
    @SerialName("base_url") var baseUrl: String? = null,
    @SerialName("push_url") var pushUrl: String? = null,
    @SerialName("webapp_path") var webAppPath: String? = null,
    @SerialName("external_push_services") var externalPushServices: Boolean? = true,
    @SerialName("voip") var voIPConfig: VoIPConfig? = null,
    @SerialName("supported_auth_methods") var supportedAuthMethods: Set<LoginMethod>? = null,
    @SerialName("google_push_implemented_version") var googlePushVersion: Int = 1,
    @SerialName("device_auth_enabled") var deviceAuth: Boolean? = null,
    @SerialName("login_options") var options: Set<String>? = null
) : Parcelable {
    /** The login methods the server offers. */
    fun getLoginMethods(): Set<LoginMethod>? = supportedAuthMethods

    /** Whether logging in by approval from another device is on; null when the server doesn't say. */
    fun getDeviceAuthEnabled(): Boolean? = deviceAuth

    /** The login options the server names beside its login methods; null when it names none. */
    fun getLoginOptions(): Set<String>? = options
}
