package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import android.os.Parcelable
import java.io.File
import java.io.InputStream

/** Where the bytes of a file to send or show are found: a local file, a content address, the cloud. */
interface FileProvider<T> : Parcelable {
    /** Names the file among the others of its kind. */
    fun getIdentifier(): String

    /** What the provider holds (the file, the address, ...). */
    val content: T

    /** The size in bytes, null (or -1) when unknown. */
    suspend fun getFileSize(context: Context): Long?

    suspend fun openInputStream(context: Context, forceLoad: Boolean = false): InputStream?

    suspend fun getFile(context: Context, forceLoad: Boolean = false): File?

    /** The file's name with its extension. */
    fun getName(context: Context): String

    /** Told the end of an upload of the file. */
    fun onUploadFinished(success: Boolean) {}

    /** The language of a text file, for its highlighting: its name's extension. */
    fun language(context: Context): String = getName(context).substringAfterLast('.', "").lowercase()

    /** Gets the stream of [getInputStreamAsync], off the main thread; null where the file can't be read. */
    interface GetInputStreamAsyncCallbackBackground {
        fun getInputStream(inputStream: InputStream?)
    }
}
