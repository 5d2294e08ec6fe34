package de.weldetia.zennolin_api.APIUtils

import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type

/** Hands [FileUtils.findEncryptionKey] the open key of a storage and takes its errors. */
interface EncryptionKeyCaller {
    fun onError(error: Error)

    /** The open key of the storage of [storageType] owned by [storageId], null when none is held. */
    fun getEncryptionKey(storageType: Type, storageId: Long): AESEncryptionKey?
}
