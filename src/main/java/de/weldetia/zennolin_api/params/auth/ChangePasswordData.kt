package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of a password change of the logged-in account. */
class ChangePasswordData(val oldPassword: String, val newPassword: String) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("old_password", oldPassword)
        .put("new_password", newPassword)
}
