/*
 * Day view of the calendar that supplies its own menu entry, title format and layout to the shared
 * base.
 */
package de.weldetia.zennolin.calendar.ui.fragments

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentCalendarYearBinding
import de.weldetia.zennolin.utils.DateUtils
import java.util.Calendar

/**
 * Calendar view of a single day.
 */
class CalendarDayFragment : BaseCalendarFragment<FragmentCalendarYearBinding>() {

    override fun getDateTitle(calendar: Calendar): String {
        return DateUtils.SCDateFormats.MONTH_YEAR.format(calendar)
    }

    /**
     * Marks the day entry as checked, so reselecting the day view does nothing.
     */
    override val menuItemId: Int
        get() = R.id.cal_day

    override fun getLayoutRes(): Int {
        return R.layout.fragment_calendar_year
    }

    override fun onTodayClicked() {}
}
