/*
 * Declares the Retrofit call that shortens a link, typed to kotlin Result rather than ApiResponse.
 */
package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.params.link.LinkData
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import retrofit2.http.Body
import retrofit2.http.POST

interface LinkService {


    companion object {
        private const val basePath = "/link"
        private const val shortPath = "${basePath}/short"
        private const val detailsPath = "${basePath}/details"
    }


    /**
     * Posts LinkData to the short path and yields the shortened link as a String.
     */
    @RequestBodyFieldName(names = ["short"])
    @POST(shortPath)
    suspend fun shortenLink(@Body data: LinkData): Result<String>

}
