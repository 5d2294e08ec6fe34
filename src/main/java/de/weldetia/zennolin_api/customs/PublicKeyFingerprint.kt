package de.weldetia.zennolin_api.customs

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import java.security.MessageDigest

/**
 * The fingerprint of a user's public key that two users compare to verify it: the SHA-256 of the
 * key's encoded form, shown as hex in groups of four. Null where the key text can't be read.
 */
class PublicKeyFingerprint private constructor(private val digest: ByteArray) {

    override fun toString(): String =
        digest.joinToString("") { "%02X".format(it) }.chunked(4).joinToString(" ")

    class Builder {
        private var publicKey: String? = null

        /** The key's text (PEM). */
        fun publicKey(publicKey: String) = apply { this.publicKey = publicKey }

        fun build(): PublicKeyFingerprint? = CryptoUtils.parsePublicKey(publicKey)?.let {
            PublicKeyFingerprint(MessageDigest.getInstance("SHA-256").digest(it.encoded))
        }
    }
}
