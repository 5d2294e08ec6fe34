package de.weldetia.zennolin.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import de.weldetia.zennolin.utils.BitmapUtils.BitmapResult
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import java.io.ByteArrayOutputStream
import kotlin.math.max

/** Images read through a [FileProvider]: their size, downsized copies and previews. */
object ImageFileProviderUtils {
    private const val THUMBNAIL_SIZE = 256

    /** The image's width and height, null when it is no image. */
    suspend fun getImageSize(context: Context, fileProvider: FileProvider<*>): Pair<Int, Int>? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        (fileProvider.openInputStream(context) ?: return null).use { BitmapFactory.decodeStream(it, null, options) }
        return if (options.outWidth > 0 && options.outHeight > 0) options.outWidth to options.outHeight else null
    }

    /** The image with its longer side at most [maxDimension], as PNG ([isPng]) or JPEG. */
    suspend fun loadScaledBitmap(context: Context, fileProvider: FileProvider<*>, maxDimension: Int, isPng: Boolean): BitmapResult? {
        val bitmap = fileProvider.openInputStream(context)?.use { BitmapFactory.decodeStream(it) } ?: return null
        val scale = maxDimension.toDouble() / max(bitmap.width, bitmap.height)
        val scaled = if (scale < 1) Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true) else bitmap
        val bytes = ByteArrayOutputStream().also {
            scaled.compress(if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        return BitmapResult(scaled, bytes)
    }

    internal fun thumbnailOf(bitmap: Bitmap): String {
        val scale = THUMBNAIL_SIZE.toDouble() / max(bitmap.width, bitmap.height)
        val small = if (scale < 1) Bitmap.createScaledBitmap(bitmap, max(1, (bitmap.width * scale).toInt()), max(1, (bitmap.height * scale).toInt()), true) else bitmap
        val bytes = ByteArrayOutputStream().also { small.compress(Bitmap.CompressFormat.JPEG, 70, it) }.toByteArray()
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}

/** The preview (Base64 JPEG) of a downsized image. */
fun createThumbnail(result: BitmapResult): String = ImageFileProviderUtils.thumbnailOf(result.getBitmap())

/** The preview (Base64 JPEG) of the image of [fileProvider], null for other files. */
suspend fun loadThumbnail(fileProvider: FileProvider<*>, context: Context): String? {
    if (FileTypeUtils.getFileTypeByName(fileProvider.getName(context)) != FileTypeUtils.FileTypes.IMAGE) return null
    val bitmap = fileProvider.openInputStream(context)?.use { BitmapFactory.decodeStream(it) } ?: return null
    return ImageFileProviderUtils.thumbnailOf(bitmap)
}
