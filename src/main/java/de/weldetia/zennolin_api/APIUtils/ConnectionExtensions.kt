/*
 * Writes an Error as a server body and wraps a body text in an OkHttp Response, so an answer made
 * on the device goes through the normal response path.
 */
package de.weldetia.zennolin_api.APIUtils

import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

object ConnectionExtensions {
    /** The error as the server would send it, so the answer is read like any other. */
    @JvmStatic
    fun serializeError(error: Error): String = ServerEnvelope.errorBody(error)

    /**
     * OkHttp's build throws if the request, protocol or message is missing or the code is
     * negative; the body is always typed application/json.
     */
    @JvmStatic
    fun createResponse(body: String, message: String, code: Int, protocol: Protocol, request: Request): Response =
        Response.Builder()
            .request(request)
            .protocol(protocol)
            .code(code)
            .message(message)
            .body(body.toResponseBody("application/json".toMediaType()))
            .build()
}
