/*
 * Serves a file behind a content or file Uri through the ContentResolver. Size and name are read
 * from the provider's OpenableColumns; a file: Uri takes its size from its path instead, and only
 * a file: Uri yields a File from getFile.
 */
package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import kotlinx.parcelize.Parcelize
import java.io.File
import java.io.InputStream

/** A file behind a content address, e.g. one the user picked in the system's file picker. */
@Parcelize
class UriFileProvider(val uri: Uri) : FileProvider<Uri> {

    fun getSource(): Uri = uri

    override fun getIdentifier(): String = uri.toString()

    override val content: Uri
        get() = uri

    /**
     * Queries only the column name and reads its first row with read. A null cursor, a missing
     * column, an empty result or a null value all give null.
     */
    private fun <T> column(context: Context, name: String, read: (android.database.Cursor, Int) -> T): T? =
        context.contentResolver.query(uri, arrayOf(name), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(name)
            if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) read(cursor, index) else null
        }

    override suspend fun getFileSize(context: Context): Long? =
        if (uri.scheme == "file") uri.path?.let { File(it).length() } else column(context, OpenableColumns.SIZE) { c, i -> c.getLong(i) }

    override suspend fun openInputStream(context: Context, forceLoad: Boolean): InputStream? =
        context.contentResolver.openInputStream(uri)

    override suspend fun getFile(context: Context, forceLoad: Boolean): File? = uri.path?.let(::File)?.takeIf { uri.scheme == "file" }

    override fun getName(context: Context): String =
        column(context, OpenableColumns.DISPLAY_NAME) { c, i -> c.getString(i) } ?: uri.lastPathSegment.orEmpty()
}
