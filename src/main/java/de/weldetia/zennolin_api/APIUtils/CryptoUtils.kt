package de.weldetia.zennolin_api.APIUtils

import de.weldetia.zennolin_api.model.encrypt.HexSignature
import de.weldetia.zennolin_api.model.encrypt.IPublicKey
import de.weldetia.zennolin_api.model.enums.KeyFormat
import org.json.JSONException
import org.json.JSONObject
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import java.io.InputStream
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.util.encoders.Hex
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec

/**
 * Key handling of the API layer.
 */
object CryptoUtils {
    private const val PEM_BEGIN = "-----BEGIN PUBLIC KEY-----"
    private const val PEM_END = "-----END PUBLIC KEY-----"

    private const val RSA_CIPHER = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding"
    private const val AES_CIPHER = "AES/CBC/PKCS5Padding"

    /** The kinds of key the app reads. */
    enum class KeyType { PUBLIC_KEY, PRIVATE_KEY }

    /**
     * The key that [encrypted] holds, as UserKeyUtils stores a private key (salt, IV and AES-GCM
     * cipher text under a PBKDF2 key of [password], each Base64, joined by ":"); null when
     * [password] doesn't open it or it is no such key.
     */
    @JvmStatic
    fun decryptKey(encrypted: String?, type: KeyType, password: String): PrivateKey? = try {
        val (salt, iv, cipherText) = encrypted!!.split(":").map { Base64.getDecoder().decode(it) }
        val keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(
            PBEKeySpec(password.toCharArray(), salt, de.weldetia.zennolin.utils.encryption.UserKeyUtils.KEY_ITERATIONS, 256)
        ).encoded
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), GCMParameterSpec(128, iv))
        check(type == KeyType.PRIVATE_KEY)
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(cipher.doFinal(cipherText)))
    } catch (e: Exception) {
        null
    }

    /** A new RSA key pair of [bits] bits; null when the device can't make one. */
    @JvmStatic
    fun generateKeyPair(bits: Int): KeyPair? = try {
        KeyPairGenerator.getInstance("RSA").run {
            initialize(bits)
            generateKeyPair()
        }
    } catch (e: GeneralSecurityException) {
        null
    }

    /** The PEM text of an RSA public [key], as parsePublicKey reads it. */
    @JvmStatic
    fun toPem(key: PublicKey): String =
        PEM_BEGIN + "\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(key.encoded) + "\n" + PEM_END

    /** [data] decrypted with the user's RSA [key]; null when it can't be decrypted. */
    @JvmStatic
    fun decryptWithPrivateKey(data: ByteArray, key: PrivateKey): ByteArray? = try {
        Cipher.getInstance(RSA_CIPHER).run {
            init(Cipher.DECRYPT_MODE, key)
            doFinal(data)
        }
    } catch (e: GeneralSecurityException) {
        null
    }

    /** PEM for a "-----BEGIN PUBLIC KEY-----" block, JWK for a JSON object with "kty". */
    @JvmStatic
    fun getKeyFormat(key: String?): KeyFormat {
        val text = key?.trim().orEmpty()
        return when {
            text.startsWith(PEM_BEGIN) -> KeyFormat.PEM
            text.startsWith("{") && isJwk(text) -> KeyFormat.JWK
            else -> KeyFormat.UNKNOWN
        }
    }

    /** The RSA key of a PEM text; null for any other text. */
    @JvmStatic
    fun parsePublicKey(key: String?): PublicKey? {
        if (getKeyFormat(key) != KeyFormat.PEM) return null
        return try {
            val body = key!!.trim().removePrefix(PEM_BEGIN).removeSuffix(PEM_END).replace(Regex("\\s"), "")
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(body)))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * What is signed for a user's public key: "<user id>:<key text>" in UTF-8; null without a
     * key text.
     */
    @JvmStatic
    fun buildPublicKeyData(key: IPublicKey?, userId: Long): ByteArray? {
        val text = key?.key?.takeIf { it.isNotEmpty() } ?: return null
        return "$userId:$text".toByteArray(Charsets.UTF_8)
    }

    /** Whether [signature] is [publicKey]'s SHA256withRSA signature of [data]. */
    @JvmStatic
    fun verifyDataSignature(data: ByteArray, signature: HexSignature, publicKey: PublicKey?): Boolean {
        val bytes = signature.toBytes() ?: return false
        if (publicKey == null) return false
        return try {
            Signature.getInstance("SHA256withRSA").run {
                initVerify(publicKey)
                update(data)
                verify(bytes)
            }
        } catch (e: GeneralSecurityException) {
            false
        }
    }

    /** Whether [key] is a readable RSA public key (PEM) or JSON web key. */
    @JvmStatic
    fun isValidKey(key: String?): Boolean = when (getKeyFormat(key)) {
        KeyFormat.PEM -> parsePublicKey(key) != null
        KeyFormat.JWK -> true
        KeyFormat.SHORT -> true
        KeyFormat.UNKNOWN -> false
    }

    private fun isJwk(text: String): Boolean = try {
        JSONObject(text).has("kty")
    } catch (e: JSONException) {
        false
    }

    /** The SHA-256 hash of [text] (UTF-8) as lower-case hex. */
    @JvmStatic
    fun hashString(text: String): String =
        java.security.MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** A new random AES key of [bits] bits (also the source of a new IV); null when none can be made. */
    @JvmStatic
    fun generateKey(bits: Int): SecretKey? = try {
        KeyGenerator.getInstance("AES").apply { init(bits) }.generateKey()
    } catch (e: GeneralSecurityException) {
        null
    }

    /**
     * Encrypts [text] with the chat key [key] (AES-CBC) under a new IV: the ciphertext (Base64) at
     * index 0, the IV (hex) at 1; null when it fails.
     */
    @JvmStatic
    fun encryptText(text: String, key: ByteArray): Array<String>? {
        val iv = generateKey(128)?.encoded ?: return null
        val cipherText = encryptString(text, key, Hex.toHexString(iv)) ?: return null
        return arrayOf(cipherText, Hex.toHexString(iv))
    }

    /** Decrypts the Base64 [text] with [key] and the hex [iv]; null when it can't. */
    @JvmStatic
    fun decryptText(text: String?, key: ByteArray?, iv: String?): String? =
        if (text == null || iv == null) null else decryptString(text, key, iv)

    /** Encrypts [text] with [key] and the hex [iv] (AES-CBC) as Base64; null when it fails. */
    @JvmStatic
    fun encryptString(text: String, key: ByteArray, iv: String): String? = try {
        Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.toByteArray()))
    } catch (e: GeneralSecurityException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    }

    /** Decrypts the Base64 [text] with [key] and the hex [iv]; null when it can't. */
    @JvmStatic
    fun decryptString(text: String, key: ByteArray?, iv: String): String? = try {
        key?.let { String(aes(Cipher.DECRYPT_MODE, it, iv).doFinal(Base64.getDecoder().decode(text))) }
    } catch (e: GeneralSecurityException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    } catch (e: org.bouncycastle.util.encoders.DecoderException) {
        null
    }

    /** A stream of [stream]'s bytes en- or decrypted ([decrypt]) by [key] with [iv] in [algorithm]. */
    @JvmStatic
    fun createCryptoStream(decrypt: Boolean, stream: InputStream, key: AESEncryptionKey, iv: ByteArray?, algorithm: String): CryptoStreamResult {
        val open = key.key ?: throw IllegalStateException("The key is sealed")
        val cipher = Cipher.getInstance(algorithm).apply {
            init(if (decrypt) Cipher.DECRYPT_MODE else Cipher.ENCRYPT_MODE, SecretKeySpec(open, "AES"), IvParameterSpec(iv ?: throw IllegalStateException("No IV")))
        }
        return CryptoStreamResult(CipherInputStream(stream, cipher))
    }

    /** The public key of [key] in [format] (PEM or JWK); null for a private key or a text that isn't one. */
    @JvmStatic
    fun parseKey(key: String?, type: KeyType, format: KeyFormat): java.security.Key? = when {
        type != KeyType.PUBLIC_KEY || key == null -> null
        format == KeyFormat.JWK -> try {
            com.nimbusds.jose.jwk.RSAKey.parse(key).toRSAPublicKey()
        } catch (e: Exception) {
            null
        }
        else -> parsePublicKey(key)
    }

    /** What a user's signing key signs of the user's encryption key: "<user id>:<key as PEM>" in UTF-8. */
    @JvmStatic
    fun computeFingerprint(publicKey: PublicKey, userId: Long): ByteArray? =
        "$userId:${toPem(publicKey)}".toByteArray(Charsets.UTF_8)

    /** Whether [signature] (hex) is [publicKey]'s signature of [data], as [sign] makes it. */
    @JvmStatic
    fun verifySignature(data: ByteArray, signature: String, publicKey: PublicKey): Boolean =
        verifyDataSignature(data, HexSignature(signature), publicKey)

    /** The SHA256withRSA signature of [data] by [privateKey] as hex; "" without a key. */
    @JvmStatic
    fun sign(data: ByteArray, privateKey: PrivateKey?): String {
        if (privateKey == null) return ""
        return Signature.getInstance("SHA256withRSA").run {
            initSign(privateKey)
            update(data)
            Hex.toHexString(sign())
        }
    }

    /** [data] encrypted with the RSA [publicKey] (as [decryptWithPrivateKey] opens it); null when it fails. */
    @JvmStatic
    fun encrypt(data: ByteArray, publicKey: PublicKey): ByteArray? = try {
        Cipher.getInstance(RSA_CIPHER).run {
            init(Cipher.ENCRYPT_MODE, publicKey)
            doFinal(data)
        }
    } catch (e: GeneralSecurityException) {
        null
    }

    /** [data] decrypted with the RSA [privateKey], as hex; null when it can't be decrypted. */
    @JvmStatic
    fun decrypt(privateKey: PrivateKey, data: ByteArray): String? =
        decryptWithPrivateKey(data, privateKey)?.let { Hex.toHexString(it) }

    /** The bytes of the Base64 [text] (line breaks allowed); null when it isn't Base64. */
    @JvmStatic
    fun decodeBase64(text: String): ByteArray? = try {
        Base64.getMimeDecoder().decode(text)
    } catch (e: IllegalArgumentException) {
        null
    }

    class CryptoStreamResult(val stream: InputStream)

    private fun aes(mode: Int, key: ByteArray, iv: String): Cipher =
        Cipher.getInstance(AES_CIPHER).apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(Hex.decode(iv))) }
}
