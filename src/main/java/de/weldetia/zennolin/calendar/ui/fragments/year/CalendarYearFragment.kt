/*
 * Lists the twelve months of the selected year as tappable rows. Tapping a row selects that
 * month's first day in the shared view model and opens the month view.
 */
package de.weldetia.zennolin.calendar.ui.fragments.year

import android.os.Bundle
import android.widget.TextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.ui.fragments.BaseCalendarFragment
import de.weldetia.zennolin.calendar.ui.fragments.month.CalendarMonthFragment
import de.weldetia.zennolin.databinding.FragmentCalendarYearBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.DateUtils
import de.zennolin.messenger.core.extensions.copyCalendar
import de.zennolin.messenger.core.extensions.nowCalendar
import java.util.Calendar

/**
 * Calendar view of a year: its twelve months; choosing one shows it in the month view.
 */
class CalendarYearFragment : BaseCalendarFragment<FragmentCalendarYearBinding>() {

    override fun getDateTitle(calendar: Calendar): String = calendar.get(Calendar.YEAR).toString()

    override val menuItemId: Int
        get() = R.id.cal_year

    override fun getLayoutRes(): Int = R.layout.fragment_calendar_year

    override fun onTodayClicked() {
        calendarViewModel.selectDate(nowCalendar())
    }

    override fun onDateSelected(date: Calendar) {
        // The rows are rebuilt on every selected date, even within the same year.
        binding.months.removeAllViews()
        for (month in 0..11) {
            // The day is set to 1 before the month so that the month can't roll over. For example,
            // 31 January moved to February would otherwise become early March.
            val first = date.copyCalendar().apply { set(Calendar.DAY_OF_MONTH, 1); set(Calendar.MONTH, month) }
            binding.months.addView(TextView(requireContext()).apply {
                text = DateUtils.SCDateFormats.MONTH_YEAR.format(first)
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    calendarViewModel.selectDate(first)
                    openFragment(FragmentCreationBundle.Builder(CalendarMonthFragment::class.java, requireActivity().javaClass).build(), false)
                }
            })
        }
    }

    /**
     * Nothing to prepare here, because the rows are built in onDateSelected.
     */
    override fun onFragmentReady(savedInstanceState: Bundle?) {}
}
