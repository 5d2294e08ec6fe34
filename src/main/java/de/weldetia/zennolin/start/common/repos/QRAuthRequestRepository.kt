package de.weldetia.zennolin.start.common.repos

import de.heinkingmedia.zennolin.stashlog.logError
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.request.OtherDeviceAuthRequest
import de.weldetia.zennolin_api.model.auth.request.OwnAuthRequest
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.CommunicationKey
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import de.zennolin.messenger.core.extensions.authSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.security.InvalidParameterException

/**
 * The login approved by scanning this device's QR code on a logged-in device; the approval and
 * the key sync arrive as for the device login. The code holds the request's auth secret.
 */
object QRAuthRequestRepository : AuthRequestRepository(LoginMethod.QR_CODE) {

    /**
     * Sends a request without an account, with a new key pair's public key, once the socket is
     * connected; gives the text of the QR code. The sent request becomes the current one.
     */
    fun requestQrCode(): Flow<Resource<String?>> {
        val keyPair = DeviceAuthRequestRepository.createKeyPair()
        return AuthRepository.getOrCreate().preauthThen(
            ConfirmationNetworkBoundResource.create {
                ConnectionUtils.getInstance().getAuthConn().requestAuth(
                    AuthRequestData(null, DeviceAuthRequestRepository.publicKeyText(keyPair.public), LoginMethod.QR_CODE.name.lowercase())
                )
            }
        ).map { resource ->
            resource.data?.let { requested ->
                authSettings.setLoginMethod(LoginMethod.QR_CODE)
                AuthRequestCache.add(OwnAuthRequest(requested.requestId, LoginMethod.QR_CODE, APIConfig.getDeviceId(), "", keyPair))
            }
            resource.withData(resource.data?.authSecret)
        }
    }

    /**
     * The logged-in device scanned [fingerprintScanned]: the requesting device's key is fetched,
     * the request approved with a new communication key for it, and the user's keys sent to it.
     */
    fun confirmFingerprint(fingerprintScanned: String): Flow<Resource<Boolean>> = flow {
        val repository = AuthRepository.getOrCreate()
        val device = repository.getAuthRequestingDevice(fingerprintScanned, false).first { !it.isLoading }
        val publicKey = device.data?.publicKey
        val key = publicKey?.let { CryptoUtils.parsePublicKey(it) }
        if (device.isError || publicKey == null || key == null) {
            emit(Resource.fromError(device.error ?: Error(0, "auth_request_incomplete", "The code names no device key")))
            return@flow
        }
        val request = OtherDeviceAuthRequest(null, device.data!!.deviceId, fingerprintScanned, publicKey, CommunicationKey.create(key))
        val result = repository.verifyAuth(
            AuthVerifyData.fromDeviceLogin(fingerprintScanned, publicKey, request.communicationKey.keySignature!!, true)
        ).first { !it.isLoading }
        if (result.isSuccess) {
            try {
                repository.sendKeySyncMessage(request)
            } catch (e: InvalidParameterException) {
                logError("Couldn't send the keys to the new device", e)
            } catch (e: InternalError) {
                logError("Couldn't send the keys to the new device", e)
            }
        }
        emit(result)
    }
}
