package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.model.registration.RegistrationInfo
import de.weldetia.zennolin_api.params.registration.RegistrationKeyData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.serialization.builtins.serializer

/**
 * The registration calls: check a registration key, check the e-mail address of the new account,
 * create the account.
 */
class RegisterConn : BaseConn() {

    suspend fun checkKey(key: String): ApiResponse<RegistrationInfo> =
        post("/registration/check_key", RegistrationKeyData(key), RegistrationInfo.serializer(), "registration")

    suspend fun checkEmail(key: String, email: String): ApiResponse<Boolean> =
        post("/registration/check_email", RegistrationKeyData(key, email), Boolean.serializer(), "success")

    suspend fun createAccount(data: RegistrationKeyData): ApiResponse<Boolean> =
        post("/registration/create_account", data, Boolean.serializer(), "success")
}
