package de.weldetia.zennolin.calendar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin.calendar.ui.fragments.FilterEventsFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin_api.connection.EventConn
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.copyCalendar
import de.zennolin.messenger.core.extensions.startOfDay
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The events the calendar screens show: those of the selected day, an event just created, and
 * the events a new event would overlap. Each comes from the server as a [Resource].
 */
class EventsViewModel : ViewModel() {

    private val conn = EventConn()
    private val events = MutableLiveData<Resource<ChangeableCollection<Event_Room>>>()
    private val createdEvent = MutableLiveData<Resource<Event_Room>>()
    private val conflicting = MutableLiveData<Resource<ChangeableCollection<Event_Room>>>()
    private var loadedDay: Calendar? = null

    /** The events that overlap the range of the last [loadConflictingEvents]. */
    val conflictingEvents: LiveData<Resource<ChangeableCollection<Event_Room>>>
        get() = conflicting

    fun getEvents(): LiveData<Resource<ChangeableCollection<Event_Room>>> = events

    fun getCreatedEvent(): LiveData<Resource<Event_Room>> = createdEvent

    /** Loads the events that take place on the day of [day]. */
    fun loadEvents(day: Calendar) {
        loadedDay = day.copyCalendar()
        reloadEvents()
    }

    /** Loads the events of the day loaded last again. */
    fun reloadEvents() {
        val day = loadedDay ?: return
        val start = day.timeInMillis.startOfDay
        val end = day.copyCalendar().apply { timeInMillis = start; add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis - 1
        events.value = Resource.loading(events.value?.data)
        val showPersonal = FilterEventsFragment.showPersonalEvents(App.requireContext())
        viewModelScope.launch {
            events.value = when (val response = conn.getEvents(start, end)) {
                is ApiSuccessResponse -> Resource.success(ChangeableCollection(
                    response.body.map { Event_Room.fromEvent(it) }
                        .filter { !it.deleted && it.occursOn(day) && (showPersonal || it.type != EventType.PERSONAL) }
                        .sortedBy { it.startDate }
                ))
                is ApiErrorResponse -> Resource.error(events.value?.data, response.error)
            }
        }
    }

    /** Creates the event [model] describes on the server, then loads the day's events again. */
    fun createEvent(model: EventUIModel) {
        createdEvent.value = Resource.loading()
        viewModelScope.launch {
            val start = model.start?.timeInMillis ?: System.currentTimeMillis()
            val newEvent = EventConn.NewEvent(
                model.name, model.note, model.location, model.allDay, start, model.end?.timeInMillis ?: start,
                model.eventType, model.eventRepeat, model.until?.timeInMillis, model.invitedUserIDs
            )
            createdEvent.value = when (val response = conn.createEvent(newEvent)) {
                is ApiSuccessResponse -> Resource.success(Event_Room.fromEvent(response.body))
                is ApiErrorResponse -> Resource.error(null, response.error)
            }
            reloadEvents()
        }
    }

    /** Loads the events that overlap [start, end] (milliseconds) into [conflictingEvents]. */
    fun loadConflictingEvents(start: Long, end: Long) {
        conflicting.value = Resource.loading()
        viewModelScope.launch {
            conflicting.value = when (val response = conn.getEvents(start, end)) {
                is ApiSuccessResponse -> Resource.success(ChangeableCollection(
                    response.body.map { Event_Room.fromEvent(it) }
                        .filter { !it.deleted && (it.startDate?.time ?: 0) < end && (it.endDate?.time ?: 0) > start }
                ))
                is ApiErrorResponse -> Resource.error(null, response.error)
            }
        }
    }
}
