/*
 * Serves an in-memory byte array with a given name as a Parcelable FileProvider. Its size and
 * streams come straight from the array, but no File can be produced.
 */
package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream

@Parcelize
class BytesFileProvider(
    val bytes: ByteArray,
    val fileName: String
) : FileProvider<ByteArray>, Parcelable {

    override fun getIdentifier(): String {
        // ByteArray.hashCode is identity-based, so two providers with equal contents usually get
        // different identifiers.
        return "$fileName; ${bytes.hashCode()}"
    }

    override val content: ByteArray
        get() = bytes

    override suspend fun getFileSize(context: Context): Long? {
        return bytes.size.toLong()
    }

    override suspend fun openInputStream(
        context: Context,
        forceLoad: Boolean
    ): InputStream? {
        return ByteArrayInputStream(bytes)
    }

    override suspend fun getFile(context: Context, forceLoad: Boolean): File? {
        // Always throws, so the data is reachable only through the content property and
        // openInputStream.
        throw UnsupportedOperationException("File exists only in memory as bytes")
    }

    override fun getName(context: Context): String {
        return fileName
    }


}
