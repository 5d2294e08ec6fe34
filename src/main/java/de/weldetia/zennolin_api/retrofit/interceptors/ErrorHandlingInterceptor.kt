package de.weldetia.zennolin_api.retrofit.interceptors

import de.weldetia.zennolin_api.APIUtils.ApiConnectionUtils
import de.weldetia.zennolin_api.APIUtils.ConnectionExtensions
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.Error.JSONError
import de.weldetia.zennolin_api.model.connection.Error
import de.heinkingmedia.zennolin.stashlog.logError
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.json.JSONException
import java.io.IOException
import java.net.UnknownHostException

/**
 * Abstract class extending the Interceptor class to handle errors.
 *
 * This interceptor intercepts all requests made through OkHttp client and checks
 * for any errors in the responses. If any error is found, an error response is returned instead.
 *
 * The children classes need to implement [checkResponseBody] where each custom error scanner can
 * implement custom logic.
 *
 * @constructor Creates a new instance of ErrorHandlingInterceptor.
 *
 */
abstract class ErrorHandlingInterceptor : Interceptor {

    /**
     * Helper function to build a custom Error object from a response.
     *
     * @param response The Response object.
     * @param originalRequest The original Request object.
     * @return An Error object constructed from the response.
     */
    private fun buildErrorFromResponse(response: okhttp3.Response, originalRequest: Request): Error {
        val errorInfo =
            ApiConnectionUtils.extractPath(originalRequest.url.toString())

        return Error(response.code, "", response.message, errorInfo)
    }

    /**
     * Intercept the network requests and check the response for known custom errors.
     *
     * @param chain The interceptor chain.
     * @return The response or a custom error response found in the response.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val originalRequest = chain.request()
        val originalRequestPath = ApiConnectionUtils.extractPath(originalRequest.url.toString())

        val response: okhttp3.Response
        val returnResponse: okhttp3.Response
        try {
            // UnknownHostException is a subclass of IOException, so it must stay caught first; if
            // swapped, lookup failures would report an unknown error instead of a missing
            // connection.
            response = chain.proceed(originalRequest)
        } catch (ex: UnknownHostException) {
            logError(
                this,
                "UnknownHostException occurred:\n" +
                        "Conn path: $originalRequestPath\n",
                ex
            )

            val err = ApiConnectionUtils.createNoConnectionError(originalRequestPath)
            // Failures become 299 responses, inside OkHttp's 200..299 success range, so the
            // IOException from proceed does not leave this method.
            return ConnectionExtensions.createResponse(
                ConnectionExtensions.serializeError(err), err.message, 299, Protocol.HTTP_1_1, originalRequest
            )
        } catch (ex: IOException) {
            logError(
                this,
                "IOException occurred:\n" +
                        "Conn path: $originalRequestPath\n",
                ex
            )

            // Any other I/O failure, such as a timeout, becomes UNKNOWN_ERROR tagged with the
            // request path.
            val err = Error(ErrorCode.UNKNOWN_ERROR, "unknown_error_occurred", "An unknown server error occurred while processing the request", originalRequestPath)

            return ConnectionExtensions.createResponse(
                ConnectionExtensions.serializeError(err), err.message, 299, Protocol.HTTP_1_1, originalRequest
            )
        }

        // Only 2xx responses that have a body are scanned. Any other status, or a missing body, is
        // replaced by an error built from the HTTP code and message.
        if(response.isSuccessful && response.body != null) {

            returnResponse = try {
                // peekBody copies the content without consuming the original, so the response can
                // still be returned unread. Long.MAX_VALUE removes the size limit, so the whole
                // body is buffered in memory.
                checkResponseBody(
                    response.peekBody(Long.MAX_VALUE)
                )
                // Reached only when checkResponseBody threw nothing, so the response passes
                // through unchanged.
                response
            } catch (jsonException: JSONException) {
                logError(
                    this,
                    "Json parse error: \n" +
                            "Conn path: $originalRequestPath\n",
                    jsonException
                )

                val jsonError: Error = JSONError(originalRequestPath)
                response.close()

                ConnectionExtensions.createResponse(
                    ConnectionExtensions.serializeError(jsonError), jsonError.message, 299, response.protocol, originalRequest
                )
            } catch (exception: ErrorHandlingException) {
                // The error code and short message come from the subclass's exception; the path
                // identifies the request.
                val err = Error(exception.errorCode, exception.shortMessage, exception.message ?: "", originalRequestPath)
                response.close()
                ConnectionExtensions.createResponse(
                    ConnectionExtensions.serializeError(err), err.message, 299, response.protocol, originalRequest
                )
            }
        } else {
            val err = buildErrorFromResponse(response, originalRequest)
            response.body?.close()
            returnResponse = ConnectionExtensions.createResponse(
                ConnectionExtensions.serializeError(err), err.message, 299, Protocol.HTTP_1_1, originalRequest
            )
        }

        return returnResponse
    }


    /**
     * Check the response body for known custom errors.
     *
     * @param body The response body.
     */
    @Throws(ErrorHandlingException::class, JSONException::class)
    abstract fun checkResponseBody(body: ResponseBody)

    /**
     * Custom Exception class for handling custom errors in the HTTP responses.
     *
     * @property errorCode The specific error code.
     * @param shortMessage A short, user-friendly error message.
     * @param message A more detailed error message.
     */
    protected class ErrorHandlingException(val errorCode: ErrorCode, val shortMessage: String, message: String) :
        Exception(message)
}
