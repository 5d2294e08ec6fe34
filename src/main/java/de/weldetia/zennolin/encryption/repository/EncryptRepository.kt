package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/** The users' public keys and the chats' keys at the server. */
object EncryptRepository {

    /** The public keys of [type] of [userIds] that the server holds; a failure where it can't be asked. */
    suspend fun getPublicKeys(userIds: Set<Long>, type: KeyPairType): Result<List<UserPublicKey>> =
        when (val response = ConnectionUtils.getInstance().keyApi.getPublicKeys(userIds, type)) {
            is ApiSuccessResponse -> Result.success(response.body.map { toUserPublicKey(it, type) })
            is ApiErrorResponse -> Result.failure(IllegalStateException(response.error.message))
        }

    /** Asks the server for a new key of the chat; true once it took the request. */
    fun resetChatKey(chatType: ChatType, chatId: Long): Flow<Resource<Boolean>> =
        ConfirmationNetworkBoundResource.create { ConnectionUtils.getInstance().keyApi.resetContentKey(chatType, chatId) }

    private fun toUserPublicKey(json: JsonObject, type: KeyPairType): UserPublicKey {
        fun text(name: String) = json[name]?.jsonPrimitive?.takeIf { it.isString }?.content
        return UserPublicKey(
            json.getValue("user_id").jsonPrimitive.long,
            type,
            text("public_key").orEmpty(),
            KeyFormat.values().firstOrNull { it.name.equals(text("key_format"), true) } ?: KeyFormat.PEM,
            text("signature"),
            text("server_signature")
        )
    }
}
