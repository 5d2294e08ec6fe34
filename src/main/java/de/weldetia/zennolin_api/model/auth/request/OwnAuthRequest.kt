package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.encrypt.CommunicationKey
import java.security.KeyPair

/**
 * A login request this device sent for [email], with the key pair whose public half went with
 * it (none for the e-mail link); the approving device's communication key is set when the
 * approval arrives.
 */
class OwnAuthRequest(
    override val requestId: String?,
    override val loginMethod: LoginMethod,
    override val deviceId: String?,
    val email: String,
    val keyPair: KeyPair? = null
) : IAuthRequest {
    override var communicationKey: CommunicationKey? = null
}
