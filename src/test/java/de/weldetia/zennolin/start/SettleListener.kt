package de.weldetia.zennolin.start

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Lets the app's background work that a test started end before the next test's app is created
 * (surefire's listener). Work that outlives its test, e.g. a chat's encryption check started as the
 * chat opened, would otherwise call the server in the next test's app before its start sets the
 * server's address. Between the two the address is still the stand-in's, so the work ends normally.
 */
class SettleListener : RunListener() {

    override fun testFinished(description: Description) {
        val end = System.currentTimeMillis() + 10_000
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            if (appWorkRunning()) quietSince = System.currentTimeMillis()
            else if (System.currentTimeMillis() - quietSince >= 300) return
            Thread.sleep(20)
        }
    }

    /** A coroutine worker in the app's code, or a server call under way (not the socket's reader). */
    private fun appWorkRunning() = Thread.getAllStackTraces().any { (thread, frames) ->
        thread.name.startsWith("OkHttp http") && frames.none { it.className.startsWith("okhttp3.internal.ws") } ||
            thread.name.startsWith("DefaultDispatcher-worker") && frames.any { it.className.startsWith("de.weldetia.zennolin") || it.className.startsWith("de.zennolin") }
    }
}
