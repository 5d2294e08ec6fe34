package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.auth.AuthRequested
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.request.OwnAuthRequest
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.zennolin.messenger.core.extensions.authSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.util.Base64

/**
 * The login approved by another device: this device asks with a new key pair's public key, the
 * account's logged-in devices are told, and one of them approves (or denies) it and then sends
 * the user's keys, encrypted for this device.
 */
object DeviceAuthRequestRepository : AuthRequestRepository(LoginMethod.DEVICE) {

    /** The key pair of a new request. */
    fun createKeyPair(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()

    /** [key] as the server and the other devices read it (PEM). */
    fun publicKeyText(key: PublicKey): String =
        "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(key.encoded) +
            "\n-----END PUBLIC KEY-----"

    /**
     * Sends the request for [email] once the socket is connected (the answer comes over it); the
     * sent request becomes the current one.
     */
    fun requestAuth(keyPair: KeyPair, email: String): Flow<Resource<AuthRequested?>> =
        AuthRepository.getOrCreate().preauthThen(
            ConfirmationNetworkBoundResource.create {
                ConnectionUtils.getInstance().getAuthConn().requestAuth(
                    AuthRequestData(email, publicKeyText(keyPair.public), LoginMethod.DEVICE.name.lowercase())
                )
            }
        ).onEach { resource ->
            val requested = resource.data ?: return@onEach
            authSettings.setLoginMethod(LoginMethod.DEVICE)
            AuthRequestCache.add(OwnAuthRequest(requested.requestId, LoginMethod.DEVICE, APIConfig.getDeviceId(), email, keyPair))
        }
}
