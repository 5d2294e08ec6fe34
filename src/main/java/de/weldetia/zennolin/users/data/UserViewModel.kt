package de.weldetia.zennolin.users.data

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/** Users for a screen: those the app keeps ([UserRepository]), the others fetched from the server and kept. */
class UserViewModel : ViewModel() {

    fun loadUser(userId: Long): LiveData<Resource<IUser>> = liveData {
        emit(Resource.loading())
        emit(fetch(userId))
    }

    /** The users of [userIds] by id; one that can't be had fails the whole load. */
    fun loadUsers(userIds: Set<Long>): LiveData<Resource<Map<Long, IUser>>> = liveData {
        emit(Resource.loading())
        val users = HashMap<Long, IUser>()
        for (userId in userIds) {
            val result = fetch(userId)
            val user = result.data
            if (user == null) {
                emit(Resource.error(null, result.error))
                return@liveData
            }
            users[userId] = user
        }
        emit(Resource.success(users, DataSource.API))
    }

    /** Whether the user of [userId] takes calls (unknown users and failed loads don't). */
    fun canBeCalled(userId: Long): LiveData<Boolean> = liveData {
        emit(fetch(userId).data?.isAllowsVoipCalls() == true)
    }

    /** Blocks the user of [userId]; the data tells whether the server took it. */
    fun blockUser(userId: Long): LiveData<Resource<Boolean>> = liveData {
        emit(Resource.loading())
        val blocked = block(userId)
        if (blocked.data == true) UserRepository.eventBus.post(UserRepository.UserBlockedEvent(userId, UserRepository.getUser(userId)))
        emit(blocked)
    }

    /**
     * Tells that [userName] ([userId]) is blocked: a dialog over the screen of [owner] once it is in
     * front again (the screen that blocked closes). The chats tab hands [reported] false: its
     * report-and-block has a toast of its own ([UserRepository.ReportMessageAndBlockUserEvent]).
     */
    @Suppress("UNUSED_PARAMETER")
    fun handleUserBlocked(owner: LifecycleOwner, userId: Long, userName: String, reported: Boolean) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                val activity = App.getCurrentActivity() ?: return
                activity.createDialogBuilder()
                    .setTitle(R.string.dialog_user_blocked_title)
                    .setMessage(activity.getString(R.string.dialog_user_blocked_message, userName))
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        })
    }

    /** Reports the message [messageId] to the server, then blocks its sender [userId]; the data tells whether the block was taken. */
    fun reportMessageAndBlockUser(messageId: Long, userId: Long): LiveData<Resource<Boolean>> = liveData {
        emit(Resource.loading())
        ConnectionUtils.getInstance().getMessageConnection().reportFailure(messageId)
        val blocked = block(userId)
        if (blocked.data == true) UserRepository.eventBus.post(UserRepository.ReportMessageAndBlockUserEvent(userId, UserRepository.getUser(userId)))
        emit(blocked)
    }

    /** Reports the user [userId] with the [reason] typed; the data tells whether the server took it. */
    fun reportUser(userId: Long, reason: String): LiveData<Resource<Boolean>> = liveData {
        emit(Resource.loading())
        when (val response = ConnectionUtils.getInstance().getUserConn().reportUser(userId, reason)) {
            is ApiSuccessResponse -> emit(Resource.success(response.body, DataSource.API))
            is ApiErrorResponse -> emit(Resource.error(null, response.error))
        }
    }

    /** The public key of [type] of the user of [userId] at the server; null where the user has none. */
    suspend fun getPublicKey(userId: Long, type: KeyPairType): Result<IPublicKeyInfo?> =
        EncryptRepository.getPublicKeys(setOf(userId), type).map { keys -> keys.firstOrNull { it.userId == userId } }

    /** Whether the own user has verified the signing key the user of [userId] has now (see [verifyUser]). */
    fun loadVerificationStatus(userId: Long): LiveData<Resource<UserVerificationStatus>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        emit(Resource.success(verificationStatus(userId, publicKeyDao().getByUserIdAndType(userId, KeyPairType.SIGNING)), DataSource.LOCAL))
    }

    /** [loadVerificationStatus], anew each time the key the own user verified for the user changes. */
    fun observeVerificationStatus(userId: Long): LiveData<Resource<UserVerificationStatus>> =
        publicKeyDao().observeByUserId(userId)
            .map { Resource.success(verificationStatus(userId, it?.takeIf { key -> key.type == KeyPairType.SIGNING }), DataSource.LOCAL) }
            .flowOn(Dispatchers.IO)
            .asLiveData()

    /**
     * Keeps the user's signing key as verified by the own user where its fingerprint is the
     * [fingerprint] scanned; false where the user has no key or another one.
     */
    suspend fun verifyUser(userId: Long, fingerprint: String): Boolean = withContext(Dispatchers.IO) {
        val key = getPublicKey(userId, KeyPairType.SIGNING).getOrNull() ?: return@withContext false
        if (PublicKeyFingerprint.Builder().publicKey(key.publicKey).build()?.toString() != fingerprint) return@withContext false
        publicKeyDao().insertAllVarargs(UserPublicKey(userId, KeyPairType.SIGNING, key.publicKey, key.keyFormat, null, null))
        true
    }

    /** Verified while the key kept as verified ([verifiedKey]) is the one the user has at the server. */
    private suspend fun verificationStatus(userId: Long, verifiedKey: UserPublicKey?): UserVerificationStatus {
        verifiedKey ?: return UserVerificationStatus.NOT_VERIFIED
        val current = getPublicKey(userId, KeyPairType.SIGNING).getOrNull()
        return if (current?.publicKey == verifiedKey.publicKey) UserVerificationStatus.VERIFIED else UserVerificationStatus.NOT_VERIFIED
    }

    private fun publicKeyDao() = EncryptedRoomDatabase.getInstance().userPublicKeyDao()

    private suspend fun block(userId: Long): Resource<Boolean> =
        when (val response = ConnectionUtils.getInstance().getUserConn().blockUser(userId)) {
            is ApiSuccessResponse -> Resource.success(response.body, DataSource.API)
            is ApiErrorResponse -> Resource.error(null, response.error)
        }

    private suspend fun fetch(userId: Long): Resource<IUser> {
        UserRepository.getUser(userId)?.let { return Resource.success(it, DataSource.LOCAL) }
        return when (val response = ConnectionUtils.getInstance().getUserConn().getUser(userId)) {
            is ApiSuccessResponse -> User(ServerJsonObject(response.body.toString()))
                .also { UserRepository.updateUser(it) }
                .let { Resource.success(it, DataSource.API) }
            is ApiErrorResponse -> Resource.error(null, response.error)
        }
    }
}
