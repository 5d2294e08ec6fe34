package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.encrypt.CommunicationKey

/**
 * The login request of another device, [deviceId], which asks this logged-in device to let it in:
 * [authSecret] answers it, [publicKey] is the device's key, and [communicationKey] the key made
 * for it.
 */
class OtherDeviceAuthRequest(
    override val requestId: String?,
    override val deviceId: String,
    val authSecret: String,
    val publicKey: String,
    override val communicationKey: CommunicationKey
) : IAuthRequest {
    override val loginMethod: LoginMethod = LoginMethod.DEVICE
}
