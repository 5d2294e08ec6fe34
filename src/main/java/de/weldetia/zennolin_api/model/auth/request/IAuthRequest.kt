package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.encrypt.CommunicationKey

/**
 * A login request being handled: [requestId] as the server named it, the [loginMethod] it asks
 * for, the requesting device [deviceId], and the key that device shares with the approving one
 * (null until the approval).
 */
interface IAuthRequest {
    val requestId: String?
    val loginMethod: LoginMethod
    val deviceId: String?
    val communicationKey: CommunicationKey?
}
