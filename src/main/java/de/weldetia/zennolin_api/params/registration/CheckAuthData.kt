package de.weldetia.zennolin_api.params.registration

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of the check of an account's e-mail address and password (RegisterConn.checkAuth). */
class CheckAuthData(val email: String, val password: String) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("email", email)
        .put("password", password)
}
