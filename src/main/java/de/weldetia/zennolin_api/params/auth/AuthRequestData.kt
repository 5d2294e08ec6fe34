package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.DeviceIDData

/** Parameters of an auth request (login approved by another device or by e-mail). */
class AuthRequestData @JvmOverloads constructor(
    val email: String?,
    val publicKey: String? = null,
    val type: String? = null
) : DeviceIDData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .putOptional("email", email)
        .putOptional("public_key", publicKey)
        .putOptional("type", type)
}
