package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.model.auth.VerifyAction
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters that approve or deny the auth request of [authSecret]. */
class AuthVerifyData(val authSecret: String, val action: VerifyAction) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("auth_secret", authSecret)
        .put("action", action.value)
}
