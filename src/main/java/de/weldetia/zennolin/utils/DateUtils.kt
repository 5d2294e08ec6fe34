package de.weldetia.zennolin.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /** Date and time of now for a log file name or line, e.g. "2024-03-01_14-05-09". */
    @JvmStatic
    fun getDateTimeStringForLog(): String = format("yyyy-MM-dd_HH-mm-ss", Date())

    /** The date of today for a log file name, e.g. "2024-03-01". */
    @JvmStatic
    fun getDateStringForLogName(): String = format("yyyy-MM-dd", Date())

    private fun format(pattern: String, date: Date): String =
        SimpleDateFormat(pattern, Locale.ENGLISH).format(date)
}
