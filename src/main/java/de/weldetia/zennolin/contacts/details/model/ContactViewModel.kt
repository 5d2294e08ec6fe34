package de.weldetia.zennolin.contacts.details.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.room.encrypted.VerifiedUser
import de.weldetia.zennolin.users.db.UserAttribute_Room
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.connection.UserConn
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * The data of the contact details screen, each load from the server: the user, the attributes
 * the user's companies keep, and the conversation with the user. [CallSource] tells whether the
 * user asked for the load or the screen did.
 */
class ContactViewModel : ViewModel() {

    /** The user with the key the own user verified for the user (UserVerifyActivity keeps it), anew each time that key changes. */
    fun loadUser(userId: Long, source: CallSource): LiveData<Resource<VerifiedUser>> =
        fetch(userId) { User_Room(User(ServerJsonObject(it.toString()))) }.switchMap { user ->
            EncryptedRoomDatabase.getInstance().userPublicKeyDao().observeByUserId(userId).asLiveData()
                .map { key -> user.map { VerifiedUser(it, key) } }
        }

    fun loadUserAttributes(userId: Long, source: CallSource): LiveData<Resource<List<UserAttribute_Room>>> =
        fetch(userId) { user ->
            (user["attributes"] as? JsonArray).orEmpty().filterIsInstance<JsonObject>().map {
                UserAttribute_Room(
                    it["company_id"]?.jsonPrimitive?.longOrNull ?: -1L,
                    it["name"]?.jsonPrimitive?.content.orEmpty(),
                    it["value"]?.jsonPrimitive?.content.orEmpty()
                )
            }
        }

    /** The one-to-one conversation with the user, started at the server when there is none. */
    fun startConversation(userId: Long): LiveData<Resource<Conversation>> = liveData {
        emit(Resource.loading())
        emit(MessageConn().createConversation(listOf(userId)).toResource { it })
    }

    /**
     * The status from the key the own user verified for the user (UserVerifyActivity): verified
     * while it is the user's [publicKey]; a key that is no longer the user's is not verified.
     */
    fun getVerificationStatus(verifiedKey: UserPublicKey, publicKey: IPublicKeyInfo): UserVerificationStatus =
        if (verifiedKey.publicKey == publicKey.publicKey) UserVerificationStatus.VERIFIED else UserVerificationStatus.NOT_VERIFIED

    /**
     * The user's status where the own user verified no key on this device, as the server keeps it.
     * The server's list of verified keys (SecurityService.getVerifiedKeys) waits for the crypto
     * part, so, as in UserVerificationViewModel, the user is not verified.
     */
    fun fetchVerificationStatus(userId: Long): UserVerificationStatus = UserVerificationStatus.NOT_VERIFIED

    private fun <T> fetch(userId: Long, map: (JsonObject) -> T): LiveData<Resource<T>> = liveData {
        emit(Resource.loading())
        emit(UserConn().getUser(userId).toResource(map))
    }

    private fun <S, T> ApiResponse<S>.toResource(map: (S) -> T): Resource<T> = when (this) {
        is ApiSuccessResponse -> Resource.success(map(body), DataSource.API)
        is ApiErrorResponse -> Resource.error(null, error)
    }
}
