package de.weldetia.zennolin.model.file_transfer

/** A transfer's progress: [current] of [total] bytes; an indeterminate one knows no total yet. */
class Progress(val current: Long, val total: Long) {

    /** The share done in percent, 0 while the total is unknown. */
    val percentage: Int
        get() = if (total > 0) (current * 100 / total).toInt() else 0

    fun isCompleted(): Boolean = total > 0 && current >= total

    companion object {
        @JvmStatic
        fun indeterminate(): Progress = Progress(0, -1)
    }
}
