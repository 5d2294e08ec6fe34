package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.model.auth.VerifyAction
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * Parameters that approve or deny the auth request of [authSecret]; [qrCode] marks an approval of
 * a QR code login.
 */
class AuthVerifyData @JvmOverloads constructor(
    val authSecret: String,
    val action: VerifyAction,
    val qrCode: Boolean = false
) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("auth_secret", authSecret)
        .put("action", action.value)
        .putBoolean("qr_code", qrCode)

    companion object {
        /** Approves the request of [authSecret]. */
        @JvmStatic
        fun fromSecret(authSecret: String) = AuthVerifyData(authSecret, VerifyAction.ACCEPT)

        /** Approves the request of [authSecret], a QR code login when [isQRCodeLogin]. */
        @JvmStatic
        fun fromSecretWithQr(authSecret: String, isQRCodeLogin: Boolean) =
            AuthVerifyData(authSecret, VerifyAction.ACCEPT, isQRCodeLogin)
    }
}
