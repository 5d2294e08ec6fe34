package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.DeviceIDData

/** Parameters of a password reset: the reset token, and the new password once it is chosen. */
class PasswordResetData @JvmOverloads constructor(
    val token: String,
    val password: String? = null,
    val passwordRepeat: String? = null
) : DeviceIDData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("token", token)
        .putOptional("password", password)
        .putOptional("password_repeat", passwordRepeat)
}
