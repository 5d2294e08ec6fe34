/*
 * Releases the upload data and then closes the plain stream and the optional encrypted stream,
 * logging any IOException instead of rethrowing it.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin_api.params.cloud.UploadData
import de.heinkingmedia.zennolin.stashlog.logError

import java.io.FileOutputStream
import java.io.IOException

fun closeUploadStreams(
    data: UploadData,
    stream: FileOutputStream,
    encryptedStream: FileOutputStream?
) {
    // If one step throws, the steps after it in this block do not run.
    try {
        data.release()
        stream.close()
        encryptedStream?.close()
    } catch (e: IOException) {
        UploadManager.logError("upload error -> error closing streams", e)
    }
}
