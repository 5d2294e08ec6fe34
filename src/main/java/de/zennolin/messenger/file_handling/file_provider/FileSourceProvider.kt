package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.file_management.FileCryptoUtils
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.utils.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * A file of the app's files (a [FileSource]): read from its copy on the device, which is kept
 * encrypted with the app's key or plain; a file without a copy is downloaded where [download] is
 * set or a load is forced. Parcelled, it keeps the file's id and finds the stored file (the Files
 * table) again when it is read.
 */
class FileSourceProvider private constructor(
    private var source: FileSource?,
    private val fileId: Long,
    private val name: String,
    private val size: Long,
    private val download: Boolean
) : FileProvider<FileSource> {

    constructor(fileSource: FileSource, download: Boolean) :
        this(fileSource, fileSource.fileId, fileSource.properties.name, fileSource.size ?: -1, download)

    /** The file's source; after parcelling it is read from the Files table, so off the main thread. */
    private val fileSource: FileSource
        get() = source ?: EncryptedRoomDatabase.getInstance().fileDao().let { dao ->
            FileSource(dao.getById(dao.getIdsByZennolinIds(fileId).first())!!)
        }.also { source = it }

    override fun getIdentifier(): String = "file:$fileId"

    override val content: FileSource
        get() = fileSource

    override suspend fun getFileSize(context: Context): Long? = size.takeIf { it >= 0 }

    override suspend fun openInputStream(context: Context, forceLoad: Boolean): InputStream? {
        val local = FileUtils.getExistsCheckResult(fileSource)
        val file = local.file
        return when {
            file == null || !local.exists() -> getFile(context, forceLoad)?.let(::FileInputStream)
            local.type == FileUtils.ExistingFileType.ENCRYPTED || local.type == FileUtils.ExistingFileType.ENCRYPTED_DEPRECATED ->
                FileCryptoUtils.getInstance().openDecryptedInputStream(FileCryptoUtils.getEncryptedFile(file))
            else -> FileInputStream(file)
        }
    }

    override suspend fun getFile(context: Context, forceLoad: Boolean): File? {
        val local = FileUtils.getExistsCheckResult(fileSource)
        if (local.exists() && local.type == FileUtils.ExistingFileType.LOCAL && !forceLoad) return local.file
        if (!download && !forceLoad) return null
        return FileTransferManager.enqueueDownload(fileSource = fileSource, canShowProgressBar = false,
            keepFinishedProgress = false, createUnencryptedFile = true).getOrNull()?.await()?.getOrNull()
    }

    override fun getName(context: Context): String = name

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(fileId)
        dest.writeString(name)
        dest.writeLong(size)
        dest.writeInt(if (download) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FileSourceProvider> {
            override fun createFromParcel(parcel: Parcel) =
                FileSourceProvider(null, parcel.readLong(), parcel.readString().orEmpty(), parcel.readLong(), parcel.readInt() == 1)

            override fun newArray(size: Int): Array<FileSourceProvider?> = arrayOfNulls(size)
        }
    }
}
