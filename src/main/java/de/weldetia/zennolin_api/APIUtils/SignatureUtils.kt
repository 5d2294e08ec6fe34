package de.weldetia.zennolin_api.APIUtils

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.encrypt.HexSignature

/** Checks the server's signatures of what it received (SHA256withRSA by the server's CA key). */
object SignatureUtils {

    class MissingSignatureException(message: String) : Exception(message)

    /** Whether the "signature" of [json] signs [readData]; throws when there is none. */
    @JvmStatic
    @Throws(MissingSignatureException::class)
    fun checkSignature(readData: String, json: ServerJsonObject): Boolean {
        val signature = json.optString("signature").takeIf { it.isNotEmpty() }
            ?: throw MissingSignatureException("The answer carries no signature")
        return CryptoUtils.verifyDataSignature(readData.toByteArray(Charsets.UTF_8), HexSignature(signature), APIConfig.getCaSigningPublicKey())
    }
}
