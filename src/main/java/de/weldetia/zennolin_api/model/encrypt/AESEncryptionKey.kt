package de.weldetia.zennolin_api.model.encrypt

/**
 * An AES key that encrypts content (a chat's messages, a file): its open bytes, null while it is
 * sealed.
 */
interface AESEncryptionKey {
    val key: ByteArray?

    /** Usable for encrypting and decrypting: open. */
    fun isValid(): Boolean = key != null
}
