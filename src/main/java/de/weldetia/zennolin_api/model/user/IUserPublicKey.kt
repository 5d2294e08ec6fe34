/*
 * Sealed base for user public keys, giving each one an id and a typed key.
 */
package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.model.encrypt.IPublicKey
import kotlinx.serialization.Serializable

@Serializable
sealed class IUserPublicKey<PUBLIC_KEY_TYPE : IPublicKey> {
    abstract var id: Long
    abstract var publicKey: PUBLIC_KEY_TYPE
}
