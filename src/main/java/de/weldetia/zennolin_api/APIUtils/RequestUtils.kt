package de.weldetia.zennolin_api.APIUtils

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.connection.Status
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.ResponseBody
import org.json.JSONException

/** Plain calls to the server outside Retrofit (file transfers), tagged for cancelling. */
object RequestUtils {

    /** The server answered with a status other than OK. */
    class ConnectionStatusException(val status: Status) : Exception(status.message) {
        /** The session is no longer valid. */
        val isSessionError: Boolean
            get() = status.shortMessage == "app_auth_not_ok"
    }

    class InvalidSignatureException(message: String?) : Exception(message)

    @JvmStatic
    fun createPostCall(url: String, tag: Any?, params: Map<String, String>): Call {
        val body = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        return APIConfig.getClient().newCall(Request.Builder().url(url).tag(tag).post(body).build())
    }

    @JvmStatic
    fun createGetCall(url: String, tag: Any?): Call =
        APIConfig.getClient().newCall(Request.Builder().url(url).tag(tag).get().build())

    /** The payload of a server envelope; throws on a status other than OK. */
    @JvmStatic
    @Throws(JSONException::class, ConnectionStatusException::class)
    fun parseResponseBody(body: ResponseBody): ServerJsonObject = parseEnvelope(body.string())

    @JvmStatic
    @Throws(JSONException::class, ConnectionStatusException::class)
    fun parseEnvelope(text: String): ServerJsonObject {
        val root = ServerJsonObject(text)
        val json = root.getJSONObject("status")
        val status = Status(json.optString("value"), json.optInt("code"), json.optString("short_message"), json.optString("message"))
        if (!status.isOk) throw ConnectionStatusException(status)
        return root.optJSONObject("payload") ?: ServerJsonObject("{}")
    }
}
