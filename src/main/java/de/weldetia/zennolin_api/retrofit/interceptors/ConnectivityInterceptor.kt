package de.weldetia.zennolin_api.retrofit.interceptors

import de.weldetia.zennolin_api.APIUtils.ApiConnectionUtils
import de.weldetia.zennolin_api.APIUtils.ConnectionExtensions
import okhttp3.Interceptor
import okhttp3.Protocol
import java.io.IOException

/**
 * Interceptor that checks if an internet connection is currently available.
 *
 * The check relies on the [NetworkConnectionInfo] interface implementation to determine
 * network availability.
 *
 * If the internet is not connected, this interceptor returns an error response instead of
 * proceeding with the request.
 *
 * @constructor Creates a new instance of ConnectivityInterceptor.
 * @param networkInformation An implementation of the [NetworkConnectionInfo] interface used to check
 *                           the network connectivity.
 *
 */
class ConnectivityInterceptor(
    private val networkInformation: NetworkConnectionInfo
) : Interceptor {
    /**
     * Interface used to check the network connectivity.
     */
    interface NetworkConnectionInfo {
        /**
         * Check if an internet connection is established.
         *
         * @return true if an internet connection is available, false otherwise.
         */
        fun isConnected(): Boolean
    }

    /**
     * Intercept the network requests and check the internet connection.
     *
     * If there is no internet connection, return an error response.
     *
     * @param chain The interceptor chain.
     * @return A response from the chain if there is an internet connection, or a custom error response otherwise.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val originalRequest = chain.request()
        // The path is only used to tag the error, yet it is extracted on every request.
        val originalRequestPath = ApiConnectionUtils.extractPath(originalRequest.url.toString())


        val returnResponse: okhttp3.Response

        // Checked before proceed, so while disconnected no request reaches the network and later
        // interceptors never run.
        if(!networkInformation.isConnected()) {
            val err = ApiConnectionUtils.createNoConnectionError(originalRequestPath)
            // 299 lies within OkHttp's 200..299 success range, so isSuccessful is true and the
            // serialized no-connection error arrives as an ordinary response body.
            returnResponse = ConnectionExtensions.createResponse(
                ConnectionExtensions.serializeError(err), err.message, 299, Protocol.HTTP_1_1, originalRequest
            )
        } else {
            returnResponse = chain.proceed(chain.request())
        }

        return returnResponse
    }
}
