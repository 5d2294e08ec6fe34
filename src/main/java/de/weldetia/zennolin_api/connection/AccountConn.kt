package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.model.account.APIActiveDevice
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.params.auth.ChangePasswordData
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.encrypt.StoreKeyPairData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * The calls of the logged-in account's keys: the hash of its login password, its stored
 * (encrypted) private key and storing a new key pair, and changing its login password. Paths are those of SecurityService.
 */
class AccountConn : BaseConn() {

    /** The bcrypt hash of the account's login password. */
    suspend fun getPasswordHash(): ApiResponse<String> =
        post("/security/get_password", ConnectionData(), String.serializer(), "password")

    /** As [getPasswordHash], told to [onResult] or [onError] on a background thread. */
    fun getPasswordHash(onResult: (String) -> Unit, onError: (Error) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            when (val response = getPasswordHash()) {
                is ApiSuccessResponse -> onResult(response.body)
                is ApiErrorResponse -> onError(response.error)
            }
        }
    }

    /** The account's private key as stored (encrypted); null while the account has none. */
    suspend fun getPrivateKey(): ApiResponse<String?> =
        post("/security/get_private_key", ConnectionData(), String.serializer().nullable, "private_key")

    /** The account's stored key, told to [onResult] as a [UserKeyInfo], or [onError], on a background thread. */
    fun getKeyInfo(onResult: (UserKeyInfo?) -> Unit, onError: (Error) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            when (val response = getPrivateKey()) {
                is ApiSuccessResponse -> onResult(UserKeyInfo(response.body))
                is ApiErrorResponse -> onError(response.error)
            }
        }
    }

    /** Changes the account's login password; [onResult] or [onError] is told on a background thread. */
    fun changePassword(data: ChangePasswordData, onResult: (Boolean) -> Unit, onError: (Error) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            when (val response = post("/auth/change_password", data, Boolean.serializer(), "success")) {
                is ApiSuccessResponse -> onResult(response.body)
                is ApiErrorResponse -> onError(response.error)
            }
        }
    }

    suspend fun storeKeyPair(data: StoreKeyPairData): ApiResponse<Boolean> =
        post("/security/store_key_pair", data, Boolean.serializer(), "success")

    /** The devices logged in to the account, each with the id the server gives it. */
    suspend fun getActiveDevices(): ApiResponse<List<APIActiveDevice>> =
        when (val response = post("/account/get_active_devices", ConnectionData(), ListSerializer(JsonObject.serializer()), "devices")) {
            is ApiSuccessResponse -> ApiResponse.success(response.body.map {
                ServerEnvelope.json.decodeFromJsonElement(APIActiveDevice.serializer(), it).apply { setId(it["id"]?.jsonPrimitive?.longOrNull) }
            })
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    /** Makes the PNG image [imageBase64] the user's profile image; gives its address. */
    suspend fun updateProfileImage(imageBase64: String): ApiResponse<String> =
        post("/account/set_image", object : ConnectionData() {
            override fun buildParams() = super.buildParams().put("image", imageBase64)
        }, String.serializer(), "image")

    /** Sets the account's setting [key] ("online_status", "read_status") to [enabled]. */
    suspend fun updateSetting(key: String, enabled: Boolean): ApiResponse<Boolean> =
        post("/account/update_settings", object : ConnectionData() {
            override fun buildParams() = super.buildParams().putBoolean(key, enabled)
        }, Boolean.serializer(), "success")

    /** Sets the account's setting [key] ("user_sorting", "user_display") to [value]. */
    suspend fun updateSetting(key: String, value: String): ApiResponse<Boolean> =
        post("/account/update_settings", object : ConnectionData() {
            override fun buildParams() = super.buildParams().put(key, value)
        }, Boolean.serializer(), "success")
}
