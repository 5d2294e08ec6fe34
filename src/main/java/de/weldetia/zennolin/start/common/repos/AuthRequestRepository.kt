package de.weldetia.zennolin.start.common.repos

import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.request.OwnAuthRequest
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.CommunicationKey
import de.weldetia.zennolin_api.model.encrypt.KeyObject
import de.weldetia.zennolin_api.model.encrypt.KeySyncMessage
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.zennolin.messenger.core.extensions.userInformation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.security.PrivateKey

/**
 * What the login requests of one [loginMethod] share on the requesting device: the approval
 * (the server hands over the session it opened, which is stored as a login's is), the denial,
 * and the user's keys the approving device sends afterwards.
 */
abstract class AuthRequestRepository(private val loginMethod: LoginMethod) {

    /** What became of this device's login request: logged in as [user], or [denied]. */
    data class VerifiedResult(
        val loginMethod: LoginMethod,
        val user: Resource<IUserInfo>?,
        val denied: Boolean = false
    )

    private val verified = MutableSharedFlow<VerifiedResult>(extraBufferCapacity = 1)
    private val privateKey = MutableSharedFlow<Resource<PrivateKey>>(extraBufferCapacity = 1)

    init {
        Socket.register(this)
    }

    fun observeVerified(): Flow<VerifiedResult> = verified

    fun observePrivateKey(): Flow<Resource<PrivateKey>> = privateKey

    private fun ownRequest(requestId: String?): OwnAuthRequest? =
        (AuthRequestCache.findById(requestId) as? OwnAuthRequest)?.takeIf { it.loginMethod == loginMethod }

    /**
     * The request was approved: the session the server opened for this device is stored and the
     * socket registers it; the communication key, if the approving device sent one, is kept for
     * the key sync.
     */
    suspend fun handleVerified(event: SocketEvents.AuthRequestVerifiedEvent) {
        val request = ownRequest(event.requestId) ?: return
        val login = event.login
        val user = login?.userInfo
        if (login == null || user == null) {
            verified.emit(VerifiedResult(loginMethod, Resource.fromError(Error(0, "auth_request_incomplete", "The approval carried no session"))))
            return
        }
        request.communicationKey = request.keyPair?.let { keys -> event.keySignature?.let { CommunicationKey.fromKeySignature(it, keys.private) } }
        AuthRepository.getOrCreate().storeLoggedInUser(request.email.ifEmpty { user.email.orEmpty() }, login.clientID, user)
        Socket.disconnect()
        Socket.connect()
        verified.emit(VerifiedResult(loginMethod, Resource.success(user, DataSource.API)))
    }

    @Subscribe
    fun onAuthRequestDenied(event: SocketEvents.AuthRequestDeniedEvent) {
        val request = ownRequest(event.requestId) ?: return
        AuthRequestCache.remove(request)
        launchInBackground { verified.emit(VerifiedResult(loginMethod, null, denied = true)) }
    }

    /** The approving device's key sync: the user's key pair is stored and handed on. */
    suspend fun handleKeySync(message: KeySyncMessage, communicationKey: CommunicationKey) {
        val keyPair = (communicationKey.decrypt(message) as? KeyObject.UserPrivateKeyObject)?.encryptionKeyPair()
        if (keyPair == null) {
            privateKey.emit(Resource.fromError(Error(0, "key_sync_failed", "The keys of the other device could not be read")))
            return
        }
        userInformation.setEncryptionPrivateKey(keyPair.private)
        AuthRequestCache.currentRequest.value?.let { AuthRequestCache.remove(it) }
        privateKey.emit(Resource.success(keyPair.private, DataSource.API))
    }
}
