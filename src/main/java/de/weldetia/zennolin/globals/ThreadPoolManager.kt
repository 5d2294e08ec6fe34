package de.weldetia.zennolin.globals

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's shared pool for background work, App.threadCount threads.
 */
object ThreadPoolManager {

    private val pool: ExecutorService by lazy { Executors.newFixedThreadPool(App.threadCount) }

    @JvmStatic
    fun getExecutor(): ExecutorService = pool
}
