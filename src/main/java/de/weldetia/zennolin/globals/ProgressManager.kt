package de.weldetia.zennolin.globals

import java.util.concurrent.ConcurrentHashMap

/** The progress of the running transfers, by their tag. */
class ProgressManager private constructor() {
    private val progresses = ConcurrentHashMap<Any, Any>()

    /** Forgets the progress of the transfer [tag]. */
    fun removeProgress(tag: Any) {
        progresses.remove(tag)
    }

    companion object {
        private val instance = ProgressManager()

        @JvmStatic
        fun getInstance(): ProgressManager = instance
    }
}
