package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.model.enums.Type
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.bouncycastle.util.encoders.Hex

/**
 * A file's own AES key as the server keeps it for one storage: sealed (AES-CBC, [iv] in hex) with
 * the key of the storage of [storageType] and [storageId] ([encryptedKey], Base64), and the
 * fingerprint (SHA-256, hex) of that storage key. [key] is the open key where it is known.
 */
@Serializable
data class FileEncryptionKey(
    private val encryptedKey: String,
    private val keyFingerprint: String,
    private val iv: String = "",
    val storageType: Type = Type.NONE,
    val storageId: Long = -1,
) : AESEncryptionKey {
    @Transient
    override var key: ByteArray? = null
        private set

    fun getEncryptedKey(): String = encryptedKey

    fun getKeyFingerprint(): String = keyFingerprint

    fun getIv(): String = iv

    fun isDecrypted(): Boolean = key != null

    /** The id of the chat whose storage sealed this key (with [getChatType]). */
    fun getChatID(): Long = storageId

    fun getChatType(): Type = storageType

    /** Opens this key in place with [chatKey], the key of the chat whose storage sealed it; true when it is open. */
    fun decrypt(chatKey: ChatEncryptionKey): Boolean {
        val storageKey = chatKey.key ?: return isDecrypted()
        if (fingerprint(storageKey) != keyFingerprint) return isDecrypted()
        try {
            key = unseal(storageKey)
        } catch (e: GeneralSecurityException) {
            // another key than the one that sealed it: it stays sealed
        }
        return isDecrypted()
    }

    /** This key opened with [storageKey], null when that is not the key that sealed it. */
    fun open(storageKey: ByteArray): FileEncryptionKey? {
        if (fingerprint(storageKey) != keyFingerprint) return null
        return copy().also { it.key = unseal(storageKey) }
    }

    /** The file key that [storageKey] sealed into [encryptedKey]. */
    private fun unseal(storageKey: ByteArray): ByteArray =
        cipher(Cipher.DECRYPT_MODE, storageKey, Hex.decode(iv)).doFinal(Base64.getDecoder().decode(encryptedKey))

    /**
     * This key, opened, sealed instead with [storageKey], the key of the storage of [storageType]
     * owned by [storageId] (a copy of the file there).
     */
    fun transform(storageKey: AESEncryptionKey, storageId: Long, storageType: Type): FileEncryptionKey =
        seal(requireNotNull(key) { "the file key is not opened" }, requireNotNull(storageKey.key) { "the storage key is not opened" }, storageType, storageId)

    companion object {
        private fun cipher(mode: Int, key: ByteArray, iv: ByteArray) =
            Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }

        private fun fingerprint(key: ByteArray) = Hex.toHexString(MessageDigest.getInstance("SHA-256").digest(key))

        /** A new open file key, sealed with [storageKey], the key of the storage it is uploaded to. */
        @JvmStatic
        fun create(storageKey: ByteArray, storageType: Type, storageId: Long): FileEncryptionKey {
            val random = SecureRandom()
            val fileKey = ByteArray(32).also(random::nextBytes)
            return seal(fileKey, storageKey, storageType, storageId)
        }

        private fun seal(fileKey: ByteArray, storageKey: ByteArray, storageType: Type, storageId: Long): FileEncryptionKey {
            val iv = ByteArray(16).also(SecureRandom()::nextBytes)
            val sealed = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, storageKey, iv).doFinal(fileKey))
            return FileEncryptionKey(sealed, fingerprint(storageKey), Hex.toHexString(iv), storageType, storageId).also { it.key = fileKey }
        }
    }
}
