package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import java.io.InputStream
import kotlinx.coroutines.runBlocking
import de.heinkingmedia.zennolin.stashlog.logError
import de.weldetia.zennolin.coroutines.launchInBackground

/** The size of [fileProvider]'s file, -1 when unknown; blocks, so off the main thread. */
fun getFileSize(fileProvider: FileProvider<*>, context: Context): Long =
    runBlocking { fileProvider.getFileSize(context) } ?: -1

/** A stream of [fileProvider]'s file, loaded anew where [forceLoad] is 1; blocks, so off the main thread. */
fun openInputStream(fileProvider: FileProvider<*>, context: Context, forceLoad: Byte): InputStream? =
    runBlocking { fileProvider.openInputStream(context, forceLoad == 1.toByte()) }

/** Hands a stream of [fileProvider]'s file (loaded anew where [forceLoad]) to [callback], in the background. */
fun getInputStreamAsync(fileProvider: FileProvider<*>, context: Context, callback: FileProvider.GetInputStreamAsyncCallbackBackground, forceLoad: Boolean) {
    launchInBackground {
        val stream = try {
            fileProvider.openInputStream(context, forceLoad)
        } catch (e: Exception) {
            logError("Couldn't open the file " + fileProvider.getIdentifier(), e)
            null
        }
        callback.getInputStream(stream)
    }
}
