/*
 * Takes the raw ResponseBody of each call that returns ApiResponse or Result and converts it
 * itself. EnvelopeCall runs the underlying call and passes each answer to
 * EnvelopeCallAdapter.convert. That method checks the HTTP result, parses the body through
 * ServerEnvelope, checks the status, then selects and decodes the value. HTTP errors, non-OK
 * statuses and unreadable JSON become a wrapped Error inside a successful Retrofit response.
 */
package de.weldetia.zennolin_api.retrofit

import de.weldetia.zennolin_api.model.Error.JSONError
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets service methods return [ApiResponse] or [Result]: the raw answer is read as the server's
 * envelope ([ServerEnvelope]) and the value picked by the method's [RequestBodyFieldName].
 */
class ApiCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A suspend method's return type arrives here as Call<its type>; returning null lets
        // Retrofit ask the next adapter factory.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val wrapperType = getParameterUpperBound(0, returnType)
        val wrapper = getRawType(wrapperType)
        val asResult = when (wrapper) {
            ApiResponse::class.java -> false
            Result::class.java -> true
            else -> return null
        }
        // For Call<ApiResponse<JsonArray>> the value type is JsonArray; a raw wrapper falls back
        // to Any.
        val valueType = if (wrapperType is ParameterizedType) getParameterUpperBound(0, wrapperType) else Any::class.java
        val names = annotations.filterIsInstance<RequestBodyFieldName>().firstOrNull()?.names ?: emptyArray()
        return EnvelopeCallAdapter(valueType, names, asResult)
    }

    private class EnvelopeCallAdapter(
        private val valueType: Type,
        private val names: Array<out String>,
        private val asResult: Boolean
    ) : CallAdapter<ResponseBody, Call<Any>> {
        /**
         * Asking for ResponseBody makes Retrofit pass the body on unconverted.
         */
        override fun responseType(): Type = ResponseBody::class.java
        override fun adapt(call: Call<ResponseBody>): Call<Any> = EnvelopeCall(call, this)

        fun convert(response: Response<ResponseBody>, path: String): Any {
            val body = response.body()
            // A non-2xx code or a missing body becomes an Error with the HTTP code and message and
            // an empty short message.
            if (!response.isSuccessful || body == null) {
                return wrapError(Error(response.code(), "", response.message(), path))
            }
            return try {
                // string() reads and closes the body; an I/O failure there is not caught by
                // convert.
                val root = ServerEnvelope.json.parseToJsonElement(body.string()) as? JsonObject
                    ?: return wrapError(JSONError(path))
                val status = ServerEnvelope.parseStatus(root)
                if (!status.isOk) return wrapError(ServerEnvelope.toError(status, path))
                val value = ServerEnvelope.decode(ServerEnvelope.select(root, names), valueType)
                if (asResult) Result.success(value) else ApiResponse.success(value)
            } catch (e: SerializationException) {
                // Malformed JSON and values that don't fit valueType both end as a JSONError for
                // the path.
                wrapError(JSONError(path))
            } catch (e: IllegalArgumentException) {
                wrapError(JSONError(path))
            }
        }

        /**
         * Result callers get a failure holding a ServerErrorException with the Error; ApiResponse
         * callers get the Error itself.
         */
        fun wrapError(error: Error): Any =
            if (asResult) Result.failure<Any>(ServerErrorException(error.message, error))
            else ApiResponse.error<Any>(error)
    }

    private class EnvelopeCall(
        private val delegate: Call<ResponseBody>,
        private val adapter: EnvelopeCallAdapter
    ) : Call<Any> {
        private val path get() = ServerEnvelope.pathOf(delegate.request().url.toString())

        override fun enqueue(callback: Callback<Any>) {
            delegate.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // A throw inside convert goes to onFailure, and the return keeps onResponse
                    // from being called as well.
                    val converted = try {
                        adapter.convert(response, path)
                    } catch (t: Throwable) {
                        callback.onFailure(this@EnvelopeCall, t)
                        return
                    }
                    callback.onResponse(this@EnvelopeCall, Response.success(converted))
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Transport failures pass on unchanged and are not turned into an Error.
                    callback.onFailure(this@EnvelopeCall, t)
                }
            })
        }

        /**
         * Exceptions from the underlying execute or from convert reach the caller.
         */
        override fun execute(): Response<Any> = Response.success(adapter.convert(delegate.execute(), path))
        /**
         * Clones the underlying call and shares the adapter, which holds only its configuration.
         */
        override fun clone(): Call<Any> = EnvelopeCall(delegate.clone(), adapter)
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
