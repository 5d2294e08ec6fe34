/*
 * Uploads a file from a FileProvider to the cloud and returns a Result carrying the uploaded
 * FileInfo. uploadFile prepares the UploadData: it may swap in a downsized image, attaches
 * dimensions, thumbnail and duration, and sets the input stream with an optional encryption key.
 * It then hands off to doUploadFile, which checks the free quota, creates a temp file and stream
 * listener, starts a chunked upload through FileTransferManager and awaits it. On success it
 * stores the file record and moves the temp file into place. Every failure path releases the
 * UploadData or closes its streams and returns Result.failure instead of throwing.
 */
package de.weldetia.zennolin.cloud.upload

import android.content.Context
import android.media.MediaMetadataRetriever
import androidx.annotation.MainThread
import de.weldetia.zennolin.R
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.async.UploadChunked.FileInfo
import de.weldetia.zennolin.async.UploadChunked.UploadTag
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.file_management.FileCryptoUtils
import de.weldetia.zennolin.file_management.FileCryptoUtils.EncryptionOutputStreamResult
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.model.enums.ImageSize
import de.weldetia.zennolin.other.catchMultiException
import de.weldetia.zennolin.utils.BitmapUtils
import de.weldetia.zennolin.utils.BitmapUtils.BitmapResult
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.other.Connectivity
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.FileTypeUtils.FileTypes
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.ImageFileProviderUtils
import de.weldetia.zennolin.utils.createThumbnail
import de.weldetia.zennolin.utils.loadThumbnail
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.weldetia.zennolin_api.params.cloud.UploadData.UploadDimensions
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logException
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.core.extensions.formatFileSize
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.error.ActionCancelledException
import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException
import de.zennolin.messenger.file_handling.file_provider.CloudFileProvider
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.metadata.CloseableMediaMetadataRetriever
import de.zennolin.messenger.settings.Settings
import java.io.ByteArrayInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Singleton holding stateless upload helpers; the only mutable field is the uploadRunning flag.
 */
object UploadManager {

    /**
     * A downsized image is used only if its byte size is at most 90% of the original file's size.
     */
    private const val MIN_COMPRESSION_RATIO = 0.9
    /**
     * Equals 2147483648 (2^31) as a Long; a size difference at least this large counts as
     * overflown in loadDownsizedImage.
     */
    private const val INT_OVERFLOW_LIMIT = Int.MAX_VALUE + 1L
    internal var uploadRunning = AtomicBoolean(false)

    /**
     * uploads a file asynchronously to the server
     *
     * @param context          a valid application context
     * @param uploadData       upload parameters
     * @param fileProvider not null object with file stream
     * @param encryptionKeyParam encryption key if file should be uploaded encrypted, else null
     * @return [Result] of the upload
     */
    @JvmStatic
    suspend fun uploadFile(
        coroutineScope: CoroutineScope,
        context: Context,
        uploadData: UploadData,
        fileProvider: FileProvider<*>,
        encryptionKeyParam: AESEncryptionKey?,
        onTagCreatedListener: ((UploadTag) -> Unit)? = null
    ): Result<FileInfo> {
        // Assigned only on the non-downsized path, and only when dimensions are needed.
        val imageDimensions: UploadDimensions?
        val encryptionAllowed = CompanyPermissionUtils.isEncryptionEnabled()
        try {
            // The caller's key is dropped when company permissions disable encryption, so the
            // upload then goes out unencrypted.
            val encryptionKey = when (encryptionAllowed) {
                true -> encryptionKeyParam
                false -> null
            }
            val fileExtension = FileTypeUtils.getExtension(uploadData.getFileName())
            uploadData.getMetadata().setMimeType(FileTypeUtils.getMimeType(fileExtension))
            val isImage = FileTypeUtils.getFileType(fileExtension) == FileTypes.IMAGE
            // AVIF files are excluded from downsizing even though they are classified as images.
            val hasAvifExtension = fileExtension.equals("AVIF", true)

            logInfo("Extension to Upload: $fileExtension")
            var downsizedImage: Pair<BitmapResult, String>? = null
            val settings = Settings.getInstance().getDataSettings()
            // The target size depends on the connection type; loadDownsizedImage repeats this same
            // lookup.
            val imageSize = if (Connectivity.isMobileConnection(context)) {
                settings.getMobileUploadImageSize()
            } else {
                settings.getWifiUploadImageSize()
            }
            // Downsizing is tried only for non-animated images without an AVIF extension, and only
            // when the setting is not ORIGINAL; otherwise downsizedImage stays null and the
            // original stream is uploaded.
            if (imageSize != ImageSize.ORIGINAL && !FileTypeUtils.isAnimated(fileProvider, context) && isImage && !hasAvifExtension) {
                downsizedImage = loadDownsizedImage(context, uploadData, fileProvider)
            }
            if (downsizedImage != null) {
                val downsizedImageResult = downsizedImage.first
                // The stream length comes from the compressed byte array, so the quota check in
                // doUploadFile uses the downsized size.
                val baseStream = ByteArrayInputStream(downsizedImageResult.getBytes())
                uploadData.setInputStream(
                    /* inputStream = */ baseStream,
                    /* encryptionKey = */ encryptionKey,
                    /* size = */ downsizedImageResult.getBytes().size.toLong()
                )
                // Renames the upload to the name built in loadDownsizedImage, with the image size
                // inserted before the extension.
                uploadData.setFileName(downsizedImage.second)
                // Dimensions are read from the scaled bitmap itself, not from the original file.
                uploadData.getMetadata().setDimensions(UploadData.UploadDimensions(downsizedImageResult.getBitmap().width, downsizedImageResult.getBitmap().height))
                logDebug("downsized dimensions retrieved ${uploadData.getMetadata().getDimensions()}")
                uploadData.setThumbnail(createThumbnail(downsizedImageResult))
            } else {
                // Dimensions are only looked up when the file is encrypted or UploadData asks for
                // metadata.
                if (encryptionKey != null || uploadData.requiresMetadata()) {
                    imageDimensions = getImageDimensions(fileProvider, context)
                    if (imageDimensions != null) {
                        logDebug("dimensions retrieved $imageDimensions")
                        uploadData.getMetadata().setDimensions(imageDimensions)
                    }
                }
                val baseStream = fileProvider.openInputStream(context)
                if (baseStream == null) {
                    logError("Input stream is null, return.")
                    // Returns without starting an upload when the provider cannot open a stream.
                    return Result.failure(ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR))
                }
                val fileSize = fileProvider.getFileSize(context)
                uploadData.setInputStream(
                    /* inputStream = */ baseStream,
                    /* encryptionKey = */ encryptionKey,
                    /* size = */ fileSize
                )

                // A thumbnail failure is only logged; the upload continues without one.
                try {
                    val thumbnailResult = loadThumbnail(fileProvider, context)
                    uploadData.setThumbnail(thumbnailResult)
                } catch (exception: Exception) {
                    logWarning("failed to create thumbnail: ", exception)
                }
            }
            // getMediaDuration has no own error handling, so a metadata read failure here falls
            // through to the outer catch and fails the whole upload.
            uploadData.getMetadata().setDuration(getMediaDuration(fileProvider, context))
            // Read from the stream data set just above, so it covers both the downsized and the
            // original path.
            val fileSize = uploadData.getStreamData().getLength()
            val onTagCreated: ((UploadTag) -> Unit) = { notifyTagCreated(onTagCreatedListener, it) }
            val result = doUploadFile(coroutineScope, context, uploadData, fileSize, onTagCreated)
            // Reached only when doUploadFile returns normally, success or failure; an exception
            // skips it and goes to the catch below.
            fileProvider.onUploadFinished(result.isSuccess)
            return result
        } catch (exception: Exception) {
            logException("Exception while uploading", exception)
            // Any exception during preparation or upload releases the UploadData before being
            // returned as a failure Result.
            uploadData.release()
            return Result.failure(exception)
        }

    }

    /**
     * Wraps the optional listener so doUploadFile can take a non-null callback; with a null
     * listener the tag is dropped.
     */
    private fun notifyTagCreated(onTagCreatedListener: ((UploadTag) -> Unit)?, uploadTag: UploadTag) {
        onTagCreatedListener?.invoke(uploadTag)
    }

    /**
     * Finalizes encryption with no FileSource and false; used on the failure path, while the
     * success path passes the stored file and true.
     */
    private fun finalizeEncryption(encryptedStreamResult: EncryptionOutputStreamResult) {
        FileCryptoUtils.getInstance().finalizeEncryption(encryptedStreamResult, null, false)
    }

    /**
     * downsizes a bitmap which will be uploaded later
     * user can choose from [ImageSize].
     *
     * @param ctx        a context of an activity or application
     * @param uploadData upload parameters
     * @return [Pair] with [BitmapResult] at [Pair.first] and uploadName (displayName) at [Pair.second]
     */
    private suspend fun loadDownsizedImage(
        ctx: Context,
        uploadData: UploadData,
        fileProvider: FileProvider<*>
    ): Pair<BitmapResult, String>? {
        val settings = Settings.getInstance().getDataSettings()
        val imageSize = if (Connectivity.isMobileConnection(ctx)) {
            settings.getMobileUploadImageSize()
        } else {
            settings.getWifiUploadImageSize()
        }
        val originalFileExtension = FileTypeUtils.getExtension(uploadData.getFileName())
        val isPng = originalFileExtension.equals("PNG", true)
        // The isPng flag is passed through to the scaler unchanged.
        val scaledBitmapResult = ImageFileProviderUtils
            .loadScaledBitmap(ctx, fileProvider, imageSize.maxTargetDimension, isPng)

        // get original unscaled file size
        val originalFileLength = fileProvider.getFileSize(ctx) ?: -1L
        return if (scaledBitmapResult != null) {
            val scaledFileLength = scaledBitmapResult.getBytes().size
            // True when the original is larger than the scaled bytes by at least 2^31, and in that
            // case the ratio check is ignored.
            val overflown = originalFileLength - scaledFileLength >= INT_OVERFLOW_LIMIT
            // Example: original 1,000,000 bytes and scaled 950,000 gives 0.95, which is above 0.9,
            // so null is returned; scaled 500,000 gives 0.5 and the downsized image is used.
            val compressedDoesntHelp = !((scaledFileLength.toDouble() / originalFileLength) <= MIN_COMPRESSION_RATIO)

            if (!overflown && compressedDoesntHelp) {
                // compressed variant doesn't save enough -> don't downsize
                null
            } else {
                val baseName = FileTypeUtils.getNameWithoutExtension(uploadData.getFileName())
                // Example: "holiday.JPG" becomes "holiday_" plus the string form of imageSize plus
                // ".jpg"; the extension is lowercased with the ROOT locale.
                val uploadName = "${baseName}_$imageSize." + originalFileExtension.lowercase(Locale.ROOT)
                // successfully downsized
                Pair(
                    scaledBitmapResult,
                    uploadName
                )
            }
        } else {
            null
        }
    }

    private suspend fun getImageDimensions(
        fileProvider: FileProvider<*>,
        context: Context
    ): UploadData.UploadDimensions? {
        val name = fileProvider.getName(context)
        val mediaType = FileTypeUtils.getFileType(FileTypeUtils.getExtension(name))
        // Files already in the cloud reuse the stored dimensions instead of decoding the content,
        // and return null when no metadata exists.
        return if (fileProvider is CloudFileProvider) {
            fileProvider.getFile().getMetadata()?.getDimensions()
                ?.let { UploadData.UploadDimensions(width = it.width, height = it.height) }
        } else {
            when (mediaType) {
                FileTypeUtils.FileTypes.GIF, FileTypeUtils.FileTypes.IMAGE -> {

                    // width and height are swapped for media rotated by 90 or 270 degrees
                    val rotation = BitmapUtils.getRotation(fileProvider, context)
                    // Example: a 4000 x 3000 image with rotation 90 is reported as width 3000,
                    // height 4000.
                    val swapDimensions = rotation == 90 || rotation == 270

                    // getImageSize returns a pair of width and height; its values are converted
                    // with toInt.
                    ImageFileProviderUtils.getImageSize(context, fileProvider)?.let { dimensions ->
                        if (swapDimensions) {
                            UploadData.UploadDimensions(width = dimensions.second.toInt(), height = dimensions.first.toInt())
                        } else {
                            UploadData.UploadDimensions(width = dimensions.first.toInt(), height = dimensions.second.toInt())
                        }
                    }
                }
                FileTypes.VIDEO -> {
                    try {
                        // The retriever is closed by use even when extraction throws; any
                        // exception is logged and yields null dimensions.
                        CloseableMediaMetadataRetriever().use { metadataRetriever ->
                            metadataRetriever.setDataSource(fileProvider, context, 1)
                            // Metadata values arrive as strings and are parsed here; a missing
                            // rotation leaves the dimensions unswapped.
                            val rotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt()
                            val swapDimensions = rotation == 90 || rotation == 270
                            val videoHeight = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
                            val videoWidth = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()

                            // Both width and height must be present, otherwise no dimensions are
                            // set.
                            if (videoWidth != null && videoHeight != null) {
                                logDebug("video dimensions: width $videoWidth, height $videoHeight")
                                if (swapDimensions) {
                                    UploadData.UploadDimensions(width = videoHeight, height = videoWidth)
                                } else {
                                    UploadData.UploadDimensions(width = videoWidth, height = videoHeight)
                                }
                            } else {
                                null
                            }
                        }
                    } catch (ex: Exception) {
                        logWarning("failed to read video dimension: ", ex)
                        null
                    }
                }
                else -> null
            }
        }
    }

    private fun getMediaDuration(
        fileProvider: FileProvider<*>,
        context: Context
    ): Long? {
        val name = fileProvider.getName(context)
        val mediaType = FileTypeUtils.getFileType(FileTypeUtils.getExtension(name))
        // Cloud files take the duration from stored metadata; local files read it only for video
        // and audio, and other types get null.
        return if (fileProvider is CloudFileProvider) {
            fileProvider.getFile().getMetadata()?.duration
        } else {
            when (mediaType) {
                FileTypes.VIDEO, FileTypes.AUDIO -> {
                    CloseableMediaMetadataRetriever().use { metadataRetriever ->
                        metadataRetriever.setDataSource(fileProvider, context, 1)
                        metadataRetriever.getDuration()
                    }
                }
                else -> null
            }
        }
    }


    /**
     * Checks the available cloud space and uploads the file of [uploadData] in chunks
     *
     * @param context    a valid application context
     * @param uploadData upload parameters
     */
    private suspend fun doUploadFile(
        coroutineScope: CoroutineScope,
        context: Context,
        uploadData: UploadData,
        fileSize: Long,
        onTagCreatedListener: (UploadTag) -> Unit
    ): Result<FileInfo> {
        // check if enough space is available in cloud
        val apiResponse = CloudRepository.getQuota().first { it.invokeForResource() }
        val quota = apiResponse?.data

        // A null quota or an error response ends the upload with the server error, or
        // UNKNOWN_ERROR when there is none, before any temp file is made.
        if (quota == null || apiResponse?.isError == true) {
            uploadData.release()
            launchOnMain { showUploadFailedToast(context, uploadData) }
            return Result.failure(apiResponse?.error?.let { ServerErrorException(it.message, it) }
                ?: ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR))
        }
        // Free space is reported in kilobytes and converted to bytes; example: 2048 KB gives
        // 2,097,152 bytes.
        val space = quota.getFreeSpace()
        // A missing free-space value becomes -1, so any non-negative file size is treated as
        // exceeding it and fails with CLOUD_STORAGE_FULL.
        val availableSize = space?.getKiloBytes()?.times(1024) ?: -1L
        if (fileSize > availableSize) {
            launchOnMain { showCloudFullWarning(context) }
            logDebug(
                "upload_too_big !" + "\n" +
                        "to upload: %d, free: %d",
                fileSize, availableSize
            )
            uploadData.release()
            return Result.failure(
                ZennolinAppErrorException(AppErrors.CLOUD_STORAGE_FULL)
            )
        }

        val directory = Config.getUploadTempDirectory()
        // The temp name is a random number from 0 to 99 prepended to the upload name, for example
        // "42photo.jpg".
        val tmpFile = FileUtils.resolveFileInFolder(directory, (Math.random() * 100).toInt().toString() + uploadData.getFileName())

        val fileStream: FileOutputStream
        val created: Boolean
        try {
            // The output stream is opened before createUploadFile runs; if that second step fails,
            // the already-open stream is closed under NonCancellable so cleanup is not skipped.
            fileStream = withContext(Dispatchers.IO) { openFileOutputStream(tmpFile) }
        } catch (e: IOException) {
            uploadData.release()
            return Result.failure(ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR))
        }
        try {
            created = withContext(Dispatchers.IO) { createUploadFile(tmpFile) }
        } catch (e: IOException) {
            withContext(NonCancellable + Dispatchers.IO) { closeUploadStreams(uploadData, fileStream, null) }
            return Result.failure(ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR))
        }
        logInfo(
            "created tmp files for file %s unencrypted: %b",
            uploadData.getFileName(),
            created
        )

        // prepareEncryption may return null; then no encrypted stream is passed to the listener
        // and the rename and finalize steps after a successful upload are skipped.
        val encryptedStreamResult = FileCryptoUtils.getInstance().prepareEncryption(tmpFile)
        val encryptedDataStream = encryptedStreamResult?.getOutputStream()
        // The listener is attached before the upload starts so it receives the stream data as
        // chunks are read.
        val streamListener = UploadStreamListener(fileStream, encryptedDataStream)
        uploadData.setStreamListener(streamListener)

        // start upload
        val (uploadDeferred, uploadTag) = FileTransferManager.startChunkedUpload(coroutineScope, uploadData)

        // notify listener of created upload tag
        onTagCreatedListener(uploadTag)

        try {
            val result = uploadDeferred.await()

            // Failure path: deletes the temp file, finalizes encryption without a source (only
            // logging GeneralSecurityException or IOException), shows a toast on the main thread
            // and returns the original error.
            result.exceptionOrNull()?.let {
                val deleted = FileUtils.deleteLocalFile(tmpFile)
                logInfo("Upload temp file deleted: $deleted")
                if (it is Exception) logException("Upload failed", it)
                if (encryptedStreamResult != null) {
                    catchMultiException { finalizeEncryption(encryptedStreamResult) }.catchAndLog(
                        "upload error -> error finalisingEncryption encryption stream",
                        GeneralSecurityException::class, IOException::class
                    )
                }
                launchOnMain {
                    // An empty file gets its own toast; every other error shows the generic upload
                    // error toast.
                    if (it is ZennolinAppErrorException && it.error == AppErrors.EMPTY_FILE_UPLOAD) {
                        showUploadNoContentToast(context, uploadData)
                    } else {
                        showUploadErrorToast(context, uploadData)
                    }
                }
                return Result.failure(it)
            }
            val fileInfo = result.getOrThrow()

            // looks like everything was fine
            val api_file = fileInfo.uploadedFile
            logInfo(
                "Upload complete: \nSize: %s\nId:   %d\nName: %s\nExt:  %s\nPreview: %s",
                api_file.fileSize.formatFileSize(),
                api_file.getIDPrimitive(),
                api_file.name,
                api_file.ext,
                api_file.previewUrl
            )
            // The uploaded file is saved and then read back by id; if it cannot be read back, the
            // result is DB_ENTRY_NOT_FOUND even though the server upload succeeded.
            CloudRepository.saveFiles(arrayOf(api_file))
            val room_file = CloudRepository.getFiles(longArrayOf(api_file.getIDPrimitive())).firstOrNull()
                ?: return Result.failure(ZennolinAppErrorException(AppErrors.DB_ENTRY_NOT_FOUND))

            try {
                // The temp file stream is closed before the file is renamed and encryption is
                // finalized with the stored record.
                withContext(Dispatchers.IO) { closeFileStream(fileStream) }

                val source = FileSource(room_file)
                // move the file to it's actual location after the upload
                if (encryptedStreamResult != null) {
                    val newFileForUploadedFile = encryptedStreamResult.let { FileUtils.getFileFromResult(it) }
                    // The rename result is only logged; a failed move does not stop
                    // finalizeEncryption or change the returned success.
                    val moved = tmpFile.renameTo(newFileForUploadedFile)
                    logDebug("moved tmp file to new location: %b", moved)
                    FileCryptoUtils.getInstance().finalizeEncryption(encryptedStreamResult, source, true)
                }
            } catch (e: IOException) {
                logException("onChunkUploadFinished", e)
            }
            logInfo("${api_file.name} uploaded successfully")
            return result
        } catch (cancelled: CancellationException) {
            return Result.failure(ActionCancelledException())
        } finally {
            // Runs on success, failure and cancellation; NonCancellable lets the streams close
            // even when the coroutine was cancelled.
            withContext(NonCancellable + Dispatchers.IO) { closeUploadStreams(uploadData, fileStream, encryptedDataStream) }
        }
    }

    /**
     * Shows either a dialog or a toast telling the user that file import is not allowed.
     */
    @MainThread
    @JvmStatic
    fun showFileImportNotAllowed(context: Context, asDialog: Boolean) {
        // The dialog path calls UI code directly and relies on the MainThread contract; the toast
        // path still posts through runOnUiThread.
        if (asDialog) {
            context.createDialogBuilder()
                .setTitle(R.string.title_not_allowed_fileimport)
                .setMessage(R.string.notallowed_fileimport)
                .setPositiveButton(R.string.ok, null)
                .show()
        } else {
            GUIUtils.runOnUiThread {
                showNotAllowedToast(context)
            }
        }
    }

    private fun showNotAllowedToast(context: Context) {
        context.showToast(R.string.notallowed_fileimport)
    }
}
