package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.cloud.Permission
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.weldetia.zennolin_api.model.enums.Type
import kotlinx.serialization.Serializable

/**
 * A cloud file or folder in the local database (table Files). [id] is the local key; the server's
 * id is [zennolinID], and [parentID] holds the parent folder's zennolinID. A thumbnail points to
 * its file's local id through [thumbnailForId].
 */
@Entity(tableName = "Files")
data class File_Room(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val zennolinID: Long?,
    val mxcUri: String?,
    val name: String,
    @ColumnInfo(name = "thumbnailForID") val thumbnailForId: Long?,
    val owner: Long,
    val parentID: Long,
    val typeID: Long,
    val isFolder: Boolean,
    val ext: String,
    val timesDownloaded: Long,
    val previewURL: String,
    val previewBase64: String,
    val downloadURL: String,
    val status: FileStatus,
    val fileType: Type,
    @Embedded(prefix = "permission_") val permission: Permission,
    val dateDeleted: APIDate,
    val lastDownload: APIDate,
    val uploaded: APIDate,
    val latestFolderContentUpdate: APIDate,
    val md5: String,
    val isEncrypted: Boolean,
    val iv: ByteArray?,
    val encryptionKeys: List<FileEncryptionKey>,
    val metaData: FileMetadataRoom?,
) {
    /** A media file's dimensions, stored as JSON text in the metaData column. */
    @Serializable
    data class FileMetadataRoom(val width: Int? = null, val height: Int? = null)

    /** The server's file this row stores, as the server names it (what only the device knows is left out). */
    fun toFile(): File = File(de.weldetia.zennolin_api.customs.ServerJsonObject(org.json.JSONObject().apply {
        zennolinID?.let { put("id", it) }
        put("name", name)
        put("ext", ext)
        put("is_folder", isFolder)
        put("parent_id", parentID)
        put("owner_id", owner)
        put("preview", previewBase64)
        put("preview_url", previewURL)
        put("download_url", downloadURL)
        put("md5", md5)
        put("encrypted", isEncrypted)
        put("type", fileType.text)
        put("type_id", typeID)
        iv?.let { put("iv", it.joinToString("") { b -> "%02x".format(b) }) }
        mxcUri?.let { put("mxc_uri", it) }
    })).also { it.setEncryptionKeys(encryptionKeys) }

    /**
     * Whether the row is whole or a lite one whose rest is still to load. Kept in memory only: the
     * Files table holds whole rows, so a row starts [LoadingState.FULL].
     */
    @Ignore
    var loadingState: LoadingState = LoadingState.FULL

    /** How much of a row is loaded. */
    enum class LoadingState { LAZY_LITE, FULL }

    /** The size in bytes; the Files table keeps none, so it is unknown (null). */
    val size: Long? get() = null

    /** Folders first, then by name, case aside. */
    operator fun compareTo(other: File_Room): Int =
        compareValuesBy(this, other, { !it.isFolder }, { it.name.lowercase() })

    companion object {
        /** Whether the size of [file] is known. */
        fun hasSize(file: File_Room): Boolean = file.size != null

        /** The size of [file] with its unit, empty where unknown. */
        fun formatSize(file: File_Room): String = file.size?.let { "$it B" }.orEmpty()

        /**
         * The row of the server's [file]; the local id and what only the device knows stay as in
         * [old], its row stored before.
         */
        fun fromFile(file: File, old: File_Room? = null): File_Room = with(file) { File_Room(
            id = old?.id ?: 0,
            zennolinID = getIDPrimitive(),
            mxcUri = mxcUri,
            name = name,
            thumbnailForId = old?.thumbnailForId,
            owner = owner,
            parentID = parentId.coerceAtLeast(0),
            typeID = typeID,
            isFolder = isFolder,
            ext = ext,
            timesDownloaded = old?.timesDownloaded ?: 0,
            previewURL = previewUrl,
            previewBase64 = preview,
            downloadURL = downloadUrl,
            status = old?.status ?: FileStatus.UNKNOWN,
            fileType = type,
            permission = old?.permission ?: Permission(""),
            dateDeleted = dateDeleted ?: APIDate(0),
            lastDownload = old?.lastDownload ?: APIDate(0),
            uploaded = uploaded ?: APIDate(0),
            latestFolderContentUpdate = old?.latestFolderContentUpdate ?: APIDate(0),
            md5 = md5,
            isEncrypted = isEncrypted(),
            iv = getIV(),
            encryptionKeys = encryptionKeys.ifEmpty { old?.encryptionKeys.orEmpty() },
            metaData = old?.metaData,
        ) }
    }
}
