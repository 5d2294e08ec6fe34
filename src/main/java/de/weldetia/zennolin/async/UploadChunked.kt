/*
 * Uploads one file to the server in chunks. The chunk size is chosen at construction from the
 * connection type and capped at the file length. A server upload context is requested first, and
 * its identifier is then used to read the input stream one chunk at a time and hand each chunk to
 * an HttpChunkUploader, retrying failed chunks after a delay. The "file" object in the last server
 * response becomes a File, wrapped in an MgFileInfo or SCFileInfo. Progress goes to one static
 * listener shared by all instances, and the upload stream is closed in finally blocks whatever the
 * outcome.
 */
package de.weldetia.zennolin.async

import com.google.common.collect.Lists
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.Connectivity
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.extensions.encodeToString
import de.weldetia.zennolin_api.interfaces.FileMetadata
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.MgFileEncryptionKey
import de.weldetia.zennolin_api.params.cloud.CreateUploadContextData
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import de.weldetia.zennolin_api.retrofit.services.CloudService
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logException
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.heinkingmedia.zennolin.stashlog.logWarn
import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.ceil
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Holds the state of a single upload: sizes fixed at construction, plus retry bookkeeping that
 * onChunkUploaded updates chunk by chunk.
 */
class UploadChunked @Throws(NoSuchAlgorithmException::class) constructor(
    private val urlString: String,
    private val uploadData: UploadData,
    private val uploadTag: UploadTag,
    private val cloudService: CloudService = RetrofitClient.getCloudService()
) {
    /**
     * Read once from the stream data; it drives chunkSize and chunkCount in init and is the total
     * in every progress callback.
     */
    private val totalSize: Long = uploadData.getStreamData().getLength()
    /**
     * -1 means no chunk is being retried; a chunk number different from this value resets
     * retryCount.
     */
    private var lastChunkNumber = -1
    private var retryCount = 0
    /**
     * Assigned in init at the end of the class; Kotlin runs initializers in declaration order, so
     * totalSize is already set when init runs.
     */
    private val chunkSize: Int
    private var chunkCount: Int
    /**
     * Besides sending chunks, it supplies data, checksum and hashAlgorithm to MgFileInfo after a
     * successful Mg upload.
     */
    private val chunkUploader: SingleChunkUploader = HttpChunkUploader(
        uploadData,
        uploadTag,
        urlString
    )

    companion object {
        private const val maxRetries = 3
        // Waited before every retry of a failed chunk.
        private val retryDelay = 3000.milliseconds
        // Static, so every instance reports to whichever listener is currently set; the UploadTag
        // passed in each callback tells uploads apart.
        @JvmStatic
        var progressListener: ChunkProgressListener? = null
            set(value) {
                field = value
            }

    }

    // signals that the current chunk has to be uploaded again
    private class UploadAbortException : Exception()

    /**
     * Uploads the file in chunks and closes the upload stream afterwards
     */
    @Suppress("LocalVariableName")
    suspend fun uploadFile(): Result<FileInfo> {
        /**
         * A CancellationException is logged and rethrown so cancellation still propagates to the
         * caller.
         */
        try {
            return uploadFileInternal()
        } catch (ex: CancellationException) {
            logInfo(this, "Upload for file ${uploadData.getFileName()} was cancelled")
            throw ex
        } finally {
            // NonCancellable lets the stream be closed even when the coroutine has already been
            // cancelled.
            withContext(Dispatchers.IO + NonCancellable) {
                closeUploadStream()
            }
        }
    }

    /**
     * Uploads the File [uploadData] to the server in chunks
     */
    private suspend fun uploadFileInternal(): Result<FileInfo> {
        try {
            // Called before the context request, so the listener sees a start even when context
            // creation fails.
            progressListener?.onStart(uploadTag)

            // prepare upload context
            val createUploadContextData = createUploadContext()
            val uploadIdentifier = createUploadContextData.getOrNull()

            // A failed request and a successful one with a null identifier both end the upload; a
            // null exception falls back to UNKNOWN_ERROR.
            if (createUploadContextData.isFailure || uploadIdentifier == null) {
                return Result.failure(
                    createUploadContextData.exceptionOrNull()
                        ?: ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR)
                )
            }

            //START UPLOADING

            val (lastResponse, potentialThrowable) = uploadAllChunks(
                uploadIdentifier
            )// upload chunks

            // lastResponse comes from the last upload attempt; only when it carries a "file"
            // object and no error occurred is the upload a success.
            val json: ServerJsonObject? =
                lastResponse?.optJSONObject("file")

            if (json != null && potentialThrowable == null) {
                val uploadedFile =
                    File(
                        json,
                        uploadData.getType(),
                        uploadData.getTypeId()
                    )
                // For non-Mg uploads the stream's key is attached to the File; for Mg uploads the
                // key goes into MgFileInfo in createFileInfo.
                if (!uploadData.isMgUpload()) {
                    uploadData.getStreamData().getCryptoResult()?.let { keys ->
                        uploadedFile.setEncryptionKeys(
                            Lists.newArrayList(
                                keys.getKey() as FileEncryptionKey
                            )
                        )
                    }
                }
                return createFileInfo(uploadedFile)
            }


            // On any failure the listener receives a finished callback with 0 of 0 bytes, so it
            // can close out the upload.
            progressListener?.onProgress(uploadTag, 0, 0, true)

            return Result.failure(
                potentialThrowable ?: ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR)
            )
        } catch (ex: IOException) {
            // Only IOException, such as a failure while reading the stream, is turned into
            // UNKNOWN_ERROR; other exceptions propagate after the finally block.
            logException(this, "failed to handle upload chunk: ", ex)
            return Result.failure(ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR))
        } finally {

            withContext(NonCancellable + Dispatchers.IO) {

                closeUploadStream()
            }
        }

    }

    /**
     * Uploads all chunks of the [uploadData] using [uploadIdentifier] as identifier of the upload.
     */
    private suspend fun uploadAllChunks(uploadIdentifier: String): Pair<ServerJsonObject?, Throwable?> {
        val buffer = ByteArrayOutputStream()

        var lastResponse: ServerJsonObject? = null
        var lastThrowable: Throwable? = null

        logDebug(
            this,
            "++ Starting chunk upload ++\n" +
                    "            file name:     %s\n" +
                    "            file length:   %d\n" +
                    "            chunk size:    %d\n" +
                    "            total chunks:  %d",
            uploadData.getFileName(),
            totalSize,
            chunkSize,
            chunkCount
        )

        // chunkCount is 0 only for an empty file (see init), so nothing is sent and
        // EMPTY_FILE_UPLOAD is returned.
        if (chunkCount == 0) {
            return lastResponse to ZennolinAppErrorException(AppErrors.EMPTY_FILE_UPLOAD)
        }

        chunkUploader.startUpload()

        var read: Int
        var totalRead: Int
        // Allocated once and reused for every chunk; only the final chunk may replace it with a
        // shorter copy.
        var readBuffer = ByteArray(chunkSize)

        // Chunk numbers start at 1, which the progress formula in onChunkUploaded relies on.
        for (currentChunk in 1..chunkCount) {
            // Stops between chunks once the coroutine is cancelled.
            coroutineContext.ensureActive()

            //reset the reader buffer
            buffer.reset()


            totalRead = 0
            read = 0

            // A single read may return fewer bytes than asked for, so reading repeats until the
            // buffer is full or the stream ends; a null input stream counts as end of stream.
            while (read != -1 && totalRead < readBuffer.size) {
                withContext(Dispatchers.IO) {
                    read = uploadData.getStreamData().getInputStream()?.read(
                        readBuffer,
                        totalRead,
                        readBuffer.size - totalRead
                    ) ?: -1
                    // Leaves the block without adding -1 to totalRead; the outer loop then ends.
                    if (read == -1) return@withContext
                    buffer.write(readBuffer, totalRead, read)
                    buffer.flush()
                    totalRead += read
                }
            }



            // Trims the final, shorter chunk so that only real bytes are sent. Example: 12,000,000
            // bytes with 5,242,880-byte chunks gives 3 chunks, the last holding 1,514,240 bytes.
            if (currentChunk == chunkCount && totalRead < chunkSize) { //last chunk case which most likely won't go into an exact number
                readBuffer = readBuffer.copyOf(totalRead)
            }

            logDebug(
                this,
                "current chunk [ %d / %d ] -  chunk size [ %d ] - bytes to send [ %d ]",
                currentChunk,
                chunkCount,
                chunkSize,
                totalRead
            )


            // the same chunk is uploaded again as long as a retry is requested
            var retryChunk = true
            // Only an UploadAbortException keeps this loop going; success or any other error ends
            // it.
            while (retryChunk) {
                val result = chunkUploader.uploadChunk(
                    SingleChunkUploader.Chunk(
                        currentChunk,
                        readBuffer,
                        uploadIdentifier
                    )
                )

                coroutineContext.ensureActive()

                // Overwritten on every attempt, so the payload returned is from the last attempt,
                // which may be null.
                lastResponse = result.serverPayload

                lastThrowable = onChunkUploaded(currentChunk, result, totalRead).exceptionOrNull()

                if (lastThrowable != null) {
                    if (lastThrowable !is UploadAbortException) {
                        logError(
                            this,
                            "Failed uploading chunk: $currentChunk (including potential retries)"
                        )
                        retryChunk = false
                    }
                } else {
                    retryChunk = false
                }
            }

            // On a final error the remaining chunks are not sent, and the error is returned with
            // the last response.
            if (lastThrowable != null) {
                break
            }
        }

        return lastResponse to lastThrowable
    }

    /**
     * When a chunk was uploaded, check whether an error interferes with the further upload or
     * everything was ok.
     * @return success with true, if everything was ok, a failure with [UploadAbortException] if the
     * chunk should be uploaded again, or a failure with the error which stops the upload
     */
    @Suppress("UNUSED_VALUE")
    private suspend fun onChunkUploaded(
        chunkNumber: Int,
        uploadResult: SingleChunkUploader.ChunkUploadResult,
        bytesJustUploaded: Int
    ): Result<Boolean> {

        // A new chunk number starts a fresh retry budget.
        if (chunkNumber != lastChunkNumber) {
            retryCount = 0
            lastChunkNumber = -1
        }

        if (!uploadResult.uploadSuccess) {
            // With maxRetries 3, failures one to three are retried and the fourth ends the upload,
            // so a chunk is attempted at most four times.
            if (retryCount < maxRetries) {
                retryCount++
                lastChunkNumber = chunkNumber

                logInfo(
                    this,
                    "retrying chunk [ %d ] ... attempt [ %d ] of [ %d ]",
                    chunkNumber,
                    retryCount,
                    maxRetries
                )

                try {
                    // A cancelled delay is only logged here; the ensureActive below rethrows if
                    // the coroutine itself was cancelled.
                    delay(retryDelay)
                } catch (ex: CancellationException) {
                    logWarn(this, "Upload retry delay cancelled", ex)
                }

                coroutineContext.ensureActive()
                return Result.failure(UploadAbortException())
            }

            // Retries are exhausted, so the stream is closed at once before the error goes back
            // up.
            closeUploadStream()

            return Result.failure(ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR))
        }

        // Checked only for transport-successful chunks; a bad signature ends the upload without
        // retry.
        if (!uploadResult.correctSignature) {
            closeUploadStream()
            return Result.failure(ZennolinAppErrorException(AppErrors.INVALID_SERVER_SIGNATURE))
        }
        if (chunkNumber < chunkCount) {
            // Bytes sent are counted as full earlier chunks plus this one. Example: chunk 2 with
            // chunkSize 5,242,880 and 5,242,880 bytes just sent reports 10,485,760.
            progressListener?.onProgress(
                uploadTag,
                (chunkNumber - 1) * chunkSize.toLong() + bytesJustUploaded,
                totalSize,
                false
            )
        } else { // <- if (chunk == chunkCount)
            // The last chunk always reports the full size as finished, even if the server status
            // below is an error.
            progressListener?.onProgress(uploadTag, totalSize, totalSize, true)
        }
        val status = uploadResult.serverStatus
        // A FAILED or ERROR status is an error from the server even though the transfer succeeded;
        // it is not retried because it is not an UploadAbortException.
        if (status != null && ("FAILED" == status.value || "ERROR" == status.value)) {
            val error =
                Error(
                    status.code,
                    status.shortMessage,
                    status.message,
                    urlString
                )

            return Result.failure(ServerErrorException(urlString, error))
        }

        return Result.success(true)
    }

    private suspend fun createUploadContext(): Result<String> {

        // The safe cast leaves the key fields null when the crypto result holds no
        // FileEncryptionKey.
        val fileKey = uploadData.getStreamData().getCryptoResult()?.let { it.getKey() as? FileEncryptionKey }
        // Sends sizes and chunk counts taken from init, a MIME type defaulting to
        // application/octet-stream, the sealed preview, and the stream IV as hex.
        val createUploadContextData =
            CreateUploadContextData(
                uploadData.getFileName(),
                uploadData.getMetadata().getMimeType() ?: "application/octet-stream",
                totalSize,
                chunkCount.toLong(),
                chunkSize.toLong(),
                uploadData.getType(),
                uploadData.getTypeId(),
                uploadData.getMetadata().getDimensions()?.width,
                uploadData.getMetadata().getDimensions()?.height,
                uploadData.getPreviewBase64()?.let { uploadData.getStreamData().sealPreview(it) },
                uploadData.getFolderId(),
                uploadData.getStreamData().getIv()?.let { org.bouncycastle.util.encoders.Hex.toHexString(it) },
                fileKey?.getEncryptedKey(),
                fileKey?.getIv(),
                fileKey?.getKeyFingerprint()
            )

        // A Result from a suspending Retrofit call reaches Kotlin boxed twice, so the answer is
        // taken as an ApiResponse and turned into a Result here.
        return when (val response = cloudService.createUploadContext(createUploadContextData)) {
            is ApiSuccessResponse -> Result.success(response.body)
            is ApiErrorResponse -> Result.failure(ServerErrorException(response.error.message, response.error))
        }
    }

    /**
     * IOException is logged and swallowed so that closing in finally blocks cannot replace the
     * upload's result.
     */
    private fun closeUploadStream() {
        try {
            uploadData.closeInputStream()
        } catch (ex: IOException) {
            logException(this, "error while closing upload inputstream: ", ex)
        }
    }

    private fun createFileInfo(uploadedFile: File): Result<FileInfo> {
            // An Mg upload needs the stream's key; without it the result is CRYPTO_ERROR. The `!!`
            // operators throw a NullPointerException if the IV or mxcUri is null.
            if (uploadData.isMgUpload()) {
                val encryptionKey = uploadData.getStreamData().getCryptoResult()?.getKey()
                if (encryptionKey != null) {
                    return Result.success(
                        MgFileInfo(
                            uploadedFile,
                            encryptionKey as MgFileEncryptionKey,
                            chunkUploader.data,
                            chunkUploader.checksum,
                            chunkUploader.hashAlgorithm.serializedString,
                            uploadData.getStreamData().getIv()?.encodeToString(false, true)!!,
                            uploadedFile.mxcUri!!,
                            uploadData.getMetadata()
                        )
                    )
                }
                return Result.failure(ZennolinAppErrorException(AppErrors.CRYPTO_ERROR))
            } else {
                val imageStr = uploadData.getPreviewBase64()
                // A null or blank preview is not attached to the File.
                if (!imageStr.isNullOrBlank()) {
                    uploadedFile.preview = imageStr
                }
                return Result.success(SCFileInfo(uploadedFile))
            }
    }

    data class UploadTag(
        val identifier: String,
        val fileName: String
    ) {
        // tags are compared by their identifier only
        override fun equals(other: Any?): Boolean {
            // Two tags with the same identifier but different file names are equal; hashCode uses
            // only identifier so hashed collections stay consistent.
            return other is UploadTag && identifier == other.identifier
        }

        override fun hashCode(): Int = identifier.hashCode()
    }

    interface ChunkProgressListener {
        fun onStart(tag: UploadTag)
        fun onProgress(tag: UploadTag, bytesSent: Long, bytesTotal: Long, finished: Boolean)
    }

    interface FileInfo {
        val uploadedFile: File
    }

    class MgFileInfo(
        override val uploadedFile: File,
        val encryptionKey: MgFileEncryptionKey,
        val unencryptedHash: ByteArray,
        val encryptedHash: ByteArray?,
        val hashAlgorithm: String,
        val iv: String,
        val mxcUri: String,
        val fileMetaData: FileMetadata<*>?,
        var thumbnail: MgFileInfo? = null
    ) : FileInfo

    class SCFileInfo(override val uploadedFile: File) : FileInfo

    // length in bytes
    private fun calculateChunkSize(): Int {
        // Slow mobile connections get 1 MiB chunks, fast mobile 2 MiB, and any other connection 5
        // MiB.
        return if (Connectivity.isMobileConnection(App.requireContext())) {
            if (Connectivity.isFastMobileConnection(App.requireContext())) {
                2_097_152
            } else {
                1_048_576
            }
        } else {
            5_242_880
        }
    }

    init {
        val calculated = calculateChunkSize()

        // Caps the chunk at the file length, so a small file goes up as one chunk; toInt is
        // lossless because the length is below an Int chunk size. Example: 300,000 bytes on a
        // non-mobile connection gives chunkSize 300,000 and chunkCount 1.
        chunkSize = if (totalSize < calculated) {
            totalSize.toInt()
        } else {
            calculated
        }

        // For an empty file chunkSize is 0, so 0.0 / 0 is NaN, and NaN.toInt() is 0, which
        // uploadAllChunks rejects as an empty upload.
        chunkCount = ceil(totalSize.toDouble() / chunkSize).toInt()

    }
}
