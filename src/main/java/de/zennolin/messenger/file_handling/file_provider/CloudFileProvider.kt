/*
 * Wraps a cloud File as a file provider: its size and name come from the file's own fields, while
 * its content is only reachable through a download. getFile asks FileTransferManager for an
 * unencrypted copy and waits for it, and openInputStream opens that copy.
 */
package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin_api.model.cloud.File
import kotlinx.parcelize.Parcelize
import java.io.FileInputStream
import java.io.InputStream

/** A file of the cloud; its content is downloaded when it is read. */
@Parcelize
class CloudFileProvider(private val file: File) : FileProvider<File> {

    fun getFile(): File = file

    override fun getIdentifier(): String = "cloud:" + file.getIDPrimitive()

    override val content: File
        get() = file

    /**
     * A negative fileSize counts as unknown and becomes null.
     */
    override suspend fun getFileSize(context: Context): Long? = file.fileSize.takeIf { it >= 0 }

    override suspend fun openInputStream(context: Context, forceLoad: Boolean): InputStream? =
        getFile(context, forceLoad)?.let(::FileInputStream)

    /**
     * A download that can't be enqueued or that fails gives null instead of throwing.
     */
    override suspend fun getFile(context: Context, forceLoad: Boolean): java.io.File? =
        FileTransferManager.enqueueDownload(fileSource = FileSource(file), canShowProgressBar = false,
            keepFinishedProgress = false, createUnencryptedFile = true).getOrNull()?.await()?.getOrNull()

    override fun getName(context: Context): String = file.name
}
