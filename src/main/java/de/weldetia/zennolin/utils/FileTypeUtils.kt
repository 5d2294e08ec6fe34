package de.weldetia.zennolin.utils

import android.webkit.MimeTypeMap
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.cloud.File

/**
 * A file's kind, told by its name's extension through the MIME type the system maps it to.
 */
object FileTypeUtils {

    /** What a message, upload or cloud entry holds; NONE is no file at all. */
    enum class FileTypes {
        NONE,
        FILE,
        FOLDER,
        IMAGE,
        GIF,
        VIDEO,
        AUDIO,
        STICKER,
        CHAT_IMAGE,
        LOCATION_IMAGE,
        PROFILE_IMAGE
    }

    private const val DEFAULT_MIME_TYPE = "application/octet-stream"

    /** The text after the name's last dot, "" when there is none. */
    @JvmStatic
    fun getExtension(fileName: String): String = fileName.substringAfterLast('.', "")

    @JvmStatic
    fun getNameWithoutExtension(fileName: String): String = fileName.substringBeforeLast('.')

    @JvmStatic
    fun getMimeType(extension: String): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()) ?: DEFAULT_MIME_TYPE

    /** The kind of a file with this extension; FILE for one the system does not know as media. */
    @JvmStatic
    fun getFileType(extension: String): FileTypes {
        val mimeType = getMimeType(extension)
        return when {
            mimeType == "image/gif" -> FileTypes.GIF
            mimeType.startsWith("image/") -> FileTypes.IMAGE
            mimeType.startsWith("video/") -> FileTypes.VIDEO
            mimeType.startsWith("audio/") -> FileTypes.AUDIO
            else -> FileTypes.FILE
        }
    }

    /** Whether the file of [fileProvider] is an animation (a GIF). */
    fun isAnimated(fileProvider: de.zennolin.messenger.file_handling.file_provider.FileProvider<*>, context: android.content.Context): Boolean =
        getFileTypeByName(fileProvider.getName(context)) == FileTypes.GIF

    /** Whether files of [type] are downloaded without asking: any but videos on a metered network. */
    @JvmStatic
    fun isDownloadAllowed(type: FileTypes, context: android.content.Context): Boolean =
        type != FileTypes.VIDEO || !de.weldetia.zennolin.other.Connectivity.isMetered(context)

    @JvmStatic
    fun getFileTypeByName(fileName: String): FileTypes = getFileType(getExtension(fileName))

    /** The kind of a message's or the cloud's file, told by its name. */
    @JvmStatic
    fun getFileType(file: File): FileTypes = getFileTypeByName(file.name)

    /** The icon of a file kind; 0 (none) for no file. */
    @JvmStatic
    fun getFileTypeIcon(type: FileTypes): Int = if (type == FileTypes.NONE) 0 else R.drawable.ic_file

    /** Whether files of [type] have a preview image: images, GIFs and videos. */
    @JvmStatic
    fun isPreviewSupported(type: FileTypes, context: android.content.Context): Boolean =
        type == FileTypes.IMAGE || type == FileTypes.GIF || type == FileTypes.VIDEO

    /** The icon of the file kind of [extension]. */
    @JvmStatic
    fun getIconRes(extension: String): Int = getFileTypeIcon(getFileType(extension))

    /** What an image view shows for a file of [type] until its preview is there: the kind's icon. */
    @JvmStatic
    fun getPlaceholderRes(type: FileTypes): Int = getFileTypeIcon(type)
}
