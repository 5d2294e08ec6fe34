/*
 * Serves a file already on the device: size, stream and file come straight from the File. After an
 * upload, onUploadFinished may delete it.
 */
package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import kotlinx.parcelize.Parcelize
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/** A file on the device; it is deleted after an upload as [deleteOnResult] says. */
@Parcelize
class LocalFileProvider(val file: File, val deleteOnResult: DeleteOnResult = DeleteOnResult.NEVER) : FileProvider<File> {

    /**
     * NEVER keeps the file. SUCCESS deletes it only after a successful upload, so a failed upload
     * keeps it.
     */
    enum class DeleteOnResult { NEVER, SUCCESS }

    fun getSource(): File = file

    override fun getIdentifier(): String = file.absolutePath

    override val content: File
        get() = file

    /**
     * File.length gives 0 for a missing file, so the size is never null here.
     */
    override suspend fun getFileSize(context: Context): Long? = file.length()

    /**
     * A missing file gives null rather than a FileNotFoundException.
     */
    override suspend fun openInputStream(context: Context, forceLoad: Boolean): InputStream? =
        if (file.exists()) FileInputStream(file) else null

    override suspend fun getFile(context: Context, forceLoad: Boolean): File? = file

    override fun getName(context: Context): String = file.name

    override fun onUploadFinished(success: Boolean) {
        if (success && deleteOnResult == DeleteOnResult.SUCCESS) file.delete()
    }
}
