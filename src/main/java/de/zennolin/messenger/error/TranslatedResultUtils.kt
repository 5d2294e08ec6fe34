/*
 * Maps any Throwable to a localized message: translate dispatches on the exception's type, runtime
 * exceptions are matched by exact message text and then unwrapped through their cause, and server
 * errors go to ServerErrorUtils.
 */
package de.zennolin.messenger.error

import android.content.Context

import de.weldetia.zennolin.R
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException

object TranslatedResultUtils {
    val unknownErrorRes = R.string.error_unknown_internal

    /**
     * Branches are tried in order, so a match on an earlier type wins; anything unmatched, such as
     * a checked exception, yields the generic unknown-error string.
     */
    fun translate(exception: Throwable, context: Context): String {
        return when (exception) {
            is ServerErrorException -> translateServerException(exception, context)
            is ZennolinAppErrorException -> exception.getTranslatedMessage(context)
            is RuntimeException -> translateRuntimeException(exception, context)
            else -> context.getString(unknownErrorRes)
        }
    }

    fun translateRuntimeException(exception: RuntimeException, context: Context): String {
        val otherErrorRes: Int? = when (exception.message) {
            "No internet connection" -> R.string.no_internet_connection_title
            "Something went wrong!" -> R.string.server_message_unknown_error
            else -> null
        }
        if (otherErrorRes != null) return context.getString(otherErrorRes)

        // A wrapped cause is translated recursively, e.g. RuntimeException(cause =
        // ZennolinAppErrorException(NO_NETWORK)) shows the NO_NETWORK text instead of the
        // wrapper's message.
        exception.cause?.let { return translate(it, context) }
        return exception.message ?: context.getString(unknownErrorRes)
    }

    fun translateServerException(serverException: ServerErrorException, context: Context): String {
        return ServerErrorUtils.getTranslatedError(serverException.error, context)
    }
}
