package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.DeviceIDData

/** Parameters that ask for the password rules of an account, by its reset token and e-mail. */
class PasswordRestrictionsData(val token: String, val email: String) : DeviceIDData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("token", token)
        .put("email", email)
}
