/*
 * Holds the parameters for creating an upload context and turns them into a request parameter map
 * on top of the base connection parameters. Neither required flag is overridden, so client_key and
 * device_id are both sent, followed by the file, chunk and folder fields and then the optional
 * ones.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * When not passed, encrypted is true only if fileAccessKey is non-null and not blank, so a key of
 * "   " gives false.
 */
data class CreateUploadContextData(
    val fileName: String,
    val mime: String,
    val fileSize: Long,
    val totalChunks: Long,
    val chunkSize: Long,
    val folderType: Type,
    val folderTypeID: Long,
    val width: Int?,
    val height: Int?,
    val preview: String?,
    val folderID: Long?,
    val iv: String?,
    val fileAccessKey: String?,
    val fileAccessKeyIv: String?,
    val fileAccessKeyFingerprint: String? = null,
    val encrypted: Boolean = !fileAccessKey.isNullOrBlank()
) : ConnectionData() {

    /**
     * folderType is sent by its text value, and a null width, height or folderID becomes -1 before
     * reaching the optional put methods.
     */
    override fun buildParams(): ParamsMapBuilder {
        return super.buildParams()
            .put("filename", fileName)
            .put("mime", mime)
            .putLong("filesize", fileSize)
            .putLong("num_total_chunks", totalChunks)
            .putLong("chunk_size", chunkSize)
            .put("folder_type", folderType.text)
            .putLong("folder_type_id", folderTypeID)
            .putBoolean("encrypted", encrypted)
            // -1 steht für einen nicht gesetzten Wert
            .putOptionalInt("width", width ?: -1)
            .putOptionalInt("height", height ?: -1)
            .putOptional("preview_image_base64", preview)
            .putOptionalLong("folder_id", folderID ?: -1L)
            .putOptional("iv", iv)
            .putOptional("file_access_key", fileAccessKey)
            .putOptional("file_access_key_iv", fileAccessKeyIv)
            .putOptional("file_access_key_fingerprint", fileAccessKeyFingerprint)
    }


}
