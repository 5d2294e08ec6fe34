package de.weldetia.zennolin.async

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.connection.Status
import de.weldetia.zennolin_api.params.cloud.UploadData

/**
 * An uploader which supports uploading one [Chunk] at a time.
 *
 */
interface SingleChunkUploader {

    /** The data which is uploaded. */
    val data: ByteArray

    /** The data for the upload. */
    val uploadData: UploadData

    /** The checksum of the data. */
    val checksum: ByteArray?

    /** The chosen hash algorithm to compute the checksum. */
    val hashAlgorithm: HashAlgorithm

    /** Identifier of the upload. */
    val uploadIdentifier: String

    /** The tag for this upload. */
    val uploadTag: UploadChunked.UploadTag

    /**
     * Starts the upload.
     */
    fun startUpload()

    /**
     * Uploads a chunk to the server.
     *
     * @param chunk The chunk to upload.
     */
    fun uploadChunk(chunk: Chunk): ChunkUploadResult

    /**
     * Helper class representing a chunk of the [data] which is currently being uploaded.
     *
     * @property number The number of the chunk
     * @property data The data of the chunk
     * @property uploadIdentifier The identifier of the upload this chunk belongs to
     */
    class Chunk(val number: Int, val data: ByteArray, val uploadIdentifier: String)

    /**
     * Result of a chunk upload.
     *
     * @property uploadSuccess If this chunk was stored on the server.
     * @property correctSignature If the signature of the server's response was verified.
     * @property serverStatus The [Status] returned by the server.
     * @property serverPayload The received payload from the server.
     */
    class ChunkUploadResult(
        val uploadSuccess: Boolean,
        val correctSignature: Boolean = true,
        val serverStatus: Status? = null,
        val serverPayload: ServerJsonObject? = null
    )
}
