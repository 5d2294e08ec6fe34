package de.weldetia.zennolin.other

import de.heinkingmedia.zennolin.stashlog.logError
import kotlin.reflect.KClass

/** Runs [block] and keeps what it threw, for [MultiExceptionResult.catchAndLog]. */
inline fun catchMultiException(block: () -> Unit): MultiExceptionResult =
    MultiExceptionResult(try { block(); null } catch (e: Throwable) { e })

class MultiExceptionResult(val thrown: Throwable?) {
    /** Logs a thrown exception of one of [types] with [message]; any other is thrown on. */
    fun catchAndLog(message: String, vararg types: KClass<out Throwable>) {
        val e = thrown ?: return
        if (types.none { it.isInstance(e) }) throw e
        logError(message, e)
    }
}
