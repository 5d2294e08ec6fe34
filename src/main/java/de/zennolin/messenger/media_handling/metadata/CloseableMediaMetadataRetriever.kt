/*
 * Wraps MediaMetadataRetriever so it can be closed like any AutoCloseable, fed from several kinds
 * of file provider, and asked for thumbnails and duration. setDataSource must run before any
 * query, and it picks the source by the provider's type. getAudioThumbnail and getVideoThumbnail
 * both prefer the embedded picture. Every bitmap they return passes through
 * resizeAndRecycleIfNeeded, which only shrinks it when a maxSize was given.
 */
package de.zennolin.messenger.media_handling.metadata

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build

import androidx.annotation.Keep

import de.weldetia.zennolin.utils.BitmapUtils
import de.heinkingmedia.zennolin.stashlog.logException
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.unsetByte
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import de.zennolin.messenger.file_handling.file_provider.RawResourceFileProvider
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider

import java.io.IOException

@Keep
class CloseableMediaMetadataRetriever : MediaMetadataRetriever(), AutoCloseable {
    /**
     * Releasing frees the retriever's native resources, so no query may follow close, for example
     * after a use block ends.
     */
    override fun close() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            release()
        } else {
            release()
        }
    }

    /** returns embedded audio thumbnail */
    @JvmOverloads
    fun getAudioThumbnail(maxSize: Int = unsetInt()): Bitmap? {

        // Audio without embedded cover art yields null, and so does artwork that decodeByteArray
        // cannot decode.
        val artwork = embeddedPicture ?: return null
        val artworkBitmap =
            BitmapFactory.decodeByteArray(artwork, 0, artwork.size) ?: return null

        return resizeAndRecycleIfNeeded(artworkBitmap, maxSize)
    }

    /**
     * returns video thumbnail of a target size
     * or if not available a frame that is extracted at a given time position
     */
    @JvmOverloads
    fun getVideoThumbnail(
        maxSize: Int = unsetInt(),
        targetTime: Long = unsetLong()
    ): Bitmap? {
        var thumbnail: Bitmap? = null

        // An embedded picture wins over any extracted frame, even when a targetTime is given.
        val artwork = embeddedPicture
        if (artwork != null) {
            thumbnail = BitmapFactory.decodeByteArray(artwork, 0, artwork.size)
        }

        if (thumbnail == null) {
            var time: Long = targetTime
            if (time.isUnset()) {
                // A missing duration gives 0 / 2 = 0, so the frame is taken from the start.
                time = (extractMetadata(METADATA_KEY_DURATION)?.toLong() ?: 0L) / 2
            }
            // Converts milliseconds to microseconds; without a targetTime the halved duration is
            // used, e.g. 10000 ms gives 5,000,000 µs, the midpoint.
            thumbnail = getFrameAtTime(time * 1000, OPTION_CLOSEST_SYNC)
        }

        return if (thumbnail != null) resizeAndRecycleIfNeeded(thumbnail, maxSize) else null
    }

    /**
     * returns a scaled bitmap and recycles [bitmap] if necessary.
     * returns [bitmap] if no recycling should be done
     */
    private fun resizeAndRecycleIfNeeded(bitmap: Bitmap, maxSize: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        // Scales only when maxSize is set and either side exceeds it. For example, 1920x1080 with
        // maxSize 512 is resized, while 400x300 with 512 is returned unchanged.
        return if (maxSize != unsetInt() && (maxSize < width || maxSize < height)) {
            val scaledBitmap: Bitmap = BitmapUtils.resizeBitmap(bitmap, maxSize)
            // resizeBitmap may hand back the same instance, and recycling it then would return an
            // unusable bitmap.
            if (bitmap !== scaledBitmap) {
                bitmap.recycle()
            }

            scaledBitmap
        } else bitmap
    }

    fun getDuration(): Long? {
        // Gives null both when the key is absent and when its value is not a number.
        return extractMetadata(METADATA_KEY_DURATION)?.toLongOrNull()
    }

    /** sets the file datasource dependent on the environment */
    fun setDataSource(fileProvider: FileProvider<*>, context: Context, forceLoad: Byte = unsetByte()) {
        // Errors in the raw-resource and fallback branches are logged and leave the retriever
        // without a source. Errors from the Uri and local-file branches are not caught here.
        when (fileProvider) {
            is UriFileProvider -> setDataSource(context, fileProvider.getSource())
            is LocalFileProvider -> {
                // On API 30 and newer a file URI string is passed; older versions get the plain
                // path.
                setDataSource(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        fileProvider.getSource().toURI().toString()
                    } else {
                        fileProvider.getSource().path
                    }
                )
            }
            is RawResourceFileProvider -> {
                val resID = fileProvider.getSource()
                // try to retrieve file descriptor
                val afd = try {
                    context.resources.openRawResourceFd(resID)
                } catch (e: IOException) {
                    logException(
                        this,
                        "failed to get metadata Retriever File descriptor",
                        e
                    )
                    return
                }

                // try to set the datasource to the metadata Retriever
                try {
                    // The descriptor covers a region given by startOffset and length, so both must
                    // be passed. use closes the descriptor once setDataSource returns.
                    afd.use { setDataSource(afd.fileDescriptor, afd.startOffset, afd.length) }
                } catch (e: IOException) {
                    logException(
                        this,
                        "failed to get metadata Retriever File descriptor",
                        e
                    )
                    return
                }
            }
            else -> {
                try {
                    // Any other provider is streamed through a MediaDataSource, which reads the
                    // file size on construction. Only this branch passes forceLoad on.
                    setDataSource(FileProviderMediaDataSource(fileProvider, context, forceLoad))
                } catch (exception: Exception) {
                    logException(this, "exception while setting the file provider ", exception)
                }
            }
        }
    }

}
