package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.MitmInputStream
import de.weldetia.zennolin_api.interfaces.FileMetadata
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type
import java.io.IOException
import java.io.InputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.util.encoders.Hex

/**
 * One file to upload into folder [folderId] (0 for the root) of the storage of [type] owned by
 * [typeId]: its name, its content and what is known of it. With an encryption key the content is
 * sent encrypted with a new file key (AES-CBC) that the storage's key seals.
 */
class UploadData(
    private val type: Type,
    private val typeId: Long,
    private val folderId: Long,
    private var fileName: String
) {
    private val metadata = UploadMetadata()
    private var streamData: StreamData? = null
    private var streamListener: MitmInputStream.OnInterceptListener? = null
    private var thumbnail: String? = null
    private val lastModified = System.currentTimeMillis()

    fun getType(): Type = type

    fun getTypeId(): Long = typeId

    fun getFolderId(): Long = folderId

    fun getFileName(): String = fileName

    fun setFileName(fileName: String) {
        this.fileName = fileName
    }

    fun getLastModified(): Long = lastModified

    fun getMetadata(): UploadMetadata = metadata

    /** Whether the file goes into a Megolm (Matrix) chat; cloud uploads never do. */
    fun isMgUpload(): Boolean = false

    /** Whether the upload needs the media's metadata even unencrypted (files of messages). */
    fun requiresMetadata(): Boolean = false

    fun getStreamData(): StreamData = streamData ?: throw IllegalStateException("No content set")

    /** The content: [size] bytes of [inputStream], encrypted with a file key sealed by [encryptionKey]. */
    fun setInputStream(inputStream: InputStream, encryptionKey: AESEncryptionKey?, size: Long?) {
        streamData = StreamData(inputStream, encryptionKey?.key?.let { FileEncryptionKey.create(it, type, typeId) }, size ?: 0)
    }

    /** Takes each block of the plain content as it is sent. */
    fun setStreamListener(listener: MitmInputStream.OnInterceptListener) {
        streamListener = listener
    }

    /** The preview image, Base64 JPEG. */
    fun setThumbnail(thumbnail: String?) {
        this.thumbnail = thumbnail
    }

    fun getPreviewBase64(): String? = thumbnail

    @Throws(IOException::class)
    fun closeInputStream() {
        streamData?.close()
    }

    /** Lets go of the content. */
    fun release() {
        try {
            closeInputStream()
        } catch (e: IOException) {
            // nothing left to release
        }
        streamData = null
    }

    /** The content as it is sent, encrypted where a file key is set. */
    inner class StreamData(private val base: InputStream, private val fileKey: FileEncryptionKey?, private val size: Long) {
        private val iv: ByteArray? = fileKey?.let { ByteArray(16).also(SecureRandom()::nextBytes) }
        private var stream: InputStream? = null

        /** The number of bytes sent: the AES-CBC (PKCS5) length of an encrypted content. */
        fun getLength(): Long = if (fileKey == null) size else (size / 16 + 1) * 16

        fun getIv(): ByteArray? = iv

        fun getCryptoResult(): CryptoResult? = fileKey?.let { CryptoResult(it) }

        /** The preview as it is sent: where the content is encrypted, sealed like it (file key and IV, Base64); null where that fails. */
        fun sealPreview(preview: String): String? =
            if (fileKey == null) preview else CryptoUtils.encryptString(preview, fileKey.key!!, Hex.toHexString(iv))

        fun getInputStream(): InputStream? = stream ?: MitmInputStream(base, streamListener).let { plain ->
            if (fileKey == null) plain else CipherInputStream(plain, Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                init(Cipher.ENCRYPT_MODE, SecretKeySpec(fileKey.key, "AES"), IvParameterSpec(this@StreamData.iv))
            })
        }.also { stream = it }

        fun close() {
            (stream ?: base).close()
        }
    }

    /** The key the content was encrypted with. */
    class CryptoResult(private val key: AESEncryptionKey) {
        fun getKey(): AESEncryptionKey = key
    }

    class UploadDimensions(val width: Int, val height: Int) {
        override fun toString(): String = "${width}x$height"
    }

    class UploadMetadata : FileMetadata<UploadDimensions> {
        private var mimeType: String? = null
        private var dimensions: UploadDimensions? = null
        private var duration: Long? = null

        override fun getMimeType(): String? = mimeType

        fun setMimeType(mimeType: String?) {
            this.mimeType = mimeType
        }

        override fun getDimensions(): UploadDimensions? = dimensions

        fun setDimensions(dimensions: UploadDimensions?) {
            this.dimensions = dimensions
        }

        fun getDuration(): Long? = duration

        fun setDuration(duration: Long?) {
            this.duration = duration
        }
    }
}
