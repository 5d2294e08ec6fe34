/*
 * Asks for the OAuth login URL with the device id and no client key; oauth is always sent as 1.
 */
package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.DeviceIDData

/** Parameters that ask the server for the browser (OAuth) login URL. */
class LoginDataOAuth @JvmOverloads constructor(
    val email: String?,
    val encrypted: Boolean = true,
    val keyTransferSupport: Boolean = false,
    val callable: Boolean? = true,
    val domain: String? = null
) : DeviceIDData() {
    /**
     * An empty email or domain is dropped just like null, so the server never receives an empty
     * value for either one. A null callable is left out, while false is sent as 0.
     */
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .putOptional("email", email?.takeIf { it.isNotEmpty() })
        .put("oauth", "1")
        .putBoolean("encrypted", encrypted)
        .putBoolean("key_transfer_support", keyTransferSupport)
        .putOptional("callable", callable?.let { if (it) "1" else "0" })
        .putOptional("domain", domain?.takeIf { it.isNotEmpty() })
}
