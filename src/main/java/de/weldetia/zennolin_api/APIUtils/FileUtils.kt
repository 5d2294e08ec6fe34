package de.weldetia.zennolin_api.APIUtils

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey

/** The file calls of the API layer. */
object FileUtils {

    /** The address files are downloaded from by their content address (mxc_url). */
    @JvmStatic
    fun getDownloadUrl(): String = APIConfig.getApiUrl() + "/file/download"

    /**
     * The file's own key, opened with the key of the storage that sealed one of [keys] (handed by
     * [caller]); null when no storage key is held for any of them. [size] and [logOnly] are kept
     * for the callers' logs.
     */
    @JvmStatic
    fun findEncryptionKey(size: () -> Long?, keys: List<FileEncryptionKey>, caller: EncryptionKeyCaller, logOnly: Boolean): AESEncryptionKey? {
        for (fileKey in keys) {
            val storageKey = caller.getEncryptionKey(fileKey.storageType, fileKey.storageId)?.key ?: continue
            val open = fileKey.open(storageKey)
            if (open != null) return open
            caller.onError(Error(-1, "crypto_error", "The file key of ${size()} bytes could not be opened"))
        }
        return null
    }
}
