package de.weldetia.zennolin.dataholder

import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/** Helpers for the data managers' executors. */
object ExecutorUtils {

    /**
     * Stops [executor] taking new tasks and waits up to [timeoutInMs] for the running ones; tasks
     * still running or queued then are interrupted and dropped.
     */
    @JvmStatic
    fun shutdown(executor: ExecutorService, timeoutInMs: Long) {
        executor.shutdown()
        try {
            if (!executor.awaitTermination(timeoutInMs, TimeUnit.MILLISECONDS)) executor.shutdownNow()
        } catch (e: InterruptedException) {
            executor.shutdownNow()
            Thread.currentThread().interrupt()
        }
    }
}
