package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * Parameters of storing the user's key pair: the public key (PEM), the private key encrypted with
 * the encryption password, and whether it replaces the account's key pair (reset).
 */
class StoreKeyPairData(
    private val publicKey: String,
    private val encryptedPrivateKey: String,
    private val reset: Boolean
) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("public_key", publicKey)
        .put("private_key", encryptedPrivateKey)
        .putBoolean("reset", reset)
}
