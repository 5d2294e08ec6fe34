package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Sets the key of the file [fileId] as its storage's key seals it ([key]). */
class SetTargetFileKeyData(val fileId: Long, val key: FileEncryptionKey) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("file_id", fileId)
        .put("encrypted_key", key.getEncryptedKey())
        .put("key_fingerprint", key.getKeyFingerprint())
        .put("iv", key.getIv())
}
