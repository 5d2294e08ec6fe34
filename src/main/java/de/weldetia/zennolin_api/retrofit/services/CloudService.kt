package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.params.cloud.CreateUploadContextData
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import retrofit2.http.Body
import retrofit2.http.POST

interface CloudService {


    companion object {
        private const val basePath = "/file"
        private const val createUploadContextPath = "${basePath}/create_upload_context"
        /**
         * Public although no method here uses it, so other code can address chunk uploads by this
         * path.
         */
        const val uploadChunkPath = "${basePath}/upload_chunk"
    }

    @RequestBodyFieldName(names = ["identifier"])
    @POST(createUploadContextPath)
    suspend fun createUploadContext(@Body data: CreateUploadContextData): Result<String>

}
