/*
 * Copies each chunk that a MitmInputStream intercepts into a local file stream and, if one is
 * given, an encrypted file stream. Write and flush errors are logged and not rethrown.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin_api.customs.MitmInputStream
import de.heinkingmedia.zennolin.stashlog.logError

import java.io.FileOutputStream
import java.io.IOException

class UploadStreamListener(
    private val outputStream: FileOutputStream,
    private val encryptedStream: FileOutputStream?
) : MitmInputStream.OnInterceptListener {
    override fun flushStreams() {
        try {
            outputStream.flush()
        } catch (e: IOException) {
            UploadManager.logError("failed to flush outputStream; ", e)
        }
        // A separate try means a failed flush of the first stream still lets the encrypted stream
        // flush.
        try {
            encryptedStream?.flush()
        } catch (e: IOException) {
            UploadManager.logError("failed to flush encrypted outputStream; ", e)
        }
    }

    override fun onChunkUploaded(bytes: ByteArray?, readBytes: Int) {
        // Stops write(bytes, 0, readBytes) from receiving a negative length.
        if (readBytes <= 0) return
        try {
            outputStream.write(bytes, 0, readBytes)
            // This runs only if the plain write succeeded; otherwise the encrypted copy of this
            // chunk is skipped.
            encryptedStream?.write(bytes, 0, readBytes)
        } catch (e: IOException) {
            UploadManager.logError("onChunkUploaded", e)
        }
    }
}
