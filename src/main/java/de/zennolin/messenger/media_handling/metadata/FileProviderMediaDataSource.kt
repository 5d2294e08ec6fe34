package de.zennolin.messenger.media_handling.metadata

import android.content.Context
import android.media.MediaDataSource

import de.weldetia.zennolin.globals.App
import de.zennolin.messenger.core.extensions.unsetByte
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.getFileSize
import de.zennolin.messenger.file_handling.file_provider.openInputStream

import java.io.InputStream

/**
 * implementation of an [android.media.MediaDataSource].
 * requires a file provider and the file size.
 * wraps several calls to load a part of the file into an input stream.
 */
data class FileProviderMediaDataSource(
    val fileProvider: FileProvider<*>,
    val fileSize: Long,
    val forceLoad: Byte = unsetByte()
) : MediaDataSource() {

    /** the current input stream */
    var stream: InputStream? = null
    /** the current position within the stream */
    var streamPosition = 0L

    /** creates a data source for a file provider */
    constructor(fileProvider: FileProvider<*>, context: Context, forceLoad: Byte = unsetByte()) :
            this(fileProvider, getFileSize(fileProvider, context), forceLoad)

    override fun close() {
        stream?.close()
    }

    override fun getSize(): Long = fileSize

    /**
     * Returns bytes read, 0 for an empty request, or -1 for a position outside 0..fileSize or end
     * of stream.
     */
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        if (size == 0) return 0
        if (position !in 0..fileSize) return -1

        // check if the stream needs to be read again
        // especially the case if we need to go "back"
        if (position < streamPosition || stream == null) {
            stream?.close()
            // The application context is fetched on each reopen rather than kept by this data
            // source.
            stream = openInputStream(fileProvider, App.requireContext(), forceLoad)
            streamPosition = 0L
        }

        var skipped = 0L
        while (skipped < position - streamPosition) {
            val step = stream?.skip(position - streamPosition - skipped) ?: break
            if (step > 0) {
                skipped += step
                continue
            }
            if ((stream?.read() ?: -1) == -1) break
            skipped++
        }
        val read = stream?.read(buffer, offset, size) ?: -1

        // update the data
        if (read == -1) {
            // At end of stream the position is pinned to fileSize so any earlier position forces a
            // reopen.
            streamPosition = fileSize
        } else {
            streamPosition += skipped + read
        }
        return read
    }
}
