package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters that ask which device made the auth request of [authSecret]. */
class AuthGetDeviceData(val authSecret: String, val sendDeviceInfo: Boolean) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("auth_secret", authSecret)
        .putBoolean("device_info", sendDeviceInfo)
}
