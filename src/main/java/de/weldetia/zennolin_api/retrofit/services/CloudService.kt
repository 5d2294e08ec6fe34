package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.params.cloud.CreateUploadContextData
import de.weldetia.zennolin_api.params.cloud.FolderData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import kotlinx.serialization.json.JsonArray
import retrofit2.http.Body
import retrofit2.http.POST

interface CloudService {


    companion object {
        private const val basePath = "/file"
        private const val createUploadContextPath = "${basePath}/create_upload_context"
        private const val listFolderPath = "${basePath}/list"
        /**
         * Public although no method here uses it, so other code can address chunk uploads by this
         * path.
         */
        const val uploadChunkPath = "${basePath}/upload_chunk"
    }

    @RequestBodyFieldName(names = ["identifier"])
    @POST(createUploadContextPath)
    suspend fun createUploadContext(@Body data: CreateUploadContextData): Result<String>

    /** The files and folders in one folder of a storage, as the server's file objects. */
    @RequestBodyFieldName(names = ["files"])
    @POST(listFolderPath)
    suspend fun listFolder(@Body data: FolderData): ApiResponse<JsonArray>

}
