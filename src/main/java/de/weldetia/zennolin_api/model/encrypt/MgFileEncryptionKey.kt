package de.weldetia.zennolin_api.model.encrypt

/** The open key of a file sent into a Megolm (Matrix) chat. */
class MgFileEncryptionKey(override val key: ByteArray?) : AESEncryptionKey
