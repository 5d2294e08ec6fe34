package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.auth.AuthRequested
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.request.OwnAuthRequest
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.authSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * The login by e-mail link: an auth request whose approving link the server mails to the account.
 */
object EmailAuthRequestRepository : AuthRequestRepository(LoginMethod.EMAIL) {

    /**
     * Sends the request for [email] once the socket is connected (the approval comes over it); the
     * sent request becomes the current one.
     */
    fun observeRequest(email: String): Flow<Resource<AuthRequested>> =
        AuthRepository.getOrCreate().preauthThen(
            ConfirmationNetworkBoundResource.create {
                ConnectionUtils.getInstance().getAuthConn()
                    .requestAuth(AuthRequestData(email, type = LoginMethod.EMAIL.name.lowercase()))
            }
        ).onEach { resource ->
            val requested = resource.data ?: return@onEach
            authSettings.setLoginMethod(LoginMethod.EMAIL)
            AuthRequestCache.add(OwnAuthRequest(requested.requestId, LoginMethod.EMAIL, APIConfig.getDeviceId(), email))
        }

    /**
     * Approves the login request of an e-mail link: the request of [authSecret] must be the one
     * of the device [deviceUUID] that the link names; the server then lets that device in. An
     * error (e.g. an unknown secret) is shown to the user.
     */
    fun confirmAuthRequest(authSecret: String, deviceUUID: String) {
        launchInBackground {
            val conn = ConnectionUtils.getInstance().getAuthConn()
            val device = conn.getAuthRequestingDevice(authSecret, false)
            val answer = if (device is ApiSuccessResponse && device.body.deviceId != deviceUUID) null
            else if (device is ApiErrorResponse) device
            else conn.verify(AuthVerifyData.fromSecret(authSecret))
            if (answer !is ApiSuccessResponse) {
                val error = (answer as? ApiErrorResponse)?.error
                launchOnMain { Resource.fromError<Boolean>(error).showError(App.requireContext()) }
            }
        }
    }
}
