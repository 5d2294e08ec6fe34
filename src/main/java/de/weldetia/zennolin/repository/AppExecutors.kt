package de.weldetia.zennolin.repository

import de.weldetia.zennolin.utils.GUIUtils
import java.util.concurrent.Executor

/** The app's executors: [mainThread] runs its tasks on the main (UI) thread. */
class AppExecutors private constructor() {

    private val mainThread = Executor { GUIUtils.runOnMainThread(it) }

    fun mainThread(): Executor = mainThread

    private val network = java.util.concurrent.Executors.newCachedThreadPool()

    /** Runs network work off the main thread. */
    fun network(): Executor = network

    companion object {
        private val instance = AppExecutors()

        @JvmStatic
        fun getInstance(): AppExecutors = instance
    }
}
