package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.model.registration.RegistrationInfo
import de.weldetia.zennolin_api.params.registration.RegistrationKeyData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Registration with a registration key: check the key, check the e-mail address, create the
 * account.
 */
interface RegistrationService {

    companion object {
        private const val basePath = "/registration"

        const val checkKeyPath = "${basePath}/check_key"
        const val checkEmailPath = "${basePath}/check_email"
        const val createAccountPath = "${basePath}/create_account"
    }

    @RequestBodyFieldName(names = ["registration"])
    @POST(checkKeyPath)
    suspend fun checkKey(@Body data: RegistrationKeyData): ApiResponse<RegistrationInfo>

    @RequestBodyFieldName(names = ["success"])
    @POST(checkEmailPath)
    suspend fun checkEmail(@Body data: RegistrationKeyData): ApiResponse<Boolean>

    @RequestBodyFieldName(names = ["success"])
    @POST(createAccountPath)
    suspend fun createAccount(@Body data: RegistrationKeyData): ApiResponse<Boolean>
}
