/*
 * Holds a user's encryption public key with its id and two optional hex signatures, and decodes it
 * from JSON through fromJson. Both verify methods build the signed bytes from the key and the user
 * id through CryptoUtils. They then check one signature, against either a signing key the caller
 * gives or the CA signing key from APIConfig. A missing signature or missing key data yields
 * false. equals, hashCode and toString are written out over all four properties.
 */
package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.encrypt.EncryptionPublicKey
import de.weldetia.zennolin_api.model.encrypt.HexSignature
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import java.security.PublicKey

@Serializable
data class EncryptionUserPublicKey(
    override var id: Long,
    @SerialName("public_key")
    override var publicKey: EncryptionPublicKey,
    @SerialName("public_key_signature")
    val publicKeySignature: HexSignature? = null,
    @SerialName("public_key_ca_signature")
    val publicKeyCaSignature: HexSignature? = null
) : IUserPublicKey<EncryptionPublicKey>() {

    companion object {
        /**
         * Returns null for a JSON object without a "public_key" entry.
         */
        fun fromJson(jsonElement: JsonElement, json: Json): EncryptionUserPublicKey? {
            // A non-object element skips this check and goes straight to decoding, since the safe
            // cast gives null and null == false is false.
            if ((jsonElement as? JsonObject)?.keys?.contains("public_key") == false)
                return null

            return json.decodeFromJsonElement(EncryptionUserPublicKey.serializer(), jsonElement)
        }
    }

    /**
     * Recomputed on each access, since this is a getter with no backing field.
     */
    internal val publicKeyData: ByteArray?
        get() = CryptoUtils.buildPublicKeyData(key = publicKey, userId = id)

    fun verifySignature(signingPublicKey: PublicKey): Boolean {
        // Each elvis return leaves verifySignature itself with false, before CryptoUtils is ever
        // called.
        return CryptoUtils.verifyDataSignature (
            data = publicKeyData ?: return false,
            signature = publicKeySignature ?: return false,
            publicKey = signingPublicKey
        )
    }

    fun verifyCaSignature(): Boolean {
        return CryptoUtils.verifyDataSignature (
            data = publicKeyData ?: return false,
            signature = publicKeyCaSignature ?: return false,
            publicKey = APIConfig.getCaSigningPublicKey()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncryptionUserPublicKey) return false

        if (id != other.id) return false
        if (publicKey != other.publicKey) return false
        if (publicKeySignature != other.publicKeySignature) return false
        if (publicKeyCaSignature != other.publicKeyCaSignature) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiplier of 31; a null signature adds 0, so it
        // matches equals, where two nulls compare equal.
        var result = id.hashCode()
        result = 31 * result + publicKey.hashCode()
        result = 31 * result + (publicKeySignature?.hashCode() ?: 0)
        result = 31 * result + (publicKeyCaSignature?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EncryptionUserPublicKey(" +
                "id=$id, " +
                "publicKey=$publicKey, " +
                "publicKeySignature=$publicKeySignature, " +
                "publicKeyCaSignature=$publicKeyCaSignature" +
                ")"
    }

}
