package de.zennolin.messenger.log.export

import androidx.annotation.StringRes
import de.weldetia.zennolin.R

/** The log files of one kind that an export handled: their names and how many of them. */
class LogFileModel(val type: LogFileType, val fileNames: List<String>, val fileCount: Int = fileNames.size) {

    /** The kinds of log the app keeps, each with the name the user reads. */
    enum class LogFileType(@StringRes val typeNameRes: Int) {
        GENERAL(R.string.log_type_general),
        PUSH(R.string.log_type_push),
        VOIP(R.string.log_type_voip),
        ERROR(R.string.log_type_error)
    }
}
