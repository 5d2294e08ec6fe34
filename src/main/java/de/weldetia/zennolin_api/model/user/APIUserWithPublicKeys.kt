/*
 * Holds an APIUser with its optional encryption and signing public keys, read through
 * APIUserWithPublicKeySerializerInstance.
 */
package de.weldetia.zennolin_api.model.user

import kotlinx.serialization.Serializable

@Serializable(with = APIUserWithPublicKeySerializerInstance::class)
data class APIUserWithPublicKeys(
    var user: APIUser,
    var encryptionPublicKey: EncryptionUserPublicKey? = null,
    var signingPublicKey: SigningUserPublicKey? = null
)
