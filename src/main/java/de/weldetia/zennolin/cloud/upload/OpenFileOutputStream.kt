/*
 * Opens a stream that overwrites the given file from its start.
 */
package de.weldetia.zennolin.cloud.upload

import java.io.File
import java.io.FileOutputStream

fun openFileOutputStream(file: File): FileOutputStream {
    return FileOutputStream(file)
}
