package de.weldetia.zennolin_api.model.encrypt

import kotlinx.serialization.Serializable

/** A user's public key for signatures. */
@Serializable
@JvmInline
value class SigningPublicKey(override val key: String) : IPublicKey
