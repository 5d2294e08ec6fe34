package de.weldetia.zennolin.utils

import android.content.Context
import android.text.format.DateFormat
import de.weldetia.zennolin.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtils {

    /**
     * The app's date and time formats, each a skeleton that the locale orders and spells (e.g.
     * MONTH_YEAR "March 2024" in English, "März 2024" in German).
     */
    enum class SCDateFormats(private val skeleton: String) {
        DATE_LONG("yMMMMd"),
        DATE_TIME("yMdHm"),
        FULL_DATE("yMMMMEEEEd"),
        LOCALE_DATE("yMd"),
        LOCALE_TIME("Hm"),
        MONTH_YEAR("yMMMM"),
        NEW_STYLE_DATE_TIME("yMMMdHm"),
        TIME_SHORT("Hm");

        fun format(date: Date): String = format(date, Locale.getDefault())

        fun format(calendar: Calendar): String = format(calendar.time)

        /** In the language of the context's configuration. */
        fun format(context: Context, date: Date): String =
            format(date, context.resources.configuration.locales[0] ?: Locale.getDefault())

        private fun format(date: Date, locale: Locale): String =
            SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale).format(date)
    }

    /**
     * The text of a chat's date chip for a message of [date]: "Today", "Yesterday", else the date in
     * the user's format.
     */
    @JvmStatic
    fun formatChipDate(context: Context, date: Date): String {
        val day = Calendar.getInstance().apply { time = date }
        val today = Calendar.getInstance()
        fun sameDay(other: Calendar) = day.get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
        if (sameDay(today)) return context.getString(R.string.today)
        today.add(Calendar.DAY_OF_YEAR, -1)
        if (sameDay(today)) return context.getString(R.string.yesterday)
        return formatDate(context, date)
    }

    /** The date of a chat's last activity in the chat list: its time today, else its date. */
    @JvmStatic
    fun formatChatDate(context: Context, date: Date): String {
        val day = Calendar.getInstance().apply { time = date }
        val today = Calendar.getInstance()
        return if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))
            formatTime(context, date) else formatDate(context, date)
    }

    /** Date and time of now for a log file name or line, e.g. "2024-03-01_14-05-09". */
    @JvmStatic
    fun getDateTimeStringForLog(): String = format("yyyy-MM-dd_HH-mm-ss", Date())

    /** The date of today for a log file name, e.g. "2024-03-01". */
    @JvmStatic
    fun getDateStringForLogName(): String = format("yyyy-MM-dd", Date())

    /** The date of a file's row in the user's date format. */
    @JvmStatic
    fun getDateString(context: Context, date: Date): String = formatDate(context, date)

    /** The date in the user's date format (system settings). */
    @JvmStatic
    fun formatDate(context: Context, date: Date): String = DateFormat.getDateFormat(context).format(date)

    /** The time in the user's 12- or 24-hour format (system settings). */
    @JvmStatic
    fun formatTime(context: Context, date: Date): String = DateFormat.getTimeFormat(context).format(date)

    @JvmStatic
    fun formatDateTime(context: Context, date: Date): String = formatDate(context, date) + " " + formatTime(context, date)

    /** From [start] to [end] (or only [start]), with the times where [withTime]. */
    @JvmStatic
    fun formatTimeRange(context: Context, start: Date, end: Date?, withTime: Boolean): String {
        val format = { date: Date -> if (withTime) formatDateTime(context, date) else formatDate(context, date) }
        return end?.let { format(start) + " – " + format(it) } ?: format(start)
    }

    /** The same as [formatTimeRange], under the name the poll answers' header calls. */
    @JvmStatic
    fun formatDateRange(context: Context, start: Date, end: Date?, withTime: Boolean): String =
        formatTimeRange(context, start, end, withTime)

    /** A duration in milliseconds as m:ss, or h:mm:ss from an hour on. */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        return if (hours > 0) String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds)
    }

    /** The time from [startMillis] to [endMillis], as formatDuration. */
    @JvmStatic
    fun formatDuration(startMillis: Long, endMillis: Long): String = formatDuration(endMillis - startMillis)

    /** Orders two dates, an unset (null) date first. */
    @JvmStatic
    fun compareDates(first: Date?, second: Date?): Int = compareValues(first, second)

    /** Whether [first] lies more than [toleranceSeconds] before [second]; false where either is missing. */
    @JvmStatic
    fun isBeforeWithTolerance(first: Date?, second: Date?, toleranceSeconds: Long): Boolean =
        first != null && second != null && first.time < second.time - toleranceSeconds * 1000

    private fun format(pattern: String, date: Date): String =
        SimpleDateFormat(pattern, Locale.ENGLISH).format(date)
}
