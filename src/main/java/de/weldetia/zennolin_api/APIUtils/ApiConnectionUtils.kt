package de.weldetia.zennolin_api.APIUtils

import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.connection.Error
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object ApiConnectionUtils {
    /** The path of a request URL, e.g. "/auth/check"; the text itself when it is no URL. */
    @JvmStatic
    fun extractPath(url: String): String = url.toHttpUrlOrNull()?.encodedPath ?: url

    @JvmStatic
    fun createNoConnectionError(path: String): Error =
        Error(ErrorCode.NO_NETWORK_ERROR, "no_connection", "No connection to the server", path)

    @JvmStatic
    fun getNoConnectionError(path: String): Error = createNoConnectionError(path)
}
