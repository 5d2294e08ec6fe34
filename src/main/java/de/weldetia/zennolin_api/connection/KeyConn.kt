package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.MissingKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.encrypt.GetMissingKeysData
import de.weldetia.zennolin_api.params.encrypt.SetMissingKeyData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject

/**
 * The calls of the users' public keys and the chats' keys (paths of SecurityService): the public
 * keys of users, resetting a chat's key, and the chat keys a member lacks.
 */
class KeyConn : BaseConn() {

    /** The public keys of [type] of [userIds] (those users that have one), as the server lists them. */
    suspend fun getPublicKeys(userIds: Set<Long>, type: KeyPairType): ApiResponse<List<JsonObject>> =
        post("/security/get_public_keys", object : ConnectionData() {
            override fun buildParams() = super.buildParams().put("user_ids", userIds.joinToString(",")).put("type", type.name.lowercase())
        }, ListSerializer(JsonObject.serializer()), "public_keys")

    /** Asks for a new key of the chat, as its key can't be opened on this device. */
    suspend fun resetContentKey(chatType: ChatType, chatId: Long): ApiResponse<Boolean> =
        post("/security/reset_content_key", object : ConnectionData() {
            override fun buildParams() = super.buildParams().put("chat_type", chatType.text).put("chat_id", chatId)
        }, Boolean.serializer(), "success")

    /** The chat keys the user of [data] lacks, told to [onResult] or [onError] in the background. */
    fun getMissingKeys(data: GetMissingKeysData, onResult: (List<MissingKey>) -> Unit, onError: (Error) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            when (val response = post("/security/get_missing_keys", data, ListSerializer(MissingKey.serializer()), "keys")) {
                is ApiSuccessResponse -> onResult(response.body)
                is ApiErrorResponse -> onError(response.error)
            }
        }
    }

    /** Hands a member the chat key it lacked; told to [onResult] or [onError] in the background. */
    fun setMissingKey(data: SetMissingKeyData, onResult: (Boolean) -> Unit, onError: (Error?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            when (val response = post("/security/set_missing_key", data, Boolean.serializer(), "success")) {
                is ApiSuccessResponse -> onResult(response.body)
                is ApiErrorResponse -> onError(response.error)
            }
        }
    }
}
