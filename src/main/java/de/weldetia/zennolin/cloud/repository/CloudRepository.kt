package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.cloud.File
import kotlinx.coroutines.runBlocking
import de.weldetia.zennolin.dataholder.MessageDataManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import androidx.annotation.WorkerThread
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.cloud.FolderData
import de.weldetia.zennolin_api.params.cloud.CreateFolderData
import de.weldetia.zennolin_api.params.cloud.FileIdsData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.cloud.Quota
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import kotlinx.serialization.json.JsonObject
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin_api.params.cloud.FileIdData

/**
 * The cloud's files and folders: fetched from the server and kept in the Room table Files, where
 * the screens observe them. A folder is named by its storage (type and owner id) and its server id,
 * 0 for the storage's root.
 */
object CloudRepository {

    private val fileDao get() = EncryptedRoomDatabase.getInstance().fileDao()

    /** The stored content of a folder, anew on each change. */
    fun observeFolder(type: Type, typeId: Long, folderId: Long): Flow<List<File_Room>> =
        fileDao.observeByFolderAndType(folderId, type.text, typeId)

    /**
     * Fetches the content of a folder and stores it in place of what was stored for it: files the
     * server no longer lists there are removed. Returns false when the server refused.
     */
    suspend fun loadFolder(type: Type, typeId: Long, folderId: Long): Boolean {
        val response = RetrofitClient.getCloudService().listFolder(FolderData(type, typeId, folderId))
        if (response !is ApiSuccessResponse) return false
        val files = response.body.filterIsInstance<JsonObject>().map { File(ServerJsonObject(it.toString())) }
        val stored = saveFiles(files.toTypedArray())
        val obsolete = observeFolder(type, typeId, folderId).first().map { it.id } - stored.map { it.id }.toSet()
        if (obsolete.isNotEmpty()) fileDao.deleteByIds(*obsolete.toLongArray())
        return true
    }

    /**
     * The id of the folder [name] in the folder [parentId] of a storage, made there when it has none;
     * -1 when the server refused either.
     */
    suspend fun getOrCreateFolderId(parentId: Long, type: Type, typeId: Long, name: String): Long {
        val service = RetrofitClient.getCloudService()
        val listing = service.listFolder(FolderData(type, typeId, parentId)) as? ApiSuccessResponse ?: return -1
        listing.body.filterIsInstance<JsonObject>().map { File(ServerJsonObject(it.toString())) }
            .firstOrNull { it.isFolder && it.name == name }?.let { return it.getIDPrimitive() }
        val created = service.createFolder(CreateFolderData(type, typeId, parentId, name)) as? ApiSuccessResponse ?: return -1
        return File(ServerJsonObject(created.body.toString())).getIDPrimitive()
    }

    /** Fetches the content of the folder [folderId] of a storage and stores it, as [loadFolder] does. */
    suspend fun registerFolder(folderId: Long, type: Type, typeId: Long): Boolean = loadFolder(type, typeId, folderId)

    /** The account's cloud space as the server counts it, as one resource from the API. */
    fun getQuota(): Flow<Resource<Quota>> = flow {
        when (val response = RetrofitClient.getCloudService().getQuota(ConnectionData())) {
            is ApiSuccessResponse -> emit(Resource.success(Quota(ServerJsonObject(response.body.toString())), DataSource.API))
            else -> emit(Resource.error(null, (response as? ApiErrorResponse)?.error, DataSource.API))
        }
    }

    /** The stored row of the server's file [id], null when it isn't stored. */
    @JvmStatic
    fun getFileById(id: Long): File_Room? = fileDao.getIdsByZennolinIds(id).firstOrNull()?.let { fileDao.getById(it) }

    /** Stores the server's [file] (e.g. a message's) and answers its row. */
    @JvmStatic
    @WorkerThread
    fun storeFile(file: File): File_Room? = runBlocking { saveFiles(arrayOf(file)).firstOrNull() }

    /** Stores [files] (a message's) and answers their local ids. */
    suspend fun syncFiles(vararg files: File): List<Long> = saveFiles(arrayOf(*files)).map { it.id }

    /** The stored rows of the local ids [ids]. */
    suspend fun loadFiles(vararg ids: Long): List<File_Room> = fileDao.getByIdListSuspend(ids).orEmpty()

    /** The stored row of a message's or the cloud's [file], null when it isn't stored. */
    @JvmStatic
    fun getFileRoom(file: File): File_Room? = getFileById(file.getIDPrimitive())

    /** The stored thumbnails of [file] (rows that point to it). */
    @JvmStatic
    fun getPreviews(file: File_Room): List<File_Room> = runBlocking { fileDao.getThumbnailsForId(file.id).orEmpty() }

    /** The files of the message [messageId]: the stored message's, else the server's copy's. */
    suspend fun getFilesForMessage(messageId: Long): List<File> = suspendCoroutine { continuation ->
        MessageDataManager.INSTANCE.getMessage(messageId) { message -> continuation.resume(message?.getFiles().orEmpty()) }
    }

    /** Deletes the server's files [ids] at the server and, once it did, their stored rows. */
    @JvmStatic
    fun deleteFiles(ids: Set<Long>): Flow<Resource<Unit>> = flow {
        when (val response = RetrofitClient.getCloudService().deleteFiles(FileIdsData(ids.toList()))) {
            is ApiSuccessResponse -> {
                fileDao.deleteByIds(*fileDao.getIdsByZennolinIds(*ids.toLongArray()).toLongArray())
                emit(Resource.success(Unit, DataSource.API))
            }
            else -> emit(Resource.error(null, (response as? ApiErrorResponse)?.error, DataSource.API))
        }
    }

    @JvmStatic
    fun deleteFile(file: File_Room): Flow<Resource<Unit>> = deleteFiles(setOfNotNull(file.zennolinID))

    /** The stored rows of the server's files [ids] (a message's); blocks its thread. */
    @JvmStatic
    @WorkerThread
    fun getFiles(ids: LongArray): List<File_Room> = runBlocking { fileDao.getByZennolinIds(*ids).orEmpty() }

    /**
     * Stores the server's files, each under the local id it already has, and returns the stored
     * rows.
     */
    suspend fun saveFiles(files: Array<File>): List<File_Room> {
        val known = fileDao.getByZennolinIds(*files.map { it.getIDPrimitive() }.toLongArray())
            .orEmpty().associateBy { it.zennolinID }
        fileDao.upsertList(files.map { File_Room.fromFile(it, known[it.getIDPrimitive()]) })
        return fileDao.getByZennolinIds(*files.map { it.getIDPrimitive() }.toLongArray()).orEmpty()
    }

    /** Stores the rows [files] made from the server's files, each under the local id its file already has. */
    suspend fun insertFiles(vararg files: File_Room) {
        val known = fileDao.getByZennolinIds(*files.mapNotNull { it.zennolinID }.toLongArray())
            .orEmpty().associateBy { it.zennolinID }
        fileDao.upsertList(files.map { file -> known[file.zennolinID]?.let { file.copy(id = it.id) } ?: file })
    }

    /**
     * Loads the whole rows of the stored files [ids] (local ids, of folders where [isFolder]) in the
     * background: the server lists each with its folder's content, so each folder that holds one is
     * loaded anew.
     */
    @JvmStatic
    fun loadFilesByIds(ids: Set<Long>, isFolder: Boolean) {
        launchInBackground {
            fileDao.getByIdListSuspend(ids.toLongArray()).orEmpty()
                .map { Triple(it.fileType, it.typeID, it.parentID) }.distinct()
                .forEach { (type, typeId, folderId) -> loadFolder(type, typeId, folderId) }
        }
    }

    /** The share link of the server's file [fileId]: made anew ([create]) or as it stands. */
    suspend fun shareLink(fileId: Long, create: Boolean): Resource<ShareLink_Room> {
        val service = RetrofitClient.getCloudService()
        return when (val response = if (create) service.createShareLink(FileIdData(fileId)) else service.getShareLink(FileIdData(fileId))) {
            is ApiSuccessResponse -> Resource.success(ShareLink_Room.fromJson(ServerJsonObject(response.body.toString())), DataSource.API)
            else -> Resource.error(null, (response as? ApiErrorResponse)?.error, DataSource.API)
        }
    }

    /** Deletes the share link of the server's file [fileId]; a success holds no link. */
    suspend fun deleteShareLink(fileId: Long): Resource<ShareLink_Room> =
        when (val response = RetrofitClient.getCloudService().deleteShareLink(FileIdData(fileId))) {
            is ApiSuccessResponse -> Resource.success(null, DataSource.API)
            else -> Resource.error(null, (response as? ApiErrorResponse)?.error, DataSource.API)
        }
}
