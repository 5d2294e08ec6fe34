package de.weldetia.zennolin.async

import de.weldetia.zennolin.file_management.FileCryptoUtils
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.model.enums.ZennolinFileExtensions
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.APIUtils.RequestUtils
import de.weldetia.zennolin_api.APIUtils.RequestUtils.ConnectionStatusException
import de.weldetia.zennolin_api.APIUtils.RequestUtils.InvalidSignatureException
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.RequestType
import de.weldetia.zennolin_api.params.cloud.DownloadData
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.toDownloadUrl
import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URI
import java.security.GeneralSecurityException
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import de.weldetia.zennolin_api.APIUtils.FileUtils as ApiFileUtils

/**
 * Downloads the file of a [FileSource]. If the [DownloadData] marks the data as encrypted, the
 * received stream is decrypted first. The data is then written through the encryption output stream
 * of [FileCryptoUtils] and, if requested, also into a temporary unencrypted file, which is renamed
 * to the output file at the end.
 *
 *
 * The result holds the output [File] or the error that occurred.
 */
class DownloadAction private constructor(
    /**
     * @param downloadData An attached data collection of download request.
     * @param fileSource       Input information about the source attributes, including data about encryption.
     * @param downloadProgressTag     Input tag that is passed on to the download request.
     * @param createUnencryptedFile Input boolean. If set to true, the data is going to be also streamed into a temporary
     * file, which is renamed to the returned output file.
     */
    private val downloadData: DownloadData?,
    private val fileSource: FileSource,
    private val downloadProgressTag: Any?,
    private val createUnencryptedFile: Boolean = true,
) {
    // The prepared encryption. Contains the encryption output stream and the encrypted file
    private var encryptionResult: FileCryptoUtils.EncryptionOutputStreamResult? = null
    private var outputFile: File? = null

    companion object {

        /**
         * Factory-method for the [DownloadAction] constructor.
         *
         * @param downloadData An attached data collection of download request.
         * @param fileSource       Input information about the source attributes, including data about encryption.
         * @param downloadProgressTag     Input tag that is passed on to the download request.
         * @param createUnencryptedFile Input boolean. If set to true, the data is going to be also streamed into a temporary
         * file, which is renamed to the returned output file.
         * @return new instance of DownloadAction
         */
        @JvmStatic
        fun newInstance(
            downloadData: DownloadData?,
            fileSource: FileSource,
            downloadProgressTag: Any?,
            createUnencryptedFile: Boolean
        ): DownloadAction {
            return DownloadAction(downloadData, fileSource, downloadProgressTag, createUnencryptedFile)
        }
    }

    /**
     * Runs the download. On cancellation the created files are cleaned up before the
     * cancellation is passed on.
     */
    suspend fun download(): Result<File> {
        try {
            return executeRequest()
        } catch (e: CancellationException) {
            logInfo("Download for file ${fileSource.url} was cancelled")
            // Cleanup runs while the job is already cancelled. Without NonCancellable this
            // withContext would throw at once and the files would stay behind.
            withContext(Dispatchers.IO + NonCancellable) {
                cleanup()
                logInfo("Cleanup done")
            }
            // Rethrow the same exception so callers still see the cancellation instead of a
            // Result.
            throw e
        }
    }

    fun getFilePath(): String {
        // Empty until downloadBody has picked the output file, so errors raised while checking the
        // response carry an empty path.
        return outputFile?.absolutePath ?: ""
    }


    private fun cleanup() {

        //cleanup output file and temp file
        outputFile?.run {
            FileUtils.deleteFilesRecursively(this, true)
            val tmpDownloadFile =
                File(absolutePath + ZennolinFileExtensions.TMP_DOWNLOAD.getName())
            val deleted = FileUtils.deleteLocalFile(tmpDownloadFile)
            logInfo("deleted file %s ? %b", tmpDownloadFile.name, deleted)
        }

        //finalize a pending encryption as not successful
        encryptionResult?.let { result ->
            try {
                // encryptionResult is only set once prepareEncryption succeeded. Passing false
                // marks the pending encryption as not successful.
                FileCryptoUtils.getInstance().finalizeEncryption(result, fileSource, false)
            } catch (ex: GeneralSecurityException) {
                logError("failed to finalize the encryption after download: ", ex)
            } catch (ex: IOException) {
                logError("failed to finalize the encryption after download: ", ex)
            }
        }
    }

    /**
     * Executes the download request for [fileSource] and handles its response.
     */
    private suspend fun executeRequest(): Result<File> {

        // If downloadData is null, isTrue yields false and the login check is skipped.
        if (downloadData?.isClientKeyRequired().isTrue() && !APIConfig.isLoggedIn()) {
            return Result.failure(ZennolinAppErrorException(AppErrors.NOT_LOGGED_IN))
        }
        val fileUrl: String?

        try {
            // URI.create throws IllegalArgumentException on malformed input. A relative URL gives
            // a null scheme, which never matches the megolm scheme.
            fileUrl = URI.create(fileSource.url).scheme
        } catch (e: IllegalArgumentException) {
            logWarning("Got a download URL that violates RFC 2396")
            return Result.failure(e)
        }

        // Both branches change fileSource itself, so the rewritten URL and request type stay on
        // the object after this call.
        if (fileUrl == APIConfig.megolmConfig.uriScheme) {
            // The workaround fetches the converted URL by GET without client key or device id.
            // Otherwise the original URL travels in the mxc parameter and the request goes to the
            // API download endpoint.
            if (FeatureUtils.isEnabled("MEGOLM_DOWNLOAD_WORKAROUND")) {
                fileSource.url = fileSource.url.toDownloadUrl()
                fileSource.requestType = RequestType.GET
                downloadData?.setClientKey(null)
                downloadData?.setDeviceId(null)
            } else {
                downloadData?.setMxcUrl(fileSource.url)
                fileSource.url = ApiFileUtils.getDownloadUrl()
            }
        }

        // Stop before opening a connection if the job was cancelled while the request was
        // prepared.
        coroutineContext[Job]?.ensureActive()

        return try {
            val call: Call
            //Check if POST or GET request
            if (fileSource.requestType === RequestType.POST) {
                // Without downloadData the POST is sent with no parameters.
                val paramMap = downloadData?.toParamMap() ?: HashMap(0)
                //DownloadProgressTag could be null
                call = RequestUtils.createPostCall(fileSource.url, downloadProgressTag, paramMap)
            } else {
                call = RequestUtils.createGetCall(fileSource.url, downloadProgressTag)
            }

            // execute() blocks until the headers arrive; an IOException from it is mapped below.
            handleResponse(call.execute())
        } catch (e: IOException) {
            // Only an IOException whose cause's cause reports "network is unreachable" becomes
            // NO_NETWORK. Locale.ROOT keeps lowercasing independent of the device language. A
            // shorter cause chain gives null, so the original exception is returned.
            val noNetwork = e.cause?.cause?.message?.lowercase(Locale.ROOT)?.contains("network is unreachable")
            if (noNetwork.isTrue()) {
                Result.failure(ZennolinAppErrorException(AppErrors.NO_NETWORK))
            } else {
                Result.failure(e)
            }
        }
    }


    /**
     * Handles the response from the server depending on its status code and body.
     * If all goes well, the possibly encrypted download data is written through
     * [downloadBody].
     *
     * @param response Response from the download server.
     * @return Returns the downloaded [File] or the error that occurred.
     */
    @Throws(IOException::class)
    private suspend fun handleResponse(response: Response): Result<File> {
        val responseCode = response.code

        //response body is null sometimes!
        val responseBody = response.body
        val error: Throwable

        // A non-2xx status or a missing body fails with the HTTP status code, and nothing is
        // written.
        if (response.isSuccessful && responseBody != null) {
            //We will download the body and that returns directly an result from the download procedure
            val result = checkResponseError(responseBody, responseCode)

            if (result.isSuccess) {
                return downloadBody(responseBody)
            } else {
                error = result.exceptionOrNull() ?: ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR)
            }
        } else {
            error = ServerErrorException(
                getFilePath(), Error(responseCode, "http_error", "HTTP $responseCode", getFilePath())
            )
        }
        response.close()
        return Result.failure(error)
    }

    /**
     * Handles and creates error from [ResponseBody] depending on its JSON content.
     *
     * @param responseBody Expects the response body in order to read the mime type. The function
     * itself is backed by [RequestUtils.parseResponseBody].
     * @param responseCode The HTTP status code.
     * @return Returns a successful result if the body is no JSON, otherwise a failure holding
     * a [ServerErrorException].
     */
    @Throws(IOException::class)
    private fun checkResponseError(responseBody: ResponseBody, responseCode: Int): Result<Boolean> {
        val mimeType = responseBody.contentType()
        var error: Error? = null
        //A JSON body means the server answered with an error instead of the file.
        //A missing Content-Type header is treated as file data
        if (mimeType?.subtype == "json") {
            try {
                RequestUtils.parseResponseBody(responseBody)
            } catch (e: JSONException) {
                logError("json Exception in parsing: ", e)
                error = Error(
                    ErrorCode.JSON_ERROR, "JSON-Fehler",
                    "An unexpected error occurred while processing the data", getFilePath()
                )

            } catch (cStatusException: ConnectionStatusException) {
                if (cStatusException.isSessionError) {
                    logError("Session error: ", cStatusException)
                } else {
                    error = Error(
                        responseCode,
                        cStatusException.status.shortMessage,
                        cStatusException.status.message,
                        getFilePath()
                    )
                }
            } catch (e: InvalidSignatureException) {
                error = Error(
                    ErrorCode.INVALID_SIGNATURE_ERROR, "Invalid signature", e.message
                        ?: "", getFilePath()
                )
            }

            val err = error?.let { ServerErrorException(getFilePath(), it) }
                ?: ServerErrorException(getFilePath(), UnknownError(getFilePath()))
            return Result.failure(err)
        }
        return Result.success(true)
    }

    /**
     * Writes a [ResponseBody] object through the prepared encryption and, if
     * [createUnencryptedFile] is set, into a temporary file that is renamed to the output file.
     * The streams are closed in any case.
     *
     * @return Returns the output [File] or the error that occurred.
     */
    private suspend fun downloadBody(responseBody: ResponseBody): Result<File> {
        //streams that are closed when the download ends
        var receivedFileOutputStream: FileOutputStream? = null
        var receivedFileInputStream: InputStream? = null

        try {
            var inputStream = responseBody.byteStream()
            receivedFileInputStream = inputStream
            if (null != downloadData) {
                val key = downloadData.getEncryptionKey()
                // Decryption only applies when the data is flagged encrypted and a key exists.
                // Otherwise the raw body bytes are stored as received.
                if (downloadData.isEncrypted() && null != key) {
                    // Encrypted data without encryption info or an algorithm cannot be read and
                    // fails as CRYPTO_ERROR.
                    val encryptionAlgorithm = fileSource.fileInfo.encryptionData ?: return Result.failure(
                        ZennolinAppErrorException(AppErrors.CRYPTO_ERROR)
                    )
                    val encryption = encryptionAlgorithm.algorithm
                        ?: return Result.failure(ZennolinAppErrorException(AppErrors.CRYPTO_ERROR))
                    try {
                        inputStream = CryptoUtils.createCryptoStream(
                            true,
                            inputStream,
                            key,
                            downloadData.getIv(),
                            encryption
                        ).stream
                    } catch (e: IllegalStateException) {
                        return Result.failure(ZennolinAppErrorException(AppErrors.CRYPTO_ERROR))
                    }
                }
            }

            // Kept so the finally block closes the outermost stream, which also covers the body
            // stream when a crypto stream wraps it.
            receivedFileInputStream = inputStream

            try {
                // A failed preparation is only logged here and turns into CRYPTO_ERROR just below.
                encryptionResult = FileCryptoUtils.getInstance().prepareEncryption(File(fileSource.fileInfo.name))
            } catch (ex: GeneralSecurityException) {
                logError("failed to prepare the encryption before download: ", ex)
                encryptionResult = null
            }

            //if encryption result is null that directly return error
            val theEncryptionResult = encryptionResult ?: return Result.failure(
                ZennolinAppErrorException(
                    AppErrors.CRYPTO_ERROR
                )
            )

            val encryptedOutputStream = theEncryptionResult.outputStream
            // Set before any data is written, so a cancellation during the copy lets cleanup find
            // and delete this file.
            outputFile = File(Config.getDownloadsDirectory(), theEncryptionResult.file.name)
            // The temporary file is the output path plus the TMP_DOWNLOAD suffix; cleanup derives
            // the same name.
            val tmpDownloadFile = File(outputFile!!.absolutePath + ZennolinFileExtensions.TMP_DOWNLOAD.getName())
            // An existing temporary file is reused. FileOutputStream truncates it, so old content
            // does not survive.
            if (!tmpDownloadFile.exists() && createUnencryptedFile) {
                FileUtils.createNewFileWithParents(tmpDownloadFile)
            }
            if (createUnencryptedFile) {
                receivedFileOutputStream = withContext(Dispatchers.IO) { FileOutputStream(tmpDownloadFile) }
            }

            // Each chunk goes to the encrypted stream and, if requested, to the temporary file, so
            // both hold the same bytes.
            copyStreams(inputStream, receivedFileOutputStream, encryptedOutputStream)

            try {
                // Finalized as successful only after the whole body was copied. Failures here are
                // returned, and the temporary file is not renamed.
                FileCryptoUtils.getInstance().finalizeEncryption(theEncryptionResult, fileSource, true)
            } catch (ex: GeneralSecurityException) {
                logError("failed to finalize the encryption after download: ", ex)
                return Result.failure(ex)
            } catch (ex: IOException) {
                logError("failed to finalize the encryption after download: ", ex)
                return Result.failure(ex)
            }

            // just a safety first.
            receivedFileOutputStream?.run {
                withContext(Dispatchers.IO) {
                    flush()
                }
            }

            val targetFile = outputFile!!
            if (createUnencryptedFile) {
                targetFile.parentFile?.mkdirs()
                tmpDownloadFile.renameTo(targetFile)
            }
            return Result.success(targetFile)
        } catch (e: IOException) {
            logError("Error while downloading file", e)
            withContext(Dispatchers.IO + NonCancellable) {
                cleanup()
            }
            return Result.failure(e)
        } finally {
            // Closing must also happen when the coroutine was cancelled, hence NonCancellable.
            withContext(Dispatchers.IO + NonCancellable) {
                receivedFileOutputStream?.close()
                receivedFileInputStream?.close()
            }
        }
    }

    /**
     * @param sourceStream                The source [InputStream] instance.
     * @param unencryptedOutputStream The unencrypted target [OutputStream] instance.
     * @param encryptedOutputStream The encrypted target [OutputStream] instance.
     */
    private suspend fun copyStreams(
        sourceStream: InputStream,
        unencryptedOutputStream: OutputStream?,
        encryptedOutputStream: OutputStream?
    ) {
        withContext(Dispatchers.IO) {
            // DEFAULT_BUFFER_SIZE is 8192 bytes, so a 20000-byte body is copied in reads of at
            // most 8192 bytes each.
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var read: Int

            /*
             * will consume and write the stream until InputStream#read(byte[])
             * returns -1 which indicates, that there is no data left on the current stream.
             */
            while (sourceStream.read(buffer).also { read = it } != -1) {
                // read can be less than the buffer size, so only the first read bytes of the
                // buffer are written.
                encryptedOutputStream?.write(buffer, 0, read)
                unencryptedOutputStream?.write(buffer, 0, read)
                // stop copying as soon as the coroutine was cancelled
                coroutineContext[Job]?.ensureActive()
            }
        }
    }

}
