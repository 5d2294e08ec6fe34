package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.registration.CheckAuthData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import de.weldetia.zennolin_api.model.registration.RegistrationInfo
import de.weldetia.zennolin_api.params.registration.RegistrationKeyData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.customs.ServerJsonObject
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * The registration calls: check a registration key, check the e-mail address of the new account,
 * create the account, list the companies the new account belongs to.
 */
class RegisterConn : BaseConn() {

    fun interface RequestListener {
        fun onRequest(result: Boolean)
    }

    /**
     * Checks an account's e-mail address and password without logging in; [onResult] is told
     * whether they are valid (the check names no user info or invitations), [onError] of a failed
     * call, on a background thread.
     */
    fun checkAuth(data: CheckAuthData, onResult: (Boolean, UserInfo?, List<*>?) -> Unit, onError: (Error) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            when (val response = post("/registration/check_auth", data, Boolean.serializer(), "valid")) {
                is ApiSuccessResponse -> onResult(response.body, null, null)
                is ApiErrorResponse -> onError(response.error)
            }
        }
    }

    suspend fun checkKey(key: String): ApiResponse<RegistrationInfo> =
        post("/registration/check_key", RegistrationKeyData(key), RegistrationInfo.serializer(), "registration")

    suspend fun checkEmail(key: String, email: String): ApiResponse<Boolean> =
        post("/registration/check_email", RegistrationKeyData(key, email), Boolean.serializer(), "success")

    suspend fun createAccount(data: RegistrationKeyData): ApiResponse<Boolean> =
        post("/registration/create_account", data, Boolean.serializer(), "success")

    suspend fun companies(key: String, email: String): ApiResponse<List<Company>> =
        when (val response = post("/registration/companies", RegistrationKeyData(key, email), JsonArray.serializer(), "companies")) {
            is ApiSuccessResponse -> ApiResponse.success(
                response.body.filterIsInstance<JsonObject>().map { Company(ServerJsonObject(it.toString())) }
            )
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }
}
