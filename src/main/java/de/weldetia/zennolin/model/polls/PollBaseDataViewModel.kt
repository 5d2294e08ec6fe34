/*
 * Holds the editable state of a poll's base data for data binding. The subject and description
 * setters notify only their own binding fields, while the other setters call notifyChange so that
 * every bound value is read again. initialize() copies a given poll's name, description, privacy
 * and times into that state; without a poll it only refreshes. Start and end each have an on/off
 * flag apart from their time, and switching a flag on fills in a default time. ActionHandler turns
 * row clicks into a date dialog followed by a time dialog, whose result goes to setStart or
 * setEnd, and it steps privacyType through privacyTypes.
 */
package de.weldetia.zennolin.model.polls

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.view.View
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.poll.Poll
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/**
 * The poll editor's first step (PollsEditBaseDataFragment): the subject, the description, who sees
 * the voters ([privacyType]) and an optional start and end. A poll given is edited, else a new one
 * is made.
 */
class PollBaseDataViewModel(
    private val poll: Poll?,
    val privacyTypes: List<PollPrivacyTypeUI>
) : BaseObservable() {

    /**
     * Used for a new poll: with no poll, isEditing() is false and initialize() only refreshes the
     * bindings.
     */
    constructor(privacyTypes: List<PollPrivacyTypeUI>) : this(null, privacyTypes)

    /**
     * Receives the values passed to setBusy. It stays null until setBusyListener is called.
     */
    private var busyListener: ((Boolean) -> Unit)? = null

    @get:Bindable
    var title: String? = null
        set(value) {
            // Returning early on an equal value keeps the binding from being notified again for
            // text it already shows.
            if (field == value) return
            field = value
            // A non-blank subject clears any earlier error; a blank or null subject keeps the
            // error.
            if (!value.isNullOrBlank()) subjectError = 0
            notifyPropertyChanged(BR.title)
        }

    /** The subject the poll gets. */
    val subject: String? get() = title

    /** The message of what is wrong with the subject, 0 for none. */
    @StringRes
    var subjectError: Int = 0
        /**
         * Changed only inside this class: set by setSubjectError, which refreshes all bindings, or
         * cleared by the title setter.
         */
        private set

    @get:Bindable
    var descriptionText: String? = null
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.descriptionText)
        }

    val description: String? get() = descriptionText

    /**
     * Starts as OPEN. initialize() takes the poll's privacy, and the privacy row's click moves it
     * to the next type.
     */
    var privacyType: PollPrivacyTypeUI = PollPrivacyTypeUI.OPEN

    /**
     * Turning a row off does not clear its time, so turning it back on restores the earlier time;
     * whether the time counts is read from the enabled flag.
     */
    var startTime: LocalDateTime? = null
        private set
    var endTime: LocalDateTime? = null
        private set
    private var startEnabled = false
    private var endEnabled = false

    val startDateTime: LocalDateTime? get() = startTime
    val endDateTime: LocalDateTime? get() = endTime
    /**
     * Reads the local time as being in the device's current zone. The result is null while no time
     * is set, whether or not the row is on.
     */
    val startInstant: Instant? get() = startTime?.atZone(ZoneId.systemDefault())?.toInstant()
    val endInstant: Instant? get() = endTime?.atZone(ZoneId.systemDefault())?.toInstant()

    /**
     * Refreshes every binding, because subjectError has no bindable field of its own.
     */
    fun setSubjectError(@StringRes error: Int) {
        subjectError = error
        notifyChange()
    }

    fun setBusyListener(listener: (Boolean) -> Unit) {
        busyListener = listener
    }

    /**
     * When no listener is set, this does nothing and returns null.
     */
    fun setBusy(busy: Boolean) = busyListener?.invoke(busy)

    fun isEditing(): Boolean = poll != null

    /** Takes the edited poll's values. */
    fun initialize() {
        val poll = poll ?: return notifyChange()
        // These assignments go through the setters, so they notify title and descriptionText, and
        // a non-blank name clears a subject error.
        title = poll.name
        descriptionText = poll.description
        privacyType = PollPrivacyTypeUI.of(poll.privacyType)
        // The start row is switched on only when the poll has a start. Without one, startEnabled
        // stays false and the time stays null.
        poll.startTime?.let { startTime = it.toLocalDateTime(); startEnabled = true }
        poll.endTime?.let { endTime = it.toLocalDateTime(); endEnabled = true }
        notifyChange()
    }

    fun hasStartTime(): Boolean = startEnabled
    fun hasEndTime(): Boolean = endEnabled
    /**
     * hasStartTime is the flag alone, while this also needs a time. Every path that turns the flag
     * on also sets a time, so the two agree.
     */
    fun hasStartDate(): Boolean = startEnabled && startTime != null
    fun hasEndDate(): Boolean = endEnabled && endTime != null

    fun setHasStartTime(enabled: Boolean) {
        // An unchanged flag returns early, so no default time is computed and no refresh happens.
        if (startEnabled == enabled) return
        startEnabled = enabled
        // The default start is the next full hour. Example: at 14:37 it is 15:00; at 23:20 it is
        // 00:00 on the next day, because plusHours moves the date.
        if (enabled && startTime == null) startTime = LocalDateTime.now().withSecond(0).withNano(0).plusHours(1).withMinute(0)
        notifyChange()
    }

    fun setHasEndTime(enabled: Boolean) {
        if (endEnabled == enabled) return
        endEnabled = enabled
        // The default end is one day after the kept start time (even when the start row is off),
        // or else after now, with the minutes zeroed. Example: with no start and now 14:37, it is
        // 14:00 tomorrow.
        if (enabled && endTime == null) endTime = (startTime ?: LocalDateTime.now().withSecond(0).withNano(0)).plusDays(1).withMinute(0)
        notifyChange()
    }

    /**
     * No check on order happens here; hasEndTimeError reports an end that is not after the start.
     */
    fun setStart(time: LocalDateTime) {
        startTime = time
        notifyChange()
    }

    fun setEnd(time: LocalDateTime) {
        endTime = time
        notifyChange()
    }

    fun isStartAllDay(): Boolean = false
    fun isEndAllDay(): Boolean = false

    /** The end lies before the start. */
    fun hasEndTimeError(): Boolean = hasStartDate() && hasEndDate() && !endTime!!.isAfter(startTime)

    /**
     * Both presenters use present(), which returns an empty string when the time is absent.
     */
    fun startTimeToPresentation(context: Context, allDay: Boolean, time: LocalDateTime?): String = present(context, allDay, time)
    fun endTimeToPresentation(context: Context, allDay: Boolean, time: LocalDateTime?): String = present(context, allDay, time)

    private fun present(context: Context, allDay: Boolean, time: LocalDateTime?): String {
        // Converts the local time to an instant in the device zone and then to a java.util.Date,
        // which is the type DateUtils takes.
        val date = time?.atZone(ZoneId.systemDefault())?.toInstant()?.let { Date.from(it) } ?: return ""
        return if (allDay) DateUtils.formatDate(context, date) else DateUtils.formatDateTime(context, date)
    }

    fun isDescriptionRowEnabled(): Boolean = true
    fun isStartRowEnabled(): Boolean = true
    fun isStartRowHidden(): Boolean = false
    fun isEndRowEnabled(): Boolean = true

    fun getDescriptionCounterMaxLength(): Int = DESCRIPTION_MAX_LENGTH

    /** The privacy row shows the chosen privacy. */
    @StringRes
    fun getDescriptionHint(): Int = privacyType.titleRes

    /**
     * Reads a Date as local time in the device's current zone, the reverse of startInstant.
     */
    private fun Date.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault())

    /** The rows' clicks: the start and end rows pick a date and time, the privacy row switches who sees the voters. */
    class ActionHandler(private val model: PollBaseDataViewModel) {
        // @JvmField exposes the listener as a public field instead of a getter.
        @JvmField
        val startRowOnClick = View.OnClickListener { view ->
            pick(view.context, model.startTime ?: LocalDateTime.now()) { model.setStart(it) }
        }

        @JvmField
        val endRowOnClick = View.OnClickListener { view ->
            pick(view.context, model.endTime ?: LocalDateTime.now()) { model.setEnd(it) }
        }

        // Example: with [OPEN, HIDDEN] and HIDDEN chosen, (1 + 1) % 2 = 0 picks OPEN. A type that
        // is not in the list has index -1 and so leads to the first type. notifyChange is needed
        // because privacyType's setter notifies nothing.
        val deleteRowOnClick = View.OnClickListener {
            val types = model.privacyTypes
            model.privacyType = types[(types.indexOf(model.privacyType) + 1) % types.size]
            model.notifyChange()
        }

        // The date dialog opens preset to from, and the time dialog opens after a date is picked.
        // picked runs only when both are confirmed. DatePickerDialog counts months from zero,
        // hence the -1 going in and the +1 coming out.
        private fun pick(context: Context, from: LocalDateTime, picked: (LocalDateTime) -> Unit) {
            DatePickerDialog(context, { _, year, month, day ->
                TimePickerDialog(context, { _, hour, minute ->
                    picked(LocalDateTime.of(year, month + 1, day, hour, minute))
                }, from.hour, from.minute, DateFormat.is24HourFormat(context)).show()
            }, from.year, from.monthValue - 1, from.dayOfMonth).show()
        }
    }

    companion object {
        /**
         * Reaches the description's counter through getDescriptionCounterMaxLength.
         */
        private const val DESCRIPTION_MAX_LENGTH = 1000
    }
}
