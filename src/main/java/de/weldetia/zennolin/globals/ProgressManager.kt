package de.weldetia.zennolin.globals

import java.util.concurrent.ConcurrentHashMap

/** The progress of the running transfers, by their tag. */
class ProgressManager private constructor() {
    private val progresses = ConcurrentHashMap<Any, Any>()

    /** Forgets the progress of the transfer [tag]. */
    fun removeProgress(tag: Any) {
        progresses.remove(tag)
    }

    /** The progress of the running transfer of [file], by its id; null when none runs. */
    fun getProgress(file: de.weldetia.zennolin_api.model.cloud.File): de.weldetia.zennolin.model.file_transfer.Progress? =
        progresses[file.getIDPrimitive()] as? de.weldetia.zennolin.model.file_transfer.Progress

    companion object {
        private val instance = ProgressManager()

        @JvmStatic
        fun getInstance(): ProgressManager = instance
    }
}
