package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.file_management.FileCryptoUtils
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.utils.FileUtils
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * A file of the app's files (a [FileSource]): read from its copy on the device, which is kept
 * encrypted with the app's key or plain; a file without a copy is downloaded where [download] is
 * set or a load is forced.
 */
@Parcelize
class FileSourceProvider(private val fileSource: @RawValue FileSource, private val download: Boolean) : FileProvider<FileSource> {

    override fun getIdentifier(): String = "file:" + fileSource.fileId

    override val content: FileSource
        get() = fileSource

    override suspend fun getFileSize(context: Context): Long? = fileSource.size?.takeIf { it >= 0 }

    override suspend fun openInputStream(context: Context, forceLoad: Boolean): InputStream? {
        val local = FileUtils.getExistsCheckResult(fileSource)
        val file = local.file
        return when {
            file == null || !local.exists() -> getFile(context, forceLoad)?.let(::FileInputStream)
            local.type == FileUtils.ExistingFileType.ENCRYPTED || local.type == FileUtils.ExistingFileType.ENCRYPTED_DEPRECATED ->
                FileCryptoUtils.getInstance().openDecryptedInputStream(FileCryptoUtils.getEncryptedFile(file))
            else -> FileInputStream(file)
        }
    }

    override suspend fun getFile(context: Context, forceLoad: Boolean): File? {
        val local = FileUtils.getExistsCheckResult(fileSource)
        if (local.exists() && local.type == FileUtils.ExistingFileType.LOCAL && !forceLoad) return local.file
        if (!download && !forceLoad) return null
        return FileTransferManager.enqueueDownload(fileSource = fileSource, canShowProgressBar = false,
            keepFinishedProgress = false, createUnencryptedFile = true).getOrNull()?.await()?.getOrNull()
    }

    override fun getName(context: Context): String = fileSource.properties.name
}
