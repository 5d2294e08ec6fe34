package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType

/**
 * A user's public key as the server lists it, with the user's and the CA's signature of it.
 */
data class APIPublicKeyInfo @JvmOverloads constructor(
    val userId: Long?,
    val type: KeyPairType,
    val publicKey: String,
    val format: KeyFormat,
    val signature: String? = null,
    val caSignature: String? = null
)
