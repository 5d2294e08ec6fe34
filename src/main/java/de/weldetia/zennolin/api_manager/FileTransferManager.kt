package de.weldetia.zennolin.api_manager

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import de.weldetia.zennolin.async.DownloadAction
import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.async.toUploadTag
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.file_management.FileEncryptionData
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.ProgressManager
import de.weldetia.zennolin.interfaces.DownloadListener
import de.weldetia.zennolin.model.enums.TransferType
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.EncryptionKeyCaller
import de.weldetia.zennolin_api.APIUtils.FileUtils
import de.weldetia.zennolin_api.APIUtils.HelperUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.params.cloud.DownloadData
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.core.extensions.logApiError
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException
import java.io.File
import java.lang.reflect.Type
import java.security.NoSuchAlgorithmException
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlin.jvm.JvmStatic

object FileTransferManager {
    /**
     * SupervisorJob keeps one failing transfer from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Downloads map with the [FileSource] representing the task and the [Deferred] as value
     */
    private val downloads = Collections.synchronizedMap(LinkedHashMap<FileSource, Deferred<Result<File>>>())

    /**
     * Uploads map with an [UploadChunked.UploadTag] representing the task and the [Deferred] as value
     */
    private val uploads = Collections.synchronizedMap(LinkedHashMap<UploadChunked.UploadTag, Deferred<Result<UploadChunked.FileInfo>>>())

    private fun cancelTagTransfers(tag: Any) {
        // Upload tags cancel only their upload deferred and return early, skipping the download
        // lookup and the count log.
        val t: Any? = if (tag is UploadChunked.UploadTag) {
            uploads[tag]?.cancel()
            return
        } else if (tag is TransferTag) {
            tag.tag
        } else {
            tag
        }

        // A bare cloud File is wrapped in a FileSource so it matches the key used by the downloads
        // map.
        val tFile: Any? = if (t is de.weldetia.zennolin_api.model.cloud.File) {
            FileSource(t)
        } else {
            t
        }

        if (tFile is FileSource) {
            downloads[tFile]?.cancel()
        }
        logTransferCounts()
    }

    /**
     * Downloads an encrypted file
     *
     * @param coroutineScope The coroutine scope to use
     * @param fileSource The file to download
     * @param canShowProgressBar If true the progress will be shown globally
     * @param keepFinishedProgress If true a finished progress will not get deleted
     * @param createUnencryptedFile Whether an unencrypted file should be created
     * @return A [Deferred] of the decrypted file
     */
    private fun startEncryptedDownload(
        coroutineScope: CoroutineScope,
        fileSource: FileSource,
        canShowProgressBar: Boolean,
        keepFinishedProgress: Boolean,
        createUnencryptedFile: Boolean
    ): Deferred<Result<File>> {
        val def = coroutineScope.async(start = CoroutineStart.LAZY) {
            // Checked inside the coroutine, so a wrong call shows up as a failed Result from await
            // rather than an exception.
            if (!fileSource.getFile().isEncrypted()) {
                return@async Result.failure(ZennolinAppErrorException(AppErrors.INVALID_ARGUMENTS))
            }
            val fileEncryptionData = fileSource.getFile().getEncryptionData()
                ?: return@async Result.failure(ZennolinAppErrorException(AppErrors.CRYPTO_ERROR))

            // A failure from the key lookup is passed through unchanged; only a successful but
            // null key maps to CRYPTO_ERROR.
            val aesEncryptionKey = getFileEncryptionKey(fileSource).onFailure {
                return@async Result.failure(it)
            }.getOrNull() ?: return@async Result.failure(ZennolinAppErrorException(AppErrors.CRYPTO_ERROR))

            val downloadData =
                DownloadData(
                    fileSource.getFileType().toCloudFileType(),
                    fileSource.getFile().isEncrypted(),
                    fileEncryptionData.getIv(),
                    aesEncryptionKey
                )

            val downloadAction = DownloadAction.newInstance(
                downloadData, fileSource,
                TransferTag(fileSource, canShowProgressBar, keepFinishedProgress), createUnencryptedFile
            )

            try {
                downloadAction.download()
            } finally {
                downloads.remove(fileSource)
            }
        }
        // Registered so that isDownloading, enqueueDownload and cancel can find this transfer; the
        // coroutine's finally block removes the entry on success, failure or cancellation; started
        // only once registered, so a download done at once can't leave its entry behind.
        downloads[fileSource] = def
        def.start()
        return def
    }

    private fun startPlainDownload(
        coroutineScope: CoroutineScope,
        fileSource: FileSource,
        canShowProgressBar: Boolean,
        keepFinishedProgress: Boolean,
        createUnencryptedFile: Boolean
    ): Deferred<Result<File>> {
        // Only these file types get DownloadData; any other type passes null to DownloadAction.
        val downloadData = if (HelperUtils.isOneOf(fileSource.getFileType(), FileType.CLOUD, FileType.CHAT, FileType.COMPANY, FileType.USER)) {
            DownloadData(fileSource.getFileType().toCloudFileType())
        } else {
            null
        }
        val downloadAction = DownloadAction.newInstance(
            downloadData,
            fileSource,
            TransferTag(fileSource, canShowProgressBar, keepFinishedProgress),
            createUnencryptedFile
        )
        val def = coroutineScope.async(start = CoroutineStart.LAZY) {
            try {
                downloadAction.download()
            } finally {
                downloads.remove(fileSource)
            }
        }
        downloads[fileSource] = def
        def.start()
        return def
    }

    /**
     * Will enqueue a file to be downloaded, if the file is already being downloaded, that deferred will be returned instead
     *
     * @param coroutineScope The coroutine scope to use
     * @param fileSource The file to download
     * @param canShowProgressBar If true the progress will be shown globally
     * @param keepFinishedProgress If true a finished progress will not get deleted
     * @param createUnencryptedFile Whether an unencrypted file should be created
     * @return The deferred of the download
     */
    suspend fun enqueueDownload(
        coroutineScope: CoroutineScope = scope,
        fileSource: FileSource,
        canShowProgressBar: Boolean,
        keepFinishedProgress: Boolean,
        createUnencryptedFile: Boolean
    ): Result<Deferred<Result<File>>> {
        // update() may return null; the original fileSource is then used as is.
        val source = if (fileSource.needsUpdate()) {
            fileSource.update()
        } else {
            null
        } ?: fileSource

        logDebug(this, "url: ${source.getUrl()}, file: ${source.getFile().name}")

        if (source.getUrl().isEmpty()) {
            return Result.failure(ZennolinAppErrorException(AppErrors.INVALID_ARGUMENTS))
        }

        // Deduplication relies on FileSource equality: a second request for the same source
        // returns the running deferred and ignores the new flags.
        val running = downloads[source]
        if (running != null) return Result.success(running)

        // dir holds the file size; an unset size skips the free-space check entirely.
        val dir = source.getFile().getSize()
        if (dir != unsetLong() && !de.weldetia.zennolin.utils.FileUtils.hasEnoughSpace(dir, true, false)) {
            logDebug(this, "downloadFile: not enough storage")
            return Result.failure(ZennolinAppErrorException(AppErrors.LOCAL_STORAGE_FULL))
        }

        val def = synchronized(downloads) {
            downloads[source] ?: if (source.getFile().isEncrypted()) {
                startEncryptedDownload(coroutineScope, source, canShowProgressBar, keepFinishedProgress, createUnencryptedFile)
            } else {
                startPlainDownload(coroutineScope, source, canShowProgressBar, keepFinishedProgress, createUnencryptedFile)
            }
        }

        logTransferCounts()
        return Result.success(def)
    }

    /**
     * Gets the decrypted [AESEncryptionKey] of a [FileSource]
     *
     * @param fs The file for which to decrypt the [AESEncryptionKey]
     * @return The decrypted [AESEncryptionKey], null or a failure
     */
    private suspend fun getFileEncryptionKey(fs: FileSource): Result<AESEncryptionKey?> {
        val fileEncryptionData = fs.getFile().getEncryptionData()
            ?: return Result.failure(ZennolinAppErrorException(AppErrors.CRYPTO_ERROR))

        val aesEncryptionKey = FileUtils.findEncryptionKey(
            { getSourceSize(fs) },
            fileEncryptionData.getKeys(),
            object : EncryptionKeyCaller {
                override fun onError(error: Error) {
                    logApiError(error)
                }

                override fun getEncryptionKey(
                    storageType: de.weldetia.zennolin_api.model.enums.Type,
                    storageId: Long
                ): AESEncryptionKey? {
                    // Keys are resolved only for channel and conversation storage; every other
                    // storage type yields null.
                    return if (HelperUtils.isOneOf(
                            storageType,
                            de.weldetia.zennolin_api.model.enums.Type.CHANNEL,
                            de.weldetia.zennolin_api.model.enums.Type.CONVERSATION
                        )
                    ) {
                        ChatDataManager.getEncryptionKey(if (storageType == de.weldetia.zennolin_api.model.enums.Type.CHANNEL) de.weldetia.zennolin_api.model.enums.ChatType.CHANNEL else de.weldetia.zennolin_api.model.enums.ChatType.CONVERSATION, storageId)
                    } else {
                        null
                    }
                }
            },
            false
        )

        // A missing key is an error only for encrypted files; an unencrypted file succeeds with a
        // null key.
        return if (aesEncryptionKey == null && fs.getFile().isEncrypted()) {
            Result.failure(ZennolinAppErrorException(AppErrors.CRYPTO_ERROR))
        } else {
            Result.success(aesEncryptionKey)
        }
    }

    private fun getSourceSize(fs: FileSource): Long? {
        return fs.getSize()
    }

    private fun logTransferCounts() {
        logDebug(this, "Running coroutines download: ${downloads.size}, upload: ${uploads.size}")
    }

    // region transfer tag

    class TransferTag(val tag: Any, val showProgressGlobal: Boolean, val keepFinishedProgress: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TransferTag) return false

            // Equality and hash use only the wrapped tag, so two TransferTags for the same source
            // with different progress flags count as equal and share one hash bucket.
            if (tag != other.tag) return false

            return true
        }

        override fun hashCode(): Int {
            return tag.hashCode()
        }
    }

    class TransferTagAdapter : JsonSerializer<TransferTag>,
        JsonDeserializer<TransferTag> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): TransferTag {
            // The JSON is a three-element array in a fixed order: [0] holds class name and tag,
            // [1] keepFinishedProgress, [2] showProgressGlobal. serialize writes the same order,
            // so change both together.
            val values = json.asJsonArray
            val jsonTag = values[0].asJsonObject
            // The concrete class name is stored because the tag is typed Any; renaming or moving
            // that class makes earlier serialized tags fail here with a JsonParseException.
            val className = (jsonTag.get(classNameKey) as JsonPrimitive).asString
            val clazz: Class<*>
            try {
                clazz = Class.forName(className)
            } catch (e: ClassNotFoundException) {
                logError(this, "unable to find target class: ", e)
                throw JsonParseException(e.message)
            }

            val tag = context.deserialize<Any>(jsonTag.get(tagKey), clazz)
            // withProgress holds the keepFinishedProgress flag and is passed as the constructor's
            // third argument.
            val withProgress = values[1].asJsonObject[keepFinishedProgressKey].asBoolean
            val showProgressGlobal = values[2].asJsonObject[showProgressGlobalKey].asBoolean

            // A tag that deserializes to null throws a NullPointerException here.
            return TransferTag(tag!!, showProgressGlobal, withProgress)
        }

        override fun serialize(
            src: TransferTag,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            val result = JsonArray()

            val tag = JsonObject()
            // The runtime class name, not the declared type, is written so deserialize can rebuild
            // the same type.
            tag.addProperty(classNameKey, src.tag::class.java.name)
            tag.add(tagKey, context.serialize(src.tag))

            val withProgress = JsonObject()
            withProgress.add(keepFinishedProgressKey, context.serialize(src.keepFinishedProgress))


            val showProgressGlobal = JsonObject()
            showProgressGlobal.add(showProgressGlobalKey, context.serialize(src.showProgressGlobal))

            result.add(tag)
            result.add(withProgress)
            result.add(showProgressGlobal)
            return result
        }

        companion object {
            private const val classNameKey = "CLASS_NAME"
            private const val tagKey = "TAG"
            private const val showProgressGlobalKey = "SHOW_PROGRESS_GLOBAL"
            private const val keepFinishedProgressKey = "KEEP_FINISHED_PROGRESS"
        }
    }

    // endregion

    // region public methods

    @JvmStatic
    fun registerGsonAdapters(gsonBuilder: GsonBuilder): GsonBuilder {
        // Both adapters must be registered on every Gson instance that reads or writes TransferTag
        // or FileEncryptionData.
        gsonBuilder.registerTypeAdapter(
            TransferTag::class.java, TransferTagAdapter()
        ).registerTypeAdapter(
            FileEncryptionData::class.java, FileEncryptionDataAdapter()
        )
        return gsonBuilder
    }

    /**
     * Cancels all downloads
     */
    fun cancelAll() {
        // Cancels every coroutine started on the default scope, uploads included, but not
        // transfers started on a caller-supplied scope. The scope itself stays active, so later
        // transfers can still run on it.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Cancels a transfer for a given tag
     *
     * @param tag The [UploadChunked.UploadTag] for the upload or the [FileSource] for a download
     */
    fun cancel(tag: Any) {
        // Cancelling the deferred alone does not stop network traffic, so queued and running HTTP
        // calls whose request tag equals the given tag are cancelled too.
        cancelTagTransfers(tag)

        APIConfig.getClient().dispatcher.queuedCalls()
            .filter { tag == it.request().tag() }
            .forEach { it.cancel() }

        APIConfig.getClient().dispatcher.runningCalls()
            .filter { tag == it.request().tag() }
            .forEach { it.cancel() }

        // The progress entry is removed with the same tag the caller passed in.
        ProgressManager.getInstance().removeProgress(tag)
    }

    /**
     * Downloads a file
     *
     * @param fileSource The file to download
     * @param canShowProgressBar If true the progress will be shown globally
     * @param keepFinishedProgress If true a finished progress will not get deleted
     * @param createUnencryptedFile Whether an unencrypted file should be created
     */
    fun downloadFile(
        fileSource: FileSource,
        canShowProgressBar: Boolean,
        keepFinishedProgress: Boolean,
        createUnencryptedFile: Boolean,
        listener: DownloadListener
    ) {
        launchCoroutine {
            val defResult =
                enqueueDownload(
                    scope,
                    fileSource,
                    canShowProgressBar,
                    keepFinishedProgress,
                    createUnencryptedFile
                )
            val def = defResult.getOrNull()
            // The enqueue step failed before a download started; a missing exception falls back to
            // UNKNOWN_ERROR.
            if (def == null) {
                listener.onDownloadFailed(
                    defResult.exceptionOrNull() ?: ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR)
                )
            } else {
                // A Result holds either a value or an exception, so the listener receives exactly
                // one of onError or onSuccess.
                val result = def.await()
                result.exceptionOrNull()?.let { listener.onDownloadFailed(it) }
                result.getOrNull()?.let { listener.onDownloadFinished(it) }
            }
        }
    }

    fun getTransferCount(transferType: TransferType): Int {
        return when (transferType) {
            TransferType.DOWNLOAD -> downloads.size
            // With no decryption manager the count is 0.
            TransferType.DECRYPT -> App.getDecryptionManager()?.getRunningCount() ?: 0
            TransferType.UPLOAD -> uploads.size
        }
    }

    /**
     * Checks if a file is currently downloading
     *
     * @param fileSource The file to check
     * @return True if the file is currently downloading, false otherwise.
     */
    fun isDownloading(fileSource: FileSource): Boolean {
        return downloads[fileSource] != null
    }

    /**
     * Starts a chunked upload of a file.
     *
     * @param coroutineScope The [CoroutineScope] to use
     * @param data The [UploadData] to upload
     * @return Pair with the process and the corresponding tag.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun startChunkedUpload(coroutineScope: CoroutineScope, data: UploadData): Pair<Deferred<Result<UploadChunked.FileInfo>>, UploadChunked.UploadTag> {
        // The same tag is the map key and the cancel handle returned to the caller.
        val tag = data.toUploadTag()
        val chunked = UploadChunked(APIConfig.getApiUrl() + "/file/upload_chunk", data, tag)
        val def = coroutineScope.async(start = CoroutineStart.LAZY) {
            try {
                chunked.uploadFile()
            } finally {
                uploads.remove(tag)
            }
        }
        // Registered so that cancel and getTransferCount can see the upload; the finally block
        // removes it when the upload ends.
        uploads[tag] = def
        def.start()
        logTransferCounts()
        return Pair(def, tag)
    }
    // endregion
}
