package de.weldetia.zennolin_api.retrofit.services

/* pending: the olm and key verification classes (crypto part)
import de.weldetia.zennolin_api.model.encrypt.QueryDeviceResult
import de.weldetia.zennolin_api.model.encrypt.olm.ClaimedOneTimeKey
import de.weldetia.zennolin_api.model.encrypt.olm.OlmListDeviceToDeviceMessagesRsp
import de.weldetia.zennolin_api.model.encrypt.olm.OlmSendDeviceToDeviceMessagesRsp
import de.weldetia.zennolin_api.model.encrypt.olm.QueriedDeviceKeys
import de.weldetia.zennolin_api.model.user.public_key.APIVerifiedPublicKey
*/
import de.weldetia.zennolin_api.params.base.ConnectionData
/* pending: the olm and key verification classes (crypto part)
import de.weldetia.zennolin_api.params.encrypt.MxListDeviceToDeviceData
import de.weldetia.zennolin_api.params.encrypt.MxQueryKeysData
import de.weldetia.zennolin_api.params.encrypt.MxSendDeviceToDeviceData
import de.weldetia.zennolin_api.params.encrypt.QueryDevicesData
*/
import de.weldetia.zennolin_api.params.encrypt.SetTargetFileKeyData
/* pending: the olm and key verification classes (crypto part)
import de.weldetia.zennolin_api.params.encrypt.UploadKeysData
import de.weldetia.zennolin_api.params.encrypt.VerifiedKeyData
*/
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every call here is a POST that carries its data as the body, even read-only queries such as key
 * counts or the verified-key list.
 */
interface SecurityService {

/* pending: the olm and key verification classes (crypto part)
    /** Stellt Public Keys ein */
    @POST(UPLOAD_KEYS_PATH)
    @RequestBodyFieldName("success")
    suspend fun uploadKeys(@Body data: UploadKeysData): ApiResponse<Boolean>

    /** Ermöglicht das Einsehen der One-time-Keys für das Olm-Protokoll */
    @POST(CLAIM_ONETIME_KEYS_PATH)
    @RequestBodyFieldName("onetime_keys")
    suspend fun claimOneTimeKeys(@Body data: MxQueryKeysData): ApiResponse<List<ClaimedOneTimeKey>>

    /** Versendet Nachrichten via Olm-Protokoll */
    @POST(SEND_DEVICE_TO_DEVICE_MESSAGES_PATH)
    @RequestBodyFieldName("success")
    suspend fun sendDeviceToDeviceMessages(@Body data: MxSendDeviceToDeviceData): ApiResponse<OlmSendDeviceToDeviceMessagesRsp>

    /** Ermöglicht das Einsehen der Public Keys für das Olm-Protokoll */
    @POST(QUERY_DEVICE_KEYS_PATH)
    @RequestBodyFieldName("device_keys")
    suspend fun queryDeviceKeys(@Body data: MxQueryKeysData): ApiResponse<List<QueriedDeviceKeys>>
*/

    /** Erlaubt dem Client des Benutzers den Dateizugriff für einen anderen Benutzer per E2EE freizugeben. */
    @POST(SET_FILE_ACCESS_KEY_PATH)
    @RequestBodyFieldName("success")
    suspend fun setFileAccessKey(@Body data: SetTargetFileKeyData): Result<Boolean>

/* pending: the olm and key verification classes (crypto part)
    /** Speichert ein Bundle von Fingerprint-IDs. */
    @POST(STORE_VERIFIED_KEY_PATH)
    @RequestBodyFieldName("success")
    suspend fun storeVerifiedKey(@Body data: VerifiedKeyData): ApiResponse<Boolean>

    /**
     * Retrieve messages that have been sent to your device from other clients.
     */
    @POST(LIST_DEVICE_TO_DEVICE_MESSAGES_PATH)
    suspend fun listDeviceToDeviceMessages(@Body data: MxListDeviceToDeviceData): ApiResponse<OlmListDeviceToDeviceMessagesRsp>
*/


    /**Get the amount of still-unused one-time keys that
    clients have uploaded to the server.*/
    @POST(GET_UNCLAIMED_ONETIME_KEY_COUNT_PATH)
    @RequestBodyFieldName("unclaimed_onetime_key_count")
    suspend fun getUnclaimedOneTimeKeyCount(@Body data: ConnectionData): ApiResponse<Int>

/* pending: the olm and key verification classes (crypto part)
    @POST(QUERY_DEVICES_PATH)
    suspend fun queryDevices(@Body data: QueryDevicesData): ApiResponse<QueryDeviceResult>

    @POST(GET_VERIFIED_KEYS_PATH)
    @RequestBodyFieldName("fingerprints")
    suspend fun getVerifiedKeys(@Body data: ConnectionData): ApiResponse<List<APIVerifiedPublicKey>>
*/

    /**
     * These are const so they can be used as Retrofit annotation arguments, which must be
     * compile-time constants. All paths hang off BASE_PATH, e.g. UPLOAD_KEYS_PATH becomes
     * "/security/upload_keys".
     */
    companion object {
        private const val BASE_PATH = "/security"

        private const val STORE_VERIFIED_KEY_PATH = "$BASE_PATH/store_verified_key"
        private const val GET_VERIFIED_KEYS_PATH = "$BASE_PATH/get_verified_keys"
        private const val STORE_KEY_PAIR_PATH = "$BASE_PATH/store_key_pair"
        private const val GET_PRIVATE_KEY_PATH = "$BASE_PATH/get_private_key"
        private const val GET_PUBLIC_KEYS_PATH = "$BASE_PATH/get_public_keys"
        private const val RESET_CONTENT_KEY_PATH = "$BASE_PATH/reset_content_key"
        private const val RESET_ENCRYPTION_PATH = "$BASE_PATH/reset_encryption"
        private const val GET_MISSING_KEYS_PATH = "$BASE_PATH/get_missing_keys"
        private const val SET_MISSING_KEY_PATH = "$BASE_PATH/set_missing_key"
        private const val GET_PERSONAL_ACCESS_KEYS_PATH = "$BASE_PATH/get_personal_access_keys"
        private const val SET_PERSONAL_ACCESS_KEYS_PATH = "$BASE_PATH/set_personal_access_keys"
        private const val GET_PASSWORD_PATH = "$BASE_PATH/get_password"
        private const val SET_FILE_ACCESS_KEY_PATH = "$BASE_PATH/set_file_access_key"
        private const val DELETE_FILE_ACCESS_KEY_PATH = "$BASE_PATH/delete_file_access_key"
        private const val UPLOAD_KEYS_PATH = "$BASE_PATH/upload_keys"
        private const val QUERY_DEVICE_KEYS_PATH = "$BASE_PATH/query_device_keys"
        private const val QUERY_DEVICES_PATH = "$BASE_PATH/query_devices"
        // Split over two lines only for length; the value is
        // "/security/get_unclaimed_onetime_key_count".
        private const val GET_UNCLAIMED_ONETIME_KEY_COUNT_PATH =
            "$BASE_PATH/get_unclaimed_onetime_key_count"
        private const val CLAIM_ONETIME_KEYS_PATH = "$BASE_PATH/claim_onetime_keys"
        private const val LIST_DEVICE_TO_DEVICE_MESSAGES_PATH =
            "$BASE_PATH/list_device_to_device_messages"
        private const val SEND_DEVICE_TO_DEVICE_MESSAGES_PATH =
            "$BASE_PATH/send_device_to_device_messages"
    }
}
