package de.weldetia.zennolin_api.model.encrypt

import com.nimbusds.jose.jwk.RSAKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.security.KeyPair
import java.text.ParseException

/** What a key sync message carries. */
@Serializable
sealed class KeyObject {

    /**
     * The user's key pairs as JSON web keys: [privateKey] the encryption key pair, [publicKey]
     * the signature key pair ("" when the user has none).
     */
    @Serializable
    @SerialName("user_private_key")
    data class UserPrivateKeyObject(
        @SerialName("private_key") val privateKey: String,
        @SerialName("public_key") val publicKey: String
    ) : KeyObject() {
        /** The encryption key pair; null when [privateKey] is no RSA key pair. */
        fun encryptionKeyPair(): KeyPair? = try {
            RSAKey.parse(privateKey).toKeyPair()
        } catch (e: ParseException) {
            null
        } catch (e: com.nimbusds.jose.JOSEException) {
            null
        }
    }
}
