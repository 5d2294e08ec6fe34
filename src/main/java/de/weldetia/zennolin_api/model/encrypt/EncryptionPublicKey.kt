package de.weldetia.zennolin_api.model.encrypt

import kotlinx.serialization.Serializable

/** A user's public key for encryption. */
@Serializable
@JvmInline
value class EncryptionPublicKey(override val key: String) : IPublicKey
