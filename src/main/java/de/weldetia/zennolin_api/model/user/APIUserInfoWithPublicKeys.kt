/*
 * Pairs a decoded APIUserInfo with its optional encryption and signing public keys, both null
 * unless set.
 */
package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.model.auth.APIUserInfo
import kotlinx.serialization.Serializable

@Serializable(with = APIUserInfoWithPublicKeySerializerInstance::class)
data class APIUserInfoWithPublicKeys(
    var user: APIUserInfo,
    var encryptionPublicKey: EncryptionUserPublicKey? = null,
    var signingPublicKey: SigningUserPublicKey? = null
)
