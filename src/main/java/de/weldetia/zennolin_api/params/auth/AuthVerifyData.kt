package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.model.auth.VerifyAction
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * Parameters that approve or deny the auth request of [authSecret]; [qrCode] marks an approval of
 * a QR code login. An approving device also sends the communication key encrypted for the
 * requesting device ([encCommunicationKey]) and the public key it was encrypted for.
 */
class AuthVerifyData @JvmOverloads constructor(
    val authSecret: String,
    val action: VerifyAction,
    val qrCode: Boolean = false,
    val devicePublicKey: String? = null,
    val encCommunicationKey: String? = null
) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("auth_secret", authSecret)
        .put("action", action.value)
        .putBoolean("qr_code", qrCode)
        .putOptional("public_key", devicePublicKey)
        .putOptional("key_signature", encCommunicationKey)

    companion object {
        /** Approves the request of [authSecret]. */
        @JvmStatic
        fun fromSecret(authSecret: String) = AuthVerifyData(authSecret, VerifyAction.ACCEPT)

        /** Approves the request of [authSecret], a QR code login when [isQRCodeLogin]. */
        @JvmStatic
        fun fromSecretWithQr(authSecret: String, isQRCodeLogin: Boolean) =
            AuthVerifyData(authSecret, VerifyAction.ACCEPT, isQRCodeLogin)

        /** Approves the device login of [authSecret], handing the device its communication key. */
        @JvmStatic
        fun fromDeviceLogin(
            authSecret: String,
            devicePublicKey: String,
            encCommunicationKey: String,
            isQRCodeLogin: Boolean
        ) = AuthVerifyData(authSecret, VerifyAction.ACCEPT, isQRCodeLogin, devicePublicKey, encCommunicationKey)
    }
}
