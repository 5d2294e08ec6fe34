package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.company.CompanyIdData
import de.weldetia.zennolin_api.params.company.CompanyKeyData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import kotlinx.serialization.json.JsonArray
import retrofit2.http.Body
import retrofit2.http.POST

interface CompanyService {

    companion object {
        private const val listPath = "/company/list"
        private const val joinPath = "/company/join"
        private const val extendMembershipPath = "/company/extend_membership"
        private const val leavePath = "/company/leave"
    }

    /**
     * The account's companies as the server's objects; the models are built from them
     * (Company(ServerJsonObject)).
     */
    @RequestBodyFieldName(names = ["companies"])
    @POST(listPath)
    suspend fun listCompanies(@Body data: ConnectionData): ApiResponse<JsonArray>

    /** Joins the company of the registration key with the signed-in account. */
    @RequestBodyFieldName(names = ["success"])
    @POST(joinPath)
    suspend fun joinCompany(@Body data: CompanyKeyData): ApiResponse<Boolean>

    /** Extends the membership in the key's company; the answer is the new end of the membership. */
    @RequestBodyFieldName(names = ["membership_expiry"])
    @POST(extendMembershipPath)
    suspend fun extendMembership(@Body data: CompanyKeyData): ApiResponse<APIDate>

    /** The signed-in account leaves the company. */
    @RequestBodyFieldName(names = ["success"])
    @POST(leavePath)
    suspend fun leaveCompany(@Body data: CompanyIdData): ApiResponse<Boolean>
}
