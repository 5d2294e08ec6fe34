package de.weldetia.zennolin.utils

import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite

/** The images of users as files to download. */
object ImageFileUtils {

    /**
     * The file of [user]'s image. A user's image comes as an address (IUser's image), which is no
     * file of the cloud, so it has none: callers show their placeholder image.
     */
    @JvmStatic
    fun getFileSource(user: BaseUserLite?, fileType: FileType): FileSource? = null

    @JvmStatic
    fun getFileSource(user: IUser?, fileType: FileType): FileSource? = null
}
