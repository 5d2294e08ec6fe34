package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import kotlinx.serialization.json.JsonArray
import retrofit2.http.Body
import retrofit2.http.POST

interface CompanyService {

    companion object {
        private const val listPath = "/company/list"
    }

    /**
     * The account's companies as the server's objects; the models are built from them
     * (Company(ServerJsonObject)).
     */
    @RequestBodyFieldName(names = ["companies"])
    @POST(listPath)
    suspend fun listCompanies(@Body data: ConnectionData): ApiResponse<JsonArray>
}
