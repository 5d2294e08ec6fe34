package de.weldetia.zennolin_api.retrofit.interceptors

import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * The API client's [ErrorHandlingInterceptor]: an answer that is no JSON object becomes a JSON
 * error; the server's own errors stay in the envelope for the call adapter. A file's bytes (any
 * other content type, e.g. a download) pass as they are.
 */
class ServerErrorInterceptor : ErrorHandlingInterceptor() {
    override fun checkResponseBody(body: ResponseBody) {
        val type = body.contentType()
        if (type != null && type.subtype != "json") return
        JSONObject(body.string())
    }
}
