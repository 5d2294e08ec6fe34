package de.weldetia.zennolin.start.common.repos

import androidx.fragment.app.FragmentActivity
import de.heinkingmedia.zennolin.stashlog.logError
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.databinding.EmojiChainDialogBinding
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.auth.AuthRequested
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.VerifyAction
import de.weldetia.zennolin_api.model.auth.request.OtherDeviceAuthRequest
import de.weldetia.zennolin_api.model.auth.request.OwnAuthRequest
import de.weldetia.zennolin_api.model.encrypt.CommunicationKey
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import de.zennolin.messenger.core.extensions.authSettings
import de.zennolin.messenger.core.extensions.ui.materialAlertDialogBuilder
import de.zennolin.messenger.zennolin_emojis.EmojisUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.InvalidParameterException
import java.security.PublicKey
import java.util.Base64

/**
 * The login approved by another device: the new device asks with a new key pair's public key, the
 * account's logged-in devices are told, and one of them approves (or denies) it and then sends
 * the user's keys, encrypted for the new device. This repository does both sides.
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

    /**
     * Another device asks to log in to this account: the request is kept with a new communication
     * key for it, and the user is asked, beside the emojis of its key, whether to let it in.
     */
    fun handleAuthRequested(event: SocketEvents.AuthRequestedEvent, deviceID: String, publicKey: String) {
        val devicePublicKey = CryptoUtils.parsePublicKey(publicKey) ?: return
        val authSecret = event.authSecret ?: return
        val request = OtherDeviceAuthRequest(event.requestId, deviceID, authSecret, publicKey, CommunicationKey.create(devicePublicKey))
        AuthRequestCache.add(request)
        launchOnMain { askApproval(request) }
    }

    private fun askApproval(request: OtherDeviceAuthRequest) {
        val activity = App.getCurrentActivity() as? FragmentActivity ?: return
        val binding = EmojiChainDialogBinding.inflate(activity.layoutInflater)
        binding.setModel(EmojisUIModel(EmojisUIModel.emojiChainOf(request.publicKey)))
        binding.executePendingBindings()
        activity.materialAlertDialogBuilder()
            .setTitle(R.string.login_request_title)
            .setMessage(R.string.login_request_message)
            .setView(binding.root)
            .setPositiveButton(R.string.login_request_allow) { _, _ -> answer(request, true) }
            .setNegativeButton(R.string.login_request_deny) { _, _ -> answer(request, false) }
            .show()
    }

    /**
     * Approves the request, handing the device its communication key, then sends it the user's
     * keys; or denies it. An error of the server is shown.
     */
    private fun answer(request: OtherDeviceAuthRequest, allow: Boolean) {
        val repository = AuthRepository.getOrCreate()
        launchInBackground {
            val data = if (allow) {
                AuthVerifyData.fromDeviceLogin(request.authSecret, request.publicKey, request.communicationKey.keySignature!!, false)
            } else {
                AuthVerifyData(request.authSecret, VerifyAction.DENY)
            }
            val result = repository.verifyAuth(data).first { !it.isLoading }
            if (result.isError) {
                AuthRequestCache.remove(request)
                launchOnMain { result.showError(App.requireContext()) }
                return@launchInBackground
            }
            if (!allow) {
                AuthRequestCache.remove(request)
                return@launchInBackground
            }
            try {
                repository.sendKeySyncMessage(request)
            } catch (e: InvalidParameterException) {
                logError("Couldn't send the keys to the new device", e)
            } catch (e: InternalError) {
                logError("Couldn't send the keys to the new device", e)
            }
        }
    }
}
