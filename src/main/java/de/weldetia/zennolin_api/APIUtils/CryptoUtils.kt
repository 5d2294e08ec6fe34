package de.weldetia.zennolin_api.APIUtils

import de.weldetia.zennolin_api.model.enums.KeyFormat
import org.json.JSONException
import org.json.JSONObject
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

/**
 * Key handling of the API layer.
 */
object CryptoUtils {
    private const val PEM_BEGIN = "-----BEGIN PUBLIC KEY-----"
    private const val PEM_END = "-----END PUBLIC KEY-----"

    /** PEM for a "-----BEGIN PUBLIC KEY-----" block, JWK for a JSON object with "kty". */
    @JvmStatic
    fun getKeyFormat(key: String?): KeyFormat {
        val text = key?.trim().orEmpty()
        return when {
            text.startsWith(PEM_BEGIN) -> KeyFormat.PEM
            text.startsWith("{") && isJwk(text) -> KeyFormat.JWK
            else -> KeyFormat.UNKNOWN
        }
    }

    /** Whether [key] is a readable RSA public key (PEM) or JSON web key. */
    @JvmStatic
    fun isValidKey(key: String?): Boolean = when (getKeyFormat(key)) {
        KeyFormat.PEM -> try {
            val body = key!!.trim().removePrefix(PEM_BEGIN).removeSuffix(PEM_END).replace(Regex("\\s"), "")
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(body)))
            true
        } catch (e: Exception) {
            false
        }
        KeyFormat.JWK -> true
        KeyFormat.UNKNOWN -> false
    }

    private fun isJwk(text: String): Boolean = try {
        JSONObject(text).has("kty")
    } catch (e: JSONException) {
        false
    }
}
