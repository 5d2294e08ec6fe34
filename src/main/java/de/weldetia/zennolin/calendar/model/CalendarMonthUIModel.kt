package de.weldetia.zennolin.calendar.model

import androidx.databinding.BaseObservable
import androidx.databinding.BindingAdapter
import de.weldetia.zennolin.calendar.ui.views.MonthView
import java.text.DateFormatSymbols

/**
 * One month of the calendar: [monthIndex] (0 for January) of [year], its selected [day] (0 for
 * none) and the start times of its events ([daysWithEvents], in ms).
 */
class CalendarMonthUIModel(val year: Int, val monthIndex: Int, val day: Int, val daysWithEvents: List<Long>) : BaseObservable() {

    /** The month's name, the title of its row in the year. */
    val monthTitle: String get() = DateFormatSymbols.getInstance().months[monthIndex]

    companion object {
        /** The month's grid marks the days on which the events of [times] start. */
        @BindingAdapter("daysWithEvents")
        @JvmStatic
        fun setDaysWithEvents(view: MonthView, times: List<Long>?) {
            view.eventTimes = times.orEmpty()
        }
    }
}
