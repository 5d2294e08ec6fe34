package de.zennolin.messenger.core.extensions

import de.weldetia.zennolin.utils.DateUtils
import java.util.Calendar
import java.util.Date

/*
 * Calendar and date helpers of the calendar screens and the events table: fields of a Calendar,
 * copies with a field changed, and a timestamp's day.
 */

val Calendar.year: Int get() = get(Calendar.YEAR)

val Calendar.month: Int get() = get(Calendar.MONTH)

val Calendar.dayOfMonth: Int get() = get(Calendar.DAY_OF_MONTH)

val Calendar.hourOfDay: Int get() = get(Calendar.HOUR_OF_DAY)

val Calendar.hour: Int get() = hourOfDay

val Calendar.minute: Int get() = get(Calendar.MINUTE)

/** Sets the hour of day in place and returns this calendar. */
fun Calendar.withHour(hour: Int): Calendar = apply { set(Calendar.HOUR_OF_DAY, hour) }

/** Sets the minute in place and returns this calendar. */
fun Calendar.setMinute(minute: Int): Calendar = apply { set(Calendar.MINUTE, minute) }

fun Calendar.copyCalendar(): Calendar = clone() as Calendar

/** Whether the two calendars name different days. */
fun Calendar.differsFrom(other: Calendar): Boolean =
    year != other.year || get(Calendar.DAY_OF_YEAR) != other.get(Calendar.DAY_OF_YEAR)

fun Date.toCalendar(): Calendar = Calendar.getInstance().also { it.time = this }

fun Long.toCalendar(): Calendar = Calendar.getInstance().also { it.timeInMillis = this }

fun nowCalendar(): Calendar = Calendar.getInstance()

fun currentCalendar(): Calendar = nowCalendar()

fun toDate(millis: Long): Date = Date(millis)

/** The day of the week, 0 for Sunday to 6 for Saturday (as SQLite's strftime('%w')). */
val Date.dayOfWeekIndex: Int get() = toCalendar().get(Calendar.DAY_OF_WEEK) - 1

/** The first millisecond of the timestamp's day, in the local time zone. */
val Long.startOfDay: Long
    get() = toCalendar().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

fun formatDate(calendar: Calendar, format: DateUtils.SCDateFormats): String? = format.format(calendar)

fun Boolean?.orTrue(): Boolean = this ?: true

fun Number.isUnsetNumber(): Boolean = isUnset()

/** Now, in milliseconds. */
fun currentTimestamp(): Long = System.currentTimeMillis()

/** [minutes] in milliseconds. */
fun minutesToMillis(minutes: Long): Long = java.util.concurrent.TimeUnit.MINUTES.toMillis(minutes)

/** These milliseconds in whole seconds. */
fun Long.toSeconds(): Long = this / 1000
