/*
 * Flushes and then closes a file output stream; any IOException reaches the caller.
 */
package de.weldetia.zennolin.cloud.upload

import java.io.FileOutputStream

fun closeFileStream(stream: FileOutputStream) {
    stream.flush()
    stream.close()
}
