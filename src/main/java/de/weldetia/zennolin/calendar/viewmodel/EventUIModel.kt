/*
 * Holds one calendar event in editable form for data-binding views, and derives display text,
 * colors and visibility flags from it. Each stored value lives in a private primary-constructor
 * parameter, so the data class's equals and copy and the parcelled state all cover it; a public
 * property delegates to that parameter. Each derived getter lists in @Bindable the properties it
 * reads, so the binding layer refreshes it when those properties notify. loadFromEvent fills the
 * model from a stored event and its invitations, and can move a repeating event's dates onto a
 * selected day. After that, the date and time setters change those Calendar objects in place, and
 * ensureEndAfterStart and ensureUntilAfterNext keep end and until consistent.
 */
package de.weldetia.zennolin.calendar.viewmodel

import android.content.Context
import android.os.Parcelable
import android.view.View

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsUIModel
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.globals.delegatedBindableWithId
import de.weldetia.zennolin.room.encrypted.EventAndInvitations
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.zennolin.messenger.core.extensions.copyCalendar
import de.zennolin.messenger.core.extensions.dayOfMonth
import de.zennolin.messenger.core.extensions.formatDate
import de.zennolin.messenger.core.extensions.hour
import de.zennolin.messenger.core.extensions.minute
import de.zennolin.messenger.core.extensions.month
import de.zennolin.messenger.core.extensions.nowCalendar
import de.zennolin.messenger.core.extensions.setMinute
import de.zennolin.messenger.core.extensions.toCalendar
import de.zennolin.messenger.core.extensions.withHour
import de.zennolin.messenger.core.extensions.year
import de.zennolin.messenger.core.extensions.ui.getColorCompat
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

import java.text.DateFormat
import java.util.Calendar

import kotlinx.parcelize.Parcelize

/**
 * The defaults describe a new, unsaved event: id -1, personal type, no repeat, members notified,
 * create enabled and end valid.
 */
@Parcelize
data class EventUIModel(
    private var _eventID: Long = -1,
    private var _name: String = "",
    private var _location: String = "",
    private var _allDay: Boolean = false,
    private var _start: Calendar? = null,
    private var _end: Calendar? = null,
    private var _lastModified: Calendar? = null,
    private var _created: Calendar? = null,
    private var _eventRepeat: EventRepeat = EventRepeat.NONE,
    private var _until: Calendar? = null,
    private var _eventType: EventType = EventType.PERSONAL,
    private var _notifyMembers: Boolean = true,
    private var _note: String = "",
    private var _invitedChannelIDs: Set<Long> = mutableSetOf(),
    private var _invitedUserIDs: Set<Long> = mutableSetOf(),
    private var _myRespondStatus: RespondStatus? = null,
    private var _isCreateEnabled: Boolean = true,
    private var _isEndValid: Boolean = true,
    private var selectedCalendar: Calendar? = null,
) : BaseObservable(), EventDetailsUIModel, Parcelable {

    /**
     * The default of -1 is what isNewEvent treats as not yet saved.
     */
    var eventID: Long by delegatedBindable(::_eventID)
        @Bindable get

    /**
     * Implements the id of EventDetailsUIModel by returning eventID, so both always agree.
     */
    override val id: Long
        get() = eventID

    /**
     * This is not a constructor parameter, so equals, copy and parcelling leave it out; only
     * setOwner assigns it.
     */
    var userOwner: BaseUserLite? = null
        @Bindable get
        private set

    var name: String by delegatedBindable(::_name)
        @Bindable get

    var location: String by delegatedBindable(::_location)
        @Bindable get

    var allDay: Boolean by delegatedBindable(::_allDay)
        @Bindable get

    // Calendars count as unchanged when they point to the same instant
    var start: Calendar? by delegatedBindable(
        ::_start,
        { first, second -> first?.timeInMillis == second?.timeInMillis }
    )
    @Bindable get

    var end: Calendar? by delegatedBindable(
        ::_end,
        { first, second -> first?.timeInMillis == second?.timeInMillis }
    )
    @Bindable get

    var lastModified: Calendar? by delegatedBindable(
        ::_lastModified,
        { first, second -> first?.timeInMillis == second?.timeInMillis }
    )
    @Bindable get

    var created: Calendar? by delegatedBindable(
        ::_created,
        { first, second -> first?.timeInMillis == second?.timeInMillis }
    )
    @Bindable get

    var eventRepeat: EventRepeat by delegatedBindable(::_eventRepeat)
    @Bindable get

    /**
     * Holds the end of the repeat; setUntilDate always moves its time to 23:59.
     */
    var until: Calendar? by delegatedBindable(
        ::_until,
        { first, second -> first?.timeInMillis == second?.timeInMillis }
    )
    @Bindable get

    var eventType: EventType by delegatedBindable(::_eventType)
    @Bindable get

    var notifyMembers: Boolean by delegatedBindable(::_notifyMembers)
        @Bindable get

    var note: String by delegatedBindable(::_note)
        @Bindable get

    /**
     * Only loadFromEvent fills this from invitations, and only for channel events; it is replaced
     * as a whole set, never changed in place.
     */
    var invitedChannelIDs: Set<Long> by delegatedBindable(::_invitedChannelIDs)
        @Bindable get

    var invitedUserIDs: Set<Long> by delegatedBindable(::_invitedUserIDs)
        @Bindable get

    /**
     * This lives outside the constructor, so a copy or a parcelled instance starts without it and
     * uses the application context until setContext is called again.
     */
    private var _context: Context? = null

    // Falls back to the application context when no context was set
    val context: Context
        get() = _context ?: App.requireContext()

    /**
     * This is set only through setEditor, and drives editorName and editedVisibility.
     */
    var userEdit: BaseUserLite? = null
        @Bindable get
        private set

    var myRespondStatus: RespondStatus? by delegatedBindable(::_myRespondStatus)
        @Bindable get

    /**
     * These five flags, like the three type flags below, read only eventRepeat or eventType, so
     * one notification for that property refreshes all of them.
     */
    val isDaily: Boolean
        @Bindable("eventRepeat")
        get() = eventRepeat == EventRepeat.DAILY
    val isWeekly: Boolean
        @Bindable("eventRepeat")
        get() = eventRepeat == EventRepeat.WEEKLY
    val isMonthly: Boolean
        @Bindable("eventRepeat")
        get() = eventRepeat == EventRepeat.MONTHLY
    val isYearly: Boolean
        @Bindable("eventRepeat")
        get() = eventRepeat == EventRepeat.YEARLY
    val isNoRepeat: Boolean
        @Bindable("eventRepeat")
        get() = eventRepeat == EventRepeat.NONE

    val isPersonal: Boolean
        @Bindable("eventType")
        get() = eventType == EventType.PERSONAL
    val isChannel: Boolean
        @Bindable("eventType")
        get() = eventType == EventType.CHANNEL
    val isCompany: Boolean
        @Bindable("eventType")
        get() = eventType == EventType.COMPANY

    /**
     * Builds the label, plus ": " and the until text when until is set. For example, a weekly
     * event with an until date yields the weekly label, then ": ", then the calendar_until
     * template filled with the long date.
     */
    val repeatSummary: String
        @Bindable("eventRepeat")
        get() {
            var repeatSummary: String = eventRepeatLabel
            if (until != null) {
                repeatSummary += ": ${untilDateText}"
            }
            return repeatSummary
        }

    val eventRepeatLabel: String
        @Bindable("eventRepeat")
        get() {
            return context.getString(
                when (eventRepeat) {
                    EventRepeat.NONE -> R.string.rt_never
                    EventRepeat.DAILY -> R.string.rt_daily
                    EventRepeat.WEEKLY -> R.string.rt_weekly
                    EventRepeat.MONTHLY -> R.string.rt_monthly
                    EventRepeat.YEARLY -> R.string.rt_yearly
                    else -> -1
                }
            )
        }

    /**
     * Shows the plain until label as a placeholder while no until date is set, and the formatted
     * until text once one is set.
     */
    val untilText: String
        @Bindable("until")
        get() = until?.let { untilDateText } ?: context.getString(R.string.until)

    /**
     * Returns an empty string both when start is null and when formatDate returns null; the other
     * date and time texts follow the same rule.
     */
    val startDateText: String
        @Bindable("start")
        get() {
            if (null != start) {
                return formatDate(start!!, DateUtils.SCDateFormats.DATE_LONG) ?: ""
            }
            return ""
        }
    val endDateText: String
        @Bindable("end")
        get() {
            if (null != end) {
                return formatDate(end!!, DateUtils.SCDateFormats.DATE_LONG) ?: ""
            }
            return ""
        }
    /**
     * Always fills the calendar_until template; with until null the template gets an empty date.
     */
    val untilDateText: String
        @Bindable("until")
        get() {
            val untilDate = until?.let { formatDate(it, DateUtils.SCDateFormats.DATE_LONG) } ?: ""
            return context.getString(R.string.calendar_until, untilDate)
        }

    /**
     * Unlike the other texts, this formats with the platform DateFormat (long date, short time,
     * default locale) and puts the calendar_editedOn label and a space in front.
     */
    val lastModifiedText: String
        @Bindable("lastModified")
        get() {
            val formatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT)
            val lastModified = lastModified ?: return ""
            return "${context.getString(R.string.calendar_editedOn)} ${formatter.format(lastModified.time)}"
        }

    val startTimeText: String
        @Bindable("start")
        get() {
            if (null != start) {
                return formatDate(start!!, DateUtils.SCDateFormats.TIME_SHORT) ?: ""
            }
            return ""
        }
    val endTimeText: String
        @Bindable("end")
        get() {
            if (null != end) {
                return formatDate(end!!, DateUtils.SCDateFormats.TIME_SHORT) ?: ""
            }
            return ""
        }

    /**
     * For all-day events this gives only the full date; otherwise the date_and_time template joins
     * the full date and the short time.
     */
    val startDateTimeText: String
        @Bindable("start", "allDay")
        get() {
            var dateTime = start?.let { formatDate(it, DateUtils.SCDateFormats.FULL_DATE) } ?: ""
            if (!allDay) {
                val time = start?.let { formatDate(it, DateUtils.SCDateFormats.TIME_SHORT) } ?: ""
                dateTime = context.getString(R.string.date_and_time, dateTime, time)
            }
            return dateTime
        }

    val endDateTimeText: String
        @Bindable("end", "allDay")
        get() {
            var dateTime = end?.let { formatDate(it, DateUtils.SCDateFormats.FULL_DATE) } ?: ""
            if (!allDay) {
                val time = end?.let { formatDate(it, DateUtils.SCDateFormats.TIME_SHORT) } ?: ""
                dateTime = context.getString(R.string.date_and_time, dateTime, time)
            }
            return dateTime
        }

    /**
     * Shown for every company event, and for channel events only when at least one channel is
     * invited; personal events always return GONE, and so does a channel event with an empty set.
     */
    val invitedVisibility: Int
        @Bindable("eventType", "invitedChannelIDs")
        get() {
            if (!isCompany && (!isChannel || invitedChannelIDs.isEmpty())) {
                return View.GONE
            }
            return View.VISIBLE
        }

    val allDayVisibility: Int
        @Bindable("allDay")
        get() {
            return toGoneFlag(allDay)
        }

    /**
     * The explicit ids are needed because the binding names of these Boolean properties drop the
     * "is" prefix, and endValidColor depends on "endValid".
     */
    var isCreateEnabled: Boolean by delegatedBindableWithId(BR.createEnabled, ::_isCreateEnabled)
        @Bindable get

    var isEndValid: Boolean by delegatedBindableWithId(BR.endValid, ::_isEndValid)
        @Bindable get

    /**
     * Uses the theme text color while the end is valid, and the danger color once
     * ensureEndAfterStart has marked an end before the start.
     */
    val endValidColor: Int
        @Bindable("endValid")
        get() {
            return if (isEndValid) {
                ResourceUtils.getThemeColor(context, R.attr.textColor)
            } else {
                context.getColorCompat(R.color.danger)
            }
        }

    /**
     * Visible only when the active type has a selection: personal with users, channel with
     * channels. A personal event with no users returns GONE, and company events always return
     * GONE.
     */
    val membersVisibility: Int
        @Bindable("eventType", "invitedChannelIDs", "invitedUserIDs")
        get() {
            if ((invitedChannelIDs.isNotEmpty() || isChannel.not())
                && (invitedUserIDs.isNotEmpty() || isPersonal.not())
                && !isCompany
            ) {
                return View.VISIBLE
            }
            return View.GONE
        }

    /**
     * Requires both a known respond status and a personal event.
     */
    val respondStatusVisibility: Int
        @Bindable("myRespondStatus")
        get() {
            return toVisibleFlag(myRespondStatus != null && isPersonal)
        }

    /**
     * An accepted status gets a success background with white text (below); any other status gets
     * a transparent background with the theme's primary color as text.
     */
    val respondStatusColor: Int
        @Bindable("myRespondStatus")
        get() {
            return context.getColorCompat(
                if (myRespondStatus == RespondStatus.ACCEPTED)
                    R.color.success
                else
                    R.color.transparent
            )
        }

    val respondStatusTextColor: Int
        @Bindable("myRespondStatus")
        get() {
            return if (myRespondStatus == RespondStatus.ACCEPTED)
                context.getColorCompat(R.color.full_white)
            else
                ResourceUtils.getThemeColor(context, R.attr.colorPrimary)
        }

    /**
     * True for any non-null status other than ACCEPTED; false when the status is null.
     */
    val isRespondStatusPending: Boolean
        @Bindable("myRespondStatus")
        get() {
            return myRespondStatus != null && myRespondStatus != RespondStatus.ACCEPTED
        }

    val untilVisibility: Int
        @Bindable("eventRepeat")
        get() {
            return toVisibleFlag(eventRepeat != EventRepeat.NONE)
        }

    val nonCompanyVisibility: Int
        @Bindable("eventType")
        get() {
            return toGoneFlag(isCompany)
        }

    val ownerName: String
        @Bindable("userOwner")
        get() = userOwner?.let { StringUtils.getUserName(it) }.orEmpty()

    val editorName
        @Bindable("userEdit")
        get() = userEdit?.let { StringUtils.getUserName(it) }.orEmpty()

    /**
     * Depends on the -1 default of eventID, so any negative id counts as new.
     */
    val isNewEvent: Boolean
        @Bindable("eventID")
        get() = eventID < 0

    /**
     * Requires both an editor and lastModified differing from created to the millisecond; when
     * both dates are null they count as equal and the view stays hidden.
     */
    val editedVisibility: Int
        @Bindable("lastModified", "created", "userEdit")
        get() {
            return toVisibleFlag(
                lastModified?.timeInMillis != created?.timeInMillis
                        && userEdit != null
            )
        }

    val eventTypeLabel: String
        @Bindable("eventType")
        get() = context.getString(
            when (eventType) {
                EventType.CHANNEL -> R.string.channel
                EventType.PERSONAL -> R.string.private_string
                EventType.COMPANY -> R.string.company_channel
                else -> -1
            }
        )

    /**
     * Picks a plural by the size of the set; for example, three invited users give the
     * count_members plural for quantity 3, with 3 filled in. Company events always get
     * no_members_selected.
     */
    val membersSummary: String
        @Bindable("invitedUserIDs", "invitedChannelIDs", "eventType")
        get() = when (eventType) {
            EventType.PERSONAL -> {
                if (invitedUserIDs.isNotEmpty()) {
                    context.resources.getQuantityString(
                        R.plurals.count_members,
                        invitedUserIDs.size,
                        invitedUserIDs.size
                    )
                } else {
                    context.getString(R.string.no_members_selected)
                }
            }
            EventType.CHANNEL -> {
                if (invitedChannelIDs.isEmpty()) {
                    context.getString(R.string.no_channels_selected)
                } else {
                    context.resources.getQuantityString(
                        R.plurals.count_channels,
                        invitedChannelIDs.size,
                        invitedChannelIDs.size
                    )
                }
            }
            else -> context.getString(R.string.no_members_selected)
        }

    /**
     * Starts from the defaults and loads without a selected day, so the stored start and end are
     * used as they are.
     */
    constructor(event: EventAndInvitations) : this() {
        loadFromEvent(event)
    }

    /**
     * Assigns through the public properties, so each change notifies bindings. until and the
     * invitation sets are assigned only when the event provides them, so values from an earlier
     * load stay when this model is reused.
     */
    fun loadFromEvent(
        eventAndInvitations: EventAndInvitations,
        selectedCalendar: Calendar? = null
    ) {
        val event = eventAndInvitations.event
        val invitations = eventAndInvitations.invitations

        this.selectedCalendar = selectedCalendar

        eventID = event.id
        name = event.name
        location = event.location ?: ""
        allDay = event.allDay
        eventRepeat = event.repeat
        // With a selected day, Event_Room computes this occurrence's start; with no day, or when
        // it returns null, the stored start date is used. A null start date leaves start
        // unchanged.
        if (event.startDate != null) {
            val startDate = event.startDate
            start = (if (selectedCalendar != null && startDate != null) {
                Event_Room.startCalendar(
                    event.repeat,
                    startDate,
                    selectedCalendar
                )
            } else {
                null
            }) ?: event.startDate!!.toCalendar()
        }
        // Computing the occurrence's end needs both the stored start and end dates besides the
        // selected day; otherwise the same fallback as for start applies.
        if (event.endDate != null) {
            val startDate = event.startDate
            val endDate = event.endDate
            end = (if (selectedCalendar != null && startDate != null && endDate != null) {
                Event_Room.endCalendar(
                    event.repeat,
                    startDate,
                    endDate,
                    selectedCalendar
                )
            } else {
                null
            }) ?: event.endDate!!.toCalendar()
        }
        event.repeatEnd?.let { until = it.toCalendar() }
        eventType = event.type
        lastModified = event.lastModified?.toCalendar()
        created = event.created?.toCalendar()
        // An invitation without a user or chat maps to -1, and duplicates merge in the set.
        if (event.type == EventType.PERSONAL) {
            invitedUserIDs = invitations.map { it.user?.id ?: -1 }.toSet()
        } else if (event.type == EventType.CHANNEL) {
            invitedChannelIDs = invitations.map { it.chat?.id ?: -1 }.toSet()
        }
        note = event.description
    }

    /**
     * Passing one argument explicitly calls the generated data-class copy. That copy is shallow,
     * so both models share the same Calendar and set instances; the date and time setters change
     * those calendars in place, and both models see such edits.
     */
    override fun copy(): EventUIModel {
        return copy(_eventID = _eventID)
    }

    // Another event model is compared by value, other models decide themselves; no other model counts as changed
    override fun isChanged(model: EventDetailsUIModel?): Boolean {
        // Uses the data-class equals, which compares all constructor fields but not owner, editor
        // or context.
        if (model is EventUIModel) return model != this
        return model?.isChanged(this) ?: true
    }

    /**
     * Returns -1 for every argument, including this model itself.
     */
    override fun compareTo(other: EventDetailsUIModel?): Int {
        return -1
    }

    /**
     * isStart tells which side the user just edited. If the start moved past the end, the end
     * becomes start plus one hour: start 15:00 with end 14:00 gives end 16:00. If the end was
     * edited instead, it is only flagged invalid and kept. With either side null, isEndValid stays
     * as it was.
     */
    fun ensureEndAfterStart(isStart: Boolean) {
        val start = this.start ?: return
        val end = this.end ?: return

        if (start.time > end.time) {
            if (isStart) {
                val newEnd = start.copyCalendar()
                newEnd.add(Calendar.HOUR_OF_DAY, 1)
                this.end = newEnd
                isEndValid = true
            } else {
                isEndValid = false
            }
        } else {
            isEndValid = true
        }
    }

    /**
     * Raises until to the next occurrence when it is not after it. For example, a weekly event
     * ending on day 3 at 10:00 has its next occurrence on day 10 at 10:00, so an until on day 8
     * becomes day 10 at 10:00.
     */
    fun ensureUntilAfterNext() {
        val newNext = getNextRepeatDate()
        val until = this.until ?: return

        if (newNext >= until) {
            this.until = newNext
        }
    }

    /**
     * Works on a copy, so end is never changed. For NONE it returns the end, or now when there is
     * no end, without adding anything; adding one WEEK_OF_MONTH moves the date by one week.
     */
    fun getNextRepeatDate(): Calendar {
        val now = end?.copyCalendar() ?: nowCalendar()

        when (eventRepeat) {
            EventRepeat.DAILY -> now.add(Calendar.DAY_OF_MONTH, 1)
            EventRepeat.WEEKLY -> now.add(Calendar.WEEK_OF_MONTH, 1)
            EventRepeat.MONTHLY -> now.add(Calendar.MONTH, 1)
            EventRepeat.YEARLY -> now.add(Calendar.YEAR, 1)
            else -> return now
        }

        return now
    }

    /**
     * Changes start in place and notifies BR.start directly, so the start property's setter and
     * its equality check are not involved.
     */
    fun setStartTime(hour: Int, min: Int) {
        setCalendarTime(start, BR.start, hour, min)
    }

    /**
     * A missing start is first created at the current time through the property, which notifies;
     * then only its date is replaced, and the time of day stays.
     */
    fun setStartDate(year: Int, month: Int, day: Int) {
        val start = start ?: run {
            Calendar.getInstance().also { this.start = it }
        }
        setCalendarDate(start, BR.start, year, month, day)
    }

    /**
     * Rounds up to the next full hour unless the minute is already 0. Example: 10:20 becomes
     * 11:00, and 10:00 stays; seconds are dropped. The end is always replaced with start plus one hour.
     */
    fun setStartTimeMillis(selectedTime: Long) {
        // Calendar.getInstance uses the default time zone, so the rounding below happens in local
        // time.
        val newStart: Calendar = Calendar.getInstance()
        newStart.timeInMillis = selectedTime
        newStart.set(Calendar.SECOND, 0)
        newStart.set(Calendar.MILLISECOND, 0)
        if (newStart.minute != 0) {
            newStart.setMinute(0)
            newStart.add(Calendar.HOUR_OF_DAY, 1)
        }
        start = newStart
        this.start?.let {
            val newEnd: Calendar = it.copyCalendar()
            newEnd.add(Calendar.HOUR_OF_DAY, 1)
            end = newEnd
        }
    }

    fun setEndTime(hour: Int, min: Int) {
        setCalendarTime(end, BR.end, hour, min)
    }

    fun setEndDate(year: Int, month: Int, day: Int) {
        val end = end ?: run {
            Calendar.getInstance().also { this.end = it }
        }
        setCalendarDate(end, BR.end, year, month, day)
    }

    /**
     * The -1 id makes the time change silent, so only a date change notifies until. Seconds and
     * milliseconds are left as they were.
     */
    fun setUntilDate(year: Int, month: Int, day: Int) {
        val until = until ?: run {
            Calendar.getInstance().also { this.until = it }
        }
        setCalendarDate(until, BR.until, year, month, day)
        setCalendarTime(this.until, -1, 23, 59)
    }

    @Bindable("note")
    fun getNoteVisibility(): Int {
        return toVisibleFlag(note.count() > 0)
    }

    @Bindable("location")
    fun getLocationVisibility(): Int {
        return toVisibleFlag(location.count() > 0)
    }

    // A fieldId of -1 changes the calendar without notifying
    private fun setCalendarDate(calendar: Calendar, fieldId: Int, year: Int, month: Int, day: Int) {
        var changed = false

        if (calendar.year != year) changed = true
        if (calendar.month != month) changed = true
        if (calendar.dayOfMonth != day) changed = true

        if (changed) {
            calendar.set(year, month, day)
            if (fieldId != -1) {
                notifyPropertyChanged(fieldId)
            }
        }
    }

    /**
     * A null calendar is replaced by a fresh instance that this method changes and then discards,
     * so no property keeps it; seconds are never reset.
     */
    private fun setCalendarTime(calendar: Calendar?, fieldId: Int, hour: Int, min: Int) {
        var changed = false
        val cal = calendar ?: Calendar.getInstance()

        if (cal.hour != hour) changed = true
        if (cal.minute != min) changed = true

        if (changed) {
            cal.withHour(hour).setMinute(min)
            if (fieldId != -1) {
                notifyPropertyChanged(fieldId)
            }
        }
    }

    /**
     * Replaces the owner only when none is set yet, when clearing with null, or when isSameUser
     * matches; a different user is ignored, so the first owner stays until cleared. Each accepted
     * call notifies, even if nothing changed.
     */
    fun setOwner(owner: BaseUserLite?) {
        if (this.userOwner == null || owner == null || owner.isSameUser(this.userOwner!!)) {
            this.userOwner = owner
            notifyPropertyChanged(BR.userOwner)
        }
    }

    /**
     * Applies the same replacement rule as setOwner, but to the editor.
     */
    fun setEditor(editor: BaseUserLite?) {
        if (this.userEdit == null || editor == null || editor.isSameUser(this.userEdit!!)) {
            this.userEdit = editor
            notifyPropertyChanged(BR.userEdit)
        }
    }

    /**
     * Passing null makes context fall back to the application context again.
     */
    fun setContext(newContext: Context?) {
        _context = newContext
    }
}
