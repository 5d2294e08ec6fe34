package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.dataholder.SecurityManager
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import java.security.PublicKey

/** The users' public keys and the chats' keys at the server. */
object EncryptRepository {

    /** The public keys of [type] of [userIds] that the server holds; a failure where it can't be asked. */
    suspend fun getPublicKeys(userIds: Set<Long>, type: KeyPairType): Result<List<UserPublicKey>> =
        when (val response = ConnectionUtils.getInstance().keyApi.getPublicKeys(userIds, type)) {
            is ApiSuccessResponse -> Result.success(response.body.map { toUserPublicKey(it, type) })
            is ApiErrorResponse -> Result.failure(IllegalStateException(response.error.message))
        }

    /**
     * The channel's key sealed for each of [userIds] ([keyPairs]); [issue] where a user's encryption
     * key isn't signed by its signing key (INVALID_SIGNATURE_ERROR) or the user has none (MISSING_SIGNING_KEY).
     */
    class GeneratedUserKeyPairs(val keyPairs: List<UserKeyPair>, val issue: ErrorCode?)

    /**
     * Seals [channel]'s key for [userIds] as a chat's upgrade does ([SecurityManager.encryptChatKey],
     * each copy expiring); a failure where the key is sealed for this device or the keys can't be had.
     */
    suspend fun generateUserKeyPairs(channel: Channel_Room, userIds: Set<Long>): Result<GeneratedUserKeyPairs> {
        val secret = channel.encryptionKey?.key ?: return Result.failure(IllegalStateException("The channel's key is not open"))
        val encryptionKeys = getPublicKeys(userIds, KeyPairType.ENCRYPTION).getOrElse { return Result.failure(it) }
        val signingKeys = getPublicKeys(userIds, KeyPairType.SIGNING).getOrElse { return Result.failure(it) }.associateBy { it.userId }
        var issue: ErrorCode? = null
        val keyPairs = encryptionKeys.mapNotNull { userKey ->
            val publicKey = CryptoUtils.parseKey(userKey.publicKey, CryptoUtils.KeyType.PUBLIC_KEY, userKey.keyFormat) as? PublicKey
                ?: return@mapNotNull null
            val signingKey = signingKeys[userKey.userId]
                ?.let { CryptoUtils.parseKey(it.publicKey, CryptoUtils.KeyType.PUBLIC_KEY, it.keyFormat) as? PublicKey }
            val fingerprint = CryptoUtils.computeFingerprint(publicKey, userKey.userId)
            if (signingKey == null) {
                if (issue == null) issue = ErrorCode.MISSING_SIGNING_KEY
            } else if (fingerprint == null || userKey.signature == null ||
                !CryptoUtils.verifySignature(fingerprint, userKey.signature, signingKey)
            ) {
                issue = ErrorCode.INVALID_SIGNATURE_ERROR
            }
            val expiry = SecurityManager.expiryFromNow()
            val (sealed, signature) = SecurityManager.encryptChatKey(
                secret, ChatType.CHANNEL, channel.slug ?: "", userIds, expiry, publicKey
            )
            if (sealed.isEmpty() || signature.isEmpty()) null else UserKeyPair(userKey.userId, sealed, signature, expiry)
        }
        return Result.success(GeneratedUserKeyPairs(keyPairs, issue))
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
