package de.zennolin.messenger.core.extensions

import de.heinkingmedia.zennolin.stashlog.LogLevel
import de.heinkingmedia.zennolin.stashlog.LogUtils
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.connection.Error

/*
 * Logging of the errors the app meets: a server's error (code, short message, message, info) or
 * a throwable with its stack trace.
 */

private const val TAG = "Error"

/** Logs the server error; nothing when there is none. */
fun Error?.logError() {
    if (this == null) return
    LogUtils.log(LogLevel.ERROR, TAG, "%d %s: %s (%s)", code, shortMessage, message, info)
}

@JvmName("logServerError")
fun logError(error: Error?) = error.logError()

fun Throwable.logError() {
    LogUtils.log(LogLevel.ERROR, javaClass.simpleName, "%s", message, this)
}

/** Logs the error an API call answered with. */
fun logApiError(error: Error?) = error.logError()
/** Logs a server error (Java's `LogExtensionsKt.log(error)`). */
fun log(error: Error?) = error.logError()

/** Logs how a request ended. */
fun logStatus(status: Resource.Status) {
    LogUtils.log(LogLevel.DEBUG, "Request", "%s", status)
}
