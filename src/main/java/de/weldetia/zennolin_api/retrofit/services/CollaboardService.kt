/*
 * Declares the suspending Retrofit POST calls that list, create, edit and delete collaboard links,
 * all under one private base path. Each call is typed to kotlin Result rather than ApiResponse, so
 * the Retrofit setup needs a call adapter that produces Result.
 */
package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.model.collaboard.ApiCollaboard
import de.weldetia.zennolin_api.params.channel.ChannelData
import de.weldetia.zennolin_api.params.collaboard.CreateCollaboardData
import de.weldetia.zennolin_api.params.collaboard.DeleteCollaboardData
import de.weldetia.zennolin_api.params.collaboard.EditCollaboardData
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import retrofit2.http.Body
import retrofit2.http.POST

interface CollaboardService {


    companion object {
        private const val basePath = "/collaboard"
        private const val createPath = "${basePath}/create"
        private const val editPath = "${basePath}/edit"
        private const val deletePath = "${basePath}/delete"
        private const val listPath = "${basePath}/list"
    }


    /**
     * Listing is keyed by channel: the body is ChannelData and the answer is a list of
     * ApiCollaboard.
     */
    @RequestBodyFieldName(names = ["collaboard_links"])
    @POST(listPath)
    suspend fun listCollaboards(@Body data: ChannelData): Result<List<ApiCollaboard>>

    @RequestBodyFieldName(names = ["collaboard_link"])
    @POST(createPath)
    suspend fun createCollaboard(@Body data: CreateCollaboardData): Result<ApiCollaboard>

    /**
     * Delete and edit each take their own body type, and both answer with a single Boolean.
     */
    @RequestBodyFieldName(names = ["success"])
    @POST(deletePath)
    suspend fun deleteCollaboard(@Body data: DeleteCollaboardData): Result<Boolean>

    @RequestBodyFieldName(names = ["success"])
    @POST(editPath)
    suspend fun editCollaboard(@Body data: EditCollaboardData): Result<Boolean>



}
