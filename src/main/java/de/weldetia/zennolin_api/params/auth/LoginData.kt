/*
 * Sends the e-mail and password login with the device id and no client key; encrypted and callable
 * default to true.
 */
package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.DeviceIDData

/** Parameters of the login with e-mail and password. */
class LoginData @JvmOverloads constructor(
    val email: String,
    val password: String,
    val encrypted: Boolean = true,
    val keyTransferSupport: Boolean = false,
    val callable: Boolean? = true
) : DeviceIDData() {
    /**
     * encrypted and key_transfer_support are always sent as 1 or 0. A null callable leaves the
     * parameter out entirely, while false sends 0.
     */
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("email", email)
        .put("password", password)
        .putBoolean("encrypted", encrypted)
        .putBoolean("key_transfer_support", keyTransferSupport)
        .putOptional("callable", callable?.let { if (it) "1" else "0" })
}
