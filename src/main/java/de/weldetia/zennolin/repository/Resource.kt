package de.weldetia.zennolin.repository

import android.content.Context
import android.widget.Toast

import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.connection.Error

/**
 * What a repository call hands to its view model: a state (loading, success or error), the data
 * if any, the server's error on failure, and where the data came from. The states read both as
 * properties and as calls (resource.isLoading, resource.isLoading()), as the callers use them.
 */
class Resource<out T>(
    val status: Status,
    val data: T?,
    val error: Error? = null,
    val dataSource: DataSource? = null
) {

    enum class Status { SUCCESS, ERROR, LOADING }

    val isLoading: Boolean
        get() = status == Status.LOADING

    val isError: Boolean
        get() = status == Status.ERROR

    val isSuccess: Boolean
        get() = status == Status.SUCCESS

    @JvmName("isLoadingState")
    fun isLoading(): Boolean = isLoading

    @JvmName("isErrorState")
    fun isError(): Boolean = isError

    @JvmName("isSuccessState")
    fun isSuccess(): Boolean = isSuccess

    fun isSuccessful(): Boolean = isSuccess

    /** A finished call that found nothing. */
    fun isNotFound(): Boolean = isSuccess && data == null

    /** The server's message of the error, null when there is none. */
    val message: String?
        get() = error?.message

    /** The server's key of the error (e.g. "token_invalid"), null when there is none. */
    val errorKey: String?
        get() = error?.shortMessage

    fun data(): T? = data

    /** This state and error with other data, e.g. a login answer turned into its user. */
    fun <R> withData(data: R?): Resource<R> = Resource(status, data, error, dataSource)

    /** The same state with the data (where there is any) turned by [transform]. */
    fun <R> map(transform: (T) -> R): Resource<R> = withData(data?.let(transform))

    /** The text to show for the error: the server's message, else a general one. */
    fun errorText(context: Context): String =
        message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.error_occurred)

    /** Shows the error's text to the user. */
    fun showError(context: Context) {
        Toast.makeText(context, errorText(context), Toast.LENGTH_LONG).show()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T> success(data: T?, dataSource: DataSource? = null): Resource<T> =
            Resource(Status.SUCCESS, data, null, dataSource)

        @JvmStatic
        @JvmOverloads
        fun <T> error(data: T?, error: Error?, dataSource: DataSource? = null): Resource<T> =
            Resource(Status.ERROR, data, error, dataSource)

        @JvmStatic
        @JvmOverloads
        fun <T> loading(data: T? = null, dataSource: DataSource? = null): Resource<T> =
            Resource(Status.LOADING, data, null, dataSource)

        /** An error of the app's own, described by [message], with no data. */
        @JvmStatic
        fun <T> error(message: String): Resource<T> = error(null, Error(message, "app_error"))

        @JvmStatic
        fun <T> fromError(error: Error?): Resource<T> = error(null, error)
    }
}
