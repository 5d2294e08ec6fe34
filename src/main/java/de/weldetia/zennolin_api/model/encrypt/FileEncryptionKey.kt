package de.weldetia.zennolin_api.model.encrypt

import kotlinx.serialization.Serializable

/**
 * A file's key as the server keeps it for one reader: the key sealed for that reader
 * ([encryptedKey]) and the fingerprint of the key that sealed it.
 */
@Serializable
data class FileEncryptionKey(private val encryptedKey: String, private val keyFingerprint: String) {
    fun getEncryptedKey(): String = encryptedKey

    fun getKeyFingerprint(): String = keyFingerprint
}
