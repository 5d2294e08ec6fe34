/*
 * Stand-in for the stashlog logging library (de.heinkingmedia.zennolin.stashlog), which is not
 * served by any registry. Only what the app calls; everything goes to android.util.Log through
 * LogUtils.
 *
 * Callers pass either a message (a format, then its arguments), or a source first: an object, a
 * class or a tag string, then the message. A String first argument followed by a String is a tag
 * unless it holds a format specifier. A Throwable as the last argument is logged with its stack
 * trace. Without a source the tag is the calling class.
 */
package de.heinkingmedia.zennolin.stashlog

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

fun log(message: Any?, vararg args: Any?) = stash(LogLevel.DEBUG, message, args)
fun logVerbose(message: Any?, vararg args: Any?) = stash(LogLevel.VERBOSE, message, args)
fun logDebug(message: Any?, vararg args: Any?) = stash(LogLevel.DEBUG, message, args)
fun logFormat(message: Any?, vararg args: Any?) = stash(LogLevel.DEBUG, message, args)
fun logInfo(message: Any?, vararg args: Any?) = stash(LogLevel.INFO, message, args)
fun logMessage(message: Any?, vararg args: Any?) = stash(LogLevel.INFO, message, args)
fun logWithTag(message: Any?, vararg args: Any?) = stash(LogLevel.INFO, message, args)
fun logMessageWithTag(message: Any?, vararg args: Any?) = stash(LogLevel.INFO, message, args)
fun logWarn(message: Any?, vararg args: Any?) = stash(LogLevel.WARNING, message, args)
fun logWarning(message: Any?, vararg args: Any?) = stash(LogLevel.WARNING, message, args)
fun logError(message: Any?, vararg args: Any?) = stash(LogLevel.ERROR, message, args)
fun logException(message: Any?, vararg args: Any?) = stash(LogLevel.ERROR, message, args)
fun stashlogE(message: Any?, vararg args: Any?) = stash(LogLevel.ERROR, message, args)

/** An error with the throwable's stack trace. */
fun logError(message: String, throwable: Throwable?) = stash(LogLevel.ERROR, message, arrayOf(throwable))

/** Logs the formatted message with the receiver as its source. */
fun Any.logFormatted(format: String, vararg args: Any?) =
    stash(LogLevel.DEBUG, this, arrayOf(format, *args))

/** Logs the debug message with the receiver as its source. */
fun Any.logDebug(message: String) = stash(LogLevel.DEBUG, this, arrayOf(message))

fun Any.debug(message: String) = stash(LogLevel.DEBUG, this, arrayOf(message))

fun Any.warning(message: String) = stash(LogLevel.WARNING, this, arrayOf(message))

/** Logs the error and its throwable with the receiver as its source. */
fun Any.logException(message: String, throwable: Throwable?) = stash(LogLevel.ERROR, this, arrayOf(message, throwable))

/** Logs the error, and its throwable where there is one, with the receiver as its source. */
fun Any.logError(message: String, throwable: Throwable? = null) = stash(LogLevel.ERROR, this, arrayOf(message, throwable))

/** Logs the message with the receiver as its source. */
fun Any.logStash(message: String) = stash(LogLevel.INFO, this, arrayOf(message))

/** True when the receiver is null; that is then logged as "[name] is null" under the tag. */
@OptIn(ExperimentalContracts::class)
fun Any?.logIfNull(tag: String, name: String): Boolean {
    // callers go on with the receiver as non-null once this returned false
    contract { returns(false) implies (this@logIfNull != null) }
    if (this != null) return false
    LogUtils.warn(tag, "%s is null", name)
    return true
}

private fun stash(level: LogLevel, message: Any?, args: Array<out Any?>) {
    if (!LogUtils.isLoggable(level)) return
    val first = args.firstOrNull()
    if (first is String && (message !is String || '%' !in message)) {
        LogUtils.log(level, tagOf(message), first, *args.copyOfRange(1, args.size))
    } else {
        LogUtils.log(level, callerTag(), message?.toString(), *args)
    }
}

private fun tagOf(source: Any?): String = when (source) {
    is String -> source
    is Class<*> -> source.simpleName
    null -> "null"
    else -> source.javaClass.simpleName.ifEmpty { source.javaClass.name.substringAfterLast('.') }
}

private fun callerTag(): String = Throwable().stackTrace
    .firstOrNull { !it.className.startsWith("de.heinkingmedia.zennolin.stashlog.") }
    ?.className?.substringAfterLast('.')?.substringBefore('$') ?: "stashlog"

/** Logs the formatted info message with the receiver as its source. */
fun Any.stashlogInfo(format: String, vararg args: Any?) = stash(LogLevel.INFO, this, arrayOf(format, *args))
