/*
 * Holds the parameters for a download request: the base client key and device id plus an optional
 * mxc_url. The encryption flag, IV and AES key are only stored and returned through getters, never
 * put into the parameter map. Whether client_key and device_id are sent depends on the file type.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData
import javax.annotation.Nonnull

class DownloadData @JvmOverloads constructor(private val fileType: Type,
                    private val encrypted: Boolean = false,
                    private val iv: ByteArray? = null,
                    private val encryptionKey: AESEncryptionKey? = null) : ConnectionData() {

    /**
     * Stays null until setMxcUrl is called; buildParams reads it at build time, so set it before
     * toParamMap.
     */
    private var mxcUrl: String? = null

    companion object {
        /**
         * Der Key für den mxc_url Parameter
         */
        const val mxcUrlName = "mxc_url"
    }

    /**
     * Takes the type, encryption flag and IV from the given File.
     */
    constructor(@Nonnull fileInfo: File, encryptionKey: FileEncryptionKey?) : this(fileInfo.type, fileInfo.isEncrypted(), fileInfo.getIV(), encryptionKey)

    fun getIv(): ByteArray? {
        return iv
    }

    fun getMxcUrl(): String? {
        return mxcUrl
    }

    fun isEncrypted(): Boolean {
        return encrypted
    }

    fun setMxcUrl(mxcUrl: String?) {
        this.mxcUrl = mxcUrl
    }

    override fun buildParams(): ParamsMapBuilder {
        return super.buildParams()
            .putOptional(mxcUrlName, mxcUrl)
    }

    override fun isClientKeyRequired(): Boolean {
        // For COMPANY, NONE and UNKNOWN no client_key is sent, and since isDeviceIdRequired is not
        // overridden, device_id is dropped as well.
        return fileType !in listOf(Type.COMPANY, Type.NONE, Type.UNKNOWN)
    }

    fun getEncryptionKey(): AESEncryptionKey? {
        return encryptionKey
    }

}
