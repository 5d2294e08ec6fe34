package de.weldetia.zennolin.file_management

import androidx.room.Entity
import de.weldetia.zennolin.utils.FileUtils
import java.io.File

/**
 * A file of the app kept on the device (table LocalFiles): the source's id and type, the name of
 * its copy in the downloads directory and the version of the content it holds.
 */
@Entity(tableName = "LocalFiles", primaryKeys = ["id", "fileType"])
data class LocalFile(
    val id: Long,
    val fileType: FileType,
    val localFileName: String,
    val version: String,
) {
    fun getFileName(): String = localFileName

    /** The readable copy's place. */
    fun getFile(): File = FileUtils.getLocalFileTarget(this)

    companion object {
        /** The entry a file of [fileSource] gets when it is stored. */
        @JvmStatic
        fun fromFileSource(fileSource: FileSource): LocalFile =
            LocalFile(fileSource.fileId, fileSource.fileType, FileUtils.buildLocalFileName(fileSource), fileSource.version)
    }
}
