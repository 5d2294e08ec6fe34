/*
 * Shows the selected month in a calendar widget and lists the selected day's events below it as
 * plain text rows. A date the user picks goes to the shared calendar view model through
 * selectDate; the selected date comes back through onDateSelected, which moves the widget to it.
 * Each loaded result through onEventsLoaded rebuilds the whole list, and tapping a row opens that
 * event's details.
 */
package de.weldetia.zennolin.calendar.ui.fragments.month

import android.os.Bundle
import android.view.View
import android.widget.TextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.ui.fragments.BaseCalendarFragment
import de.weldetia.zennolin.databinding.FragmentCalendarMonthBinding
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.utils.DateUtils
import de.zennolin.messenger.core.extensions.nowCalendar
import de.zennolin.messenger.core.extensions.toCalendar
import java.util.Calendar

/**
 * Calendar view of a month: the month's days, and under them the events of the selected day.
 */
class CalendarMonthFragment : BaseCalendarFragment<FragmentCalendarMonthBinding>() {

    override fun getDateTitle(calendar: Calendar): String = DateUtils.SCDateFormats.MONTH_YEAR.format(calendar)

    override val menuItemId: Int
        get() = R.id.cal_month

    override fun getLayoutRes(): Int = R.layout.fragment_calendar_month

    override fun onTodayClicked() {
        calendarViewModel.selectDate(nowCalendar())
    }

    override fun shouldObserveEvents(): Boolean = true

    override fun onFragmentReady(savedInstanceState: Bundle?) {
        // The widget's month is zero-based like Calendar's, so it passes straight into set, and
        // the current time of day is kept.
        binding.calendarView.setOnDateChangeListener { _, year, month, day ->
            calendarViewModel.selectDate(nowCalendar().apply { set(year, month, day) })
        }
    }

    override fun onDateSelected(date: Calendar) {
        binding.calendarView.date = date.timeInMillis
    }

    override fun onEventsLoaded(events: Resource<ChangeableCollection<Event_Room>>) {
        // A result without data leaves the rows already shown, while an empty list clears them and
        // shows the empty text.
        val items = events.data?.items ?: return
        binding.eventList.removeAllViews()
        items.forEach { event -> binding.eventList.addView(createRow(event)) }
        binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun createRow(event: Event_Room): View = TextView(requireContext()).apply {
        // All-day events show a label, and others show start and end joined by " - ". A missing
        // end leaves only the start time, and with neither date the time is empty.
        val time = if (event.allDay) getString(R.string.calendar_all_day) else listOfNotNull(event.startDate, event.endDate)
            .joinToString(" - ") { DateUtils.SCDateFormats.TIME_SHORT.format(it.toCalendar()) }
        text = getString(R.string.calendar_event_row, event.name, time)
        setPadding(32, 24, 32, 24)
        setOnClickListener { openEventDetails(event) }
    }
}
