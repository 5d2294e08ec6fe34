package de.weldetia.zennolin.other

import de.heinkingmedia.zennolin.stashlog.logError
import kotlin.reflect.KClass

/** Runs [block] at once; what it throws is handled by [MultiCatch.catchAndLog]. */
fun multiCatch(block: () -> Unit): MultiCatch = MultiCatch(runCatching(block).exceptionOrNull())

/** What a [multiCatch] block threw, if anything. */
class MultiCatch(private val thrown: Throwable?) {

    /** Logs under [tag] what the block threw of [types]; anything else thrown is thrown on. */
    fun catchAndLog(tag: String, vararg types: KClass<out Throwable>) {
        val error = thrown ?: return
        if (types.none { it.isInstance(error) }) throw error
        logError(tag, error)
    }
}
