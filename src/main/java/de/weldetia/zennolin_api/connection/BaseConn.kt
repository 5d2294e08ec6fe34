/*
 * Every call builds a form body, makes a blocking OkHttp call on Dispatchers.IO and turns the
 * answer into an ApiResponse. HTTP failures, non-object JSON, a not-ok envelope status, network
 * errors and decoding errors each become an error response instead of a thrown exception.
 */
package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.ApiConnectionUtils
import de.weldetia.zennolin_api.model.Error.JSONError
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject
import okhttp3.FormBody
import okhttp3.Request
import java.io.IOException

/**
 * Base of the connections: posts a call's parameters as a form to the API URL of [APIConfig] and
 * reads the server's envelope, as the Retrofit services do.
 */
abstract class BaseConn {

    /** Told whether a call succeeded. */
    fun interface SuccessListener {
        fun onSuccess(success: Boolean)
    }

    /**
     * Posts [data] to [path] and decodes the payload field(s) [names] (the whole payload when
     * empty) with [serializer].
     */
    protected suspend fun <T> post(
        path: String,
        data: ConnectionData?,
        serializer: KSerializer<T>,
        vararg names: String
    ): ApiResponse<T> = withContext(Dispatchers.IO) {
        // Null data, or an empty parameter map, gives an empty form.
        val form = FormBody.Builder().apply {
            data?.toParamMap()?.forEach { (key, value) -> add(key, value) }
        }.build()
        // The API URL and the path are joined as plain text, with no separator added.
        val request = Request.Builder().url(APIConfig.getApiUrl() + path).post(form).build()
        try {
            // The call blocks, which is why this code runs in withContext(IO), and use closes the
            // response.
            APIConfig.getClient().newCall(request).execute().use { response ->
                val body = response.body?.string()
                // A non-2xx status or a missing body yields an Error built from the HTTP code and
                // message.
                if (!response.isSuccessful || body == null) {
                    return@withContext ApiResponse.error(Error(response.code, "", response.message, path))
                }
                // Valid JSON that is not an object, such as an array, becomes a JSONError.
                val root = ServerEnvelope.json.parseToJsonElement(body) as? JsonObject
                    ?: return@withContext ApiResponse.error(JSONError(path))
                val status = ServerEnvelope.parseStatus(root)
                // The envelope status is checked before any payload field is read.
                if (!status.isOk) return@withContext ApiResponse.error(ServerEnvelope.toError(status, path))
                val element = ServerEnvelope.select(root, arrayOf(*names))
                ApiResponse.success(ServerEnvelope.json.decodeFromJsonElement(serializer, element))
            }
        } catch (e: IOException) {
            // A network failure becomes the no-connection error. Any exception type not caught
            // here still propagates.
            ApiResponse.error(ApiConnectionUtils.createNoConnectionError(path))
        } catch (e: SerializationException) {
            // An unparsable body, or a payload that does not fit the serializer, becomes a
            // JSONError.
            ApiResponse.error(JSONError(path))
        } catch (e: IllegalArgumentException) {
            ApiResponse.error(JSONError(path))
        }
    }
}
