package de.weldetia.zennolin_api.response

import de.weldetia.zennolin_api.model.connection.Error

/**
 * Outcome of one server call: the value the call asked for, or the [Error] the server (or the
 * connection) gave.
 */
sealed class ApiResponse<T> {
    companion object {
        @JvmStatic
        fun <T> success(body: T): ApiResponse<T> = ApiSuccessResponse(body)

        @JvmStatic
        fun <T> error(error: Error): ApiResponse<T> = ApiErrorResponse(error)
    }
}

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

data class ApiErrorResponse<T>(val error: Error) : ApiResponse<T>()
