package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.params.cloud.CreateUploadContextData
import de.weldetia.zennolin_api.params.cloud.FolderData
import de.weldetia.zennolin_api.params.cloud.CreateFolderData
import de.weldetia.zennolin_api.params.cloud.FileIdsData
import de.weldetia.zennolin_api.params.cloud.FileIdData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import de.weldetia.zennolin_api.params.base.ConnectionData
import retrofit2.http.Body
import retrofit2.http.POST

interface CloudService {


    companion object {
        private const val basePath = "/file"
        private const val createUploadContextPath = "${basePath}/create_upload_context"
        private const val listFolderPath = "${basePath}/list"
        private const val createFolderPath = "${basePath}/create_folder"
        private const val quotaPath = "${basePath}/quota"
        private const val deletePath = "${basePath}/delete"
        private const val shareLinkPath = "${basePath}/share_link"
        /**
         * Public although no method here uses it, so other code can address chunk uploads by this
         * path.
         */
        const val uploadChunkPath = "${basePath}/upload_chunk"
    }

    @RequestBodyFieldName(names = ["identifier"])
    @POST(createUploadContextPath)
    suspend fun createUploadContext(@Body data: CreateUploadContextData): ApiResponse<String>

    /** The files and folders in one folder of a storage, as the server's file objects. */
    @RequestBodyFieldName(names = ["files"])
    @POST(listFolderPath)
    suspend fun listFolder(@Body data: FolderData): ApiResponse<JsonArray>

    /** Makes a folder; the answer is the server's file object of the new folder. */
    @RequestBodyFieldName(names = ["file"])
    @POST(createFolderPath)
    suspend fun createFolder(@Body data: CreateFolderData): ApiResponse<JsonObject>

    /** The account's cloud space. */
    @RequestBodyFieldName(names = ["quota"])
    @POST(quotaPath)
    suspend fun getQuota(@Body data: ConnectionData): ApiResponse<JsonObject>

    /** Deletes the files (and folders with their content) [FileIdsData.fileIds]. */
    @POST(deletePath)
    suspend fun deleteFiles(@Body data: FileIdsData): ApiResponse<JsonObject>

    /** Makes the share link of the file [FileIdData.fileId], or gives the one it has. */
    @RequestBodyFieldName(names = ["share_link"])
    @POST("${shareLinkPath}/create")
    suspend fun createShareLink(@Body data: FileIdData): ApiResponse<JsonObject>

    /** The share link of the file [FileIdData.fileId]. */
    @RequestBodyFieldName(names = ["share_link"])
    @POST("${shareLinkPath}/get")
    suspend fun getShareLink(@Body data: FileIdData): ApiResponse<JsonObject>

    /** Deletes the share link of the file [FileIdData.fileId]. */
    @POST("${shareLinkPath}/delete")
    suspend fun deleteShareLink(@Body data: FileIdData): ApiResponse<JsonObject>

}
