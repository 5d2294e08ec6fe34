package de.weldetia.zennolin.calendar.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.zennolin.messenger.core.extensions.copyCalendar
import java.util.Calendar

/** The date selected in the calendar, shared by its views (month, year, day). */
class CalendarViewModel : ViewModel() {

    private val selectedDate = MutableLiveData<Calendar>(Calendar.getInstance())

    fun getSelectedDate(): LiveData<Calendar> = selectedDate

    fun selectDate(calendar: Calendar) {
        selectedDate.value = calendar.copyCalendar()
    }

    /** Hands the selected date out again, so that the views show it anew. */
    fun refresh(owner: LifecycleOwner) {
        selectedDate.value?.let { selectedDate.value = it.copyCalendar() }
    }
}
