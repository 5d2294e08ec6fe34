package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import kotlinx.serialization.SerializationException
import org.bouncycastle.util.encoders.Hex
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The AES key two devices share while one lets the other in: the approving device makes it and
 * sends it encrypted for the requesting device's RSA key ([keySignature], hex); the key sync
 * message is encrypted with it. [decryptedKeySignature] names the key itself (SHA-256, hex).
 */
class CommunicationKey private constructor(private val key: SecretKey, val keySignature: String?) {

    val cipher: String = CIPHER

    val decryptedKeySignature: String?
        get() = Hex.toHexString(MessageDigest.getInstance("SHA-256").digest(key.encoded))

    /** [keyObject] encrypted (hex of IV and cipher text); null when it can't be. */
    fun encrypt(keyObject: KeyObject): String? = try {
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val text = ServerEnvelope.json.encodeToString(KeyObject.serializer(), keyObject)
        val encrypted = Cipher.getInstance(CIPHER).run {
            init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
            doFinal(text.toByteArray(Charsets.UTF_8))
        }
        Hex.toHexString(iv + encrypted)
    } catch (e: GeneralSecurityException) {
        null
    }

    /** The key object of [message]; null when it was not encrypted with this key. */
    fun decrypt(message: KeySyncMessage): KeyObject? {
        if (message.cipher != CIPHER || message.decryptedKeySignature != decryptedKeySignature) return null
        return try {
            val bytes = Hex.decode(message.encryptedKeyObject)
            val text = Cipher.getInstance(CIPHER).run {
                init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH))
                doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH)
            }
            ServerEnvelope.json.decodeFromString(KeyObject.serializer(), String(text, Charsets.UTF_8))
        } catch (e: GeneralSecurityException) {
            null
        } catch (e: SerializationException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    companion object {
        private const val CIPHER = "AES/GCM/NoPadding"
        private const val RSA_CIPHER = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding"
        private const val IV_LENGTH = 12
        private const val TAG_BITS = 128

        /** A new key for the requesting device of [devicePublicKey]. */
        @JvmStatic
        fun create(devicePublicKey: PublicKey): CommunicationKey {
            val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
            val encrypted = Cipher.getInstance(RSA_CIPHER).run {
                init(Cipher.ENCRYPT_MODE, devicePublicKey)
                doFinal(key.encoded)
            }
            return CommunicationKey(key, Hex.toHexString(encrypted))
        }

        /** The key that [keySignature] carries, decrypted with this device's [privateKey]; null when it can't be. */
        @JvmStatic
        fun fromKeySignature(keySignature: String, privateKey: PrivateKey): CommunicationKey? {
            val bytes = try { Hex.decode(keySignature) } catch (e: Exception) { return null }
            val key = CryptoUtils.decryptWithPrivateKey(bytes, privateKey) ?: return null
            return CommunicationKey(SecretKeySpec(key, "AES"), keySignature)
        }
    }
}
