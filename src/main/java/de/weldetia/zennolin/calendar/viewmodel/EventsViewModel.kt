package de.weldetia.zennolin.calendar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.calendar.ui.fragments.FilterEventsFragment
import de.weldetia.zennolin.contacts.details.model.ContactViewModel
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.room.encrypted.EventAndInvitations
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin_api.connection.EventConn
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.model.socket.object_changed.CalendarEventChanged
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.copyCalendar
import de.zennolin.messenger.core.extensions.startOfDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * The events the calendar screens show: those of the selected day, an event just created, the
 * events a new event would overlap, and the details of one event (its invitations, owner and
 * editor, and the own answer). Each comes from the server as a [Resource]; the day's events are kept
 * in the EVENTS table, which shows them while (or where) the server can't.
 */
class EventsViewModel : ViewModel() {

    private val conn = EventConn()
    private val events = MutableLiveData<Resource<ChangeableCollection<Event_Room>>>()
    private val createdEvent = MutableLiveData<Resource<Event_Room>>()
    private val conflicting = MutableLiveData<Resource<ChangeableCollection<Event_Room>>>()
    private var loadedDay: Calendar? = null
    /** The running load of the day's events; a later load replaces it, so an earlier day's answer can't show last. */
    private var dayLoad: Job? = null

    /** The events that overlap the range of the last [loadConflictingEvents]. */
    val conflictingEvents: LiveData<Resource<ChangeableCollection<Event_Room>>>
        get() = conflicting

    fun getEvents(): LiveData<Resource<ChangeableCollection<Event_Room>>> = events

    fun getCreatedEvent(): LiveData<Resource<Event_Room>> = createdEvent

    /** Loads the events that take place on the day of [day]. */
    fun loadEvents(day: Calendar) {
        if (loadedDay == null && selectedEventId < 0) Socket.register(this)
        loadedDay = day.copyCalendar()
        reloadEvents()
    }

    /** Loads the events of the day loaded last again. */
    fun reloadEvents() {
        val day = loadedDay ?: return
        val start = day.timeInMillis.startOfDay
        val end = day.copyCalendar().apply { timeInMillis = start; add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis - 1
        val showPersonal = FilterEventsFragment.showPersonalEvents(App.requireContext())
        fun shown(rows: List<Event_Room>) = ChangeableCollection(
            rows.filter { !it.deleted && it.occursOn(day) && (showPersonal || it.type != EventType.PERSONAL) }
                .sortedBy { it.startDate }
        )
        dayLoad?.cancel()
        dayLoad = viewModelScope.launch {
            // The day's events kept in the EVENTS table show first, then the server's, which replace them there.
            val kept = withContext(Dispatchers.IO) { eventDao.getEventsInRange(start, end, showPersonal, emptyList(), emptyList()).first() }
            events.value = Resource.loading(shown(kept))
            events.value = when (val response = conn.getEvents(start, end)) {
                is ApiSuccessResponse -> {
                    val rows = response.body.map { Event_Room.fromEvent(it) }
                    withContext(Dispatchers.IO) {
                        eventDao.deleteEventsInRangeExcept(start, end, *rows.map { it.id }.toLongArray())
                        eventDao.insertListReplaceNow(rows)
                    }
                    Resource.success(shown(rows))
                }
                is ApiErrorResponse -> Resource.error(shown(kept), response.error)
            }
        }
    }

    private val eventDao get() = EncryptedRoomDatabase.getInstance().eventDao()

    /** Creates the event [model] describes on the server, then loads the day's events again. */
    fun createEvent(model: EventUIModel) {
        createdEvent.value = Resource.loading()
        viewModelScope.launch {
            createdEvent.value = when (val response = conn.createEvent(newEventOf(model))) {
                is ApiSuccessResponse -> Resource.success(Event_Room.fromEvent(response.body))
                is ApiErrorResponse -> Resource.error(null, response.error)
            }
            reloadEvents()
        }
    }

    private fun newEventOf(model: EventUIModel): EventConn.NewEvent {
        val start = model.start?.timeInMillis ?: System.currentTimeMillis()
        return EventConn.NewEvent(
            model.name, model.note, model.location, model.allDay, start, model.end?.timeInMillis ?: start,
            model.eventType, model.eventRepeat, model.until?.timeInMillis, model.invitedUserIDs
        )
    }

    private val updatedEvent = MutableLiveData<Resource<EventAndInvitations>>()

    /** The outcome of the last [updateEvent]. */
    fun eventUpdateResult(): LiveData<Resource<EventAndInvitations>> = updatedEvent

    /** Changes the event [model] describes on the server; its details then show the server's answer. */
    fun updateEvent(model: EventUIModel) {
        updatedEvent.value = Resource.loading()
        viewModelScope.launch {
            updatedEvent.value = when (val response = conn.updateEvent(model.eventID, newEventOf(model))) {
                is ApiSuccessResponse -> Resource.success(detailsOf(response.body)).also { eventDetails.value = it }
                is ApiErrorResponse -> Resource.error(null, response.error)
            }
        }
    }

    /** Loads the events other than [eventId] (the one edited) that overlap [start, end] (milliseconds) into [conflictingEvents]. */
    fun loadConflictingEvents(start: Long, end: Long, eventId: Long) {
        conflicting.value = Resource.loading()
        viewModelScope.launch {
            conflicting.value = when (val response = conn.getEvents(start, end)) {
                is ApiSuccessResponse -> Resource.success(ChangeableCollection(
                    response.body.map { Event_Room.fromEvent(it) }
                        .filter { !it.deleted && it.id != eventId && (it.startDate?.time ?: 0) < end && (it.endDate?.time ?: 0) > start }
                ))
                is ApiErrorResponse -> Resource.error(null, response.error)
            }
        }
    }

    /** The event whose details are shown, kept up to date with the details the server sends. */
    val eventUIModel = EventUIModel()
    private var selectedEventId = -1L
    private val eventDetails = MutableLiveData<Resource<EventAndInvitations>>()
    private var shownInvitations: List<Invitation_Room>? = null
    private val invitations = MediatorLiveData<Resource<ChangeableCollection<Invitation_Room>>>().apply {
        addSource(eventDetails) { details -> details.data?.let { value = Resource.success(invitationChanges(it.invitations)) } }
    }

    /** Shows the event [eventId] and loads its details, and again each time the server changes it. */
    fun selectEvent(eventId: Long) {
        if (selectedEventId < 0 && loadedDay == null) Socket.register(this)
        selectedEventId = eventId
        loadEvent(eventId, DataHolder.CallSource.UI)
    }

    /** The server changed an event (socket "object_changed"): the shown one, and the day's events, are loaded anew. */
    @Subscribe
    fun onEventChanged(change: CalendarEventChanged) {
        if (change.userEvent.id == selectedEventId) viewModelScope.launch { loadEvent(selectedEventId, DataHolder.CallSource.BACKGROUND) }
        if (loadedDay != null) viewModelScope.launch { reloadEvents() }
    }

    override fun onCleared() {
        if (selectedEventId >= 0 || loadedDay != null) Socket.eventBus.unregister(this)
    }

    /**
     * The account's channel [channelId], as held; where it isn't, the channels are loaded from the
     * server first ([source] asks).
     */
    fun getChannel(channelId: Long, source: DataHolder.CallSource): LiveData<Resource<Channel_Room>> = liveData {
        emit(Resource.loading())
        val channel = ChatDataManager.getChannel(channelId)
            ?: ChatDataManager.updateChannels(source).join().let { ChatDataManager.getChannel(channelId) }
        emit(channel?.let { Resource.success(Channel_Room.fromChannel(it)) } ?: Resource.error("No channel $channelId"))
    }

    fun eventWithInvitations(): LiveData<Resource<EventAndInvitations>> = eventDetails

    /** The invitations of each details loaded, with what changed since the ones before. */
    fun invitationChanges(): LiveData<Resource<ChangeableCollection<Invitation_Room>>> = invitations

    fun ownerUser(): LiveData<Resource<BaseUserLite>> = eventDetails.map { it.withData<BaseUserLite>(it.data?.event?.owner) }

    fun editorUser(): LiveData<Resource<BaseUserLite>> = eventDetails.map { it.withData<BaseUserLite>(it.data?.event?.editor) }

    /** The invited users of the shown event among [userIds]. */
    fun loadUsers(userIds: Set<Long>): LiveData<Resource<List<UserLite>>> = MutableLiveData(
        Resource.success(shownInvitations.orEmpty().mapNotNull { it.user }.filter { it.id in userIds }.distinctBy { it.id })
    )

    /** The user [userId] as the server describes it. */
    fun loadUser(userId: Long, source: DataHolder.CallSource): LiveData<Resource<User_Room>> =
        ContactViewModel().loadUser(userId, source).map { it.map { user -> user.getRoomUser() } }

    /** Loads the details of the event [eventId]. */
    fun loadEvent(eventId: Long, source: DataHolder.CallSource): LiveData<Resource<EventAndInvitations>> =
        detailsCall { conn.getEvent(eventId) }

    /** The logged-in user's ([userId]) answer to the invitation to [eventId]. */
    fun respondToEvent(eventId: Long, userId: Long, status: RespondStatus): LiveData<Resource<EventAndInvitations>> =
        detailsCall { conn.respond(eventId, status) }

    /** Runs [call], whose event then is the one shown. */
    private fun detailsCall(call: suspend () -> ApiResponse<Event>): LiveData<Resource<EventAndInvitations>> {
        val result = MutableLiveData<Resource<EventAndInvitations>>(Resource.loading())
        viewModelScope.launch {
            result.value = when (val response = call()) {
                is ApiSuccessResponse -> Resource.success(detailsOf(response.body)).also { eventDetails.value = it }
                is ApiErrorResponse -> Resource.error<EventAndInvitations>(null, response.error).also {
                    if (eventDetails.value?.data == null) eventDetails.value = it
                }
            }
        }
        return result
    }

    private fun detailsOf(event: Event) = EventAndInvitations(
        Event_Room.fromEvent(event),
        event.invites.map { Invitation_Room.fromUserInvitation(event.id, it) } +
            event.channelInvites.map { Invitation_Room.fromChannelInvitation(event.id, it) }
    )

    private fun invitationChanges(items: List<Invitation_Room>): ChangeableCollection<Invitation_Room> {
        val before = shownInvitations?.associateBy { it.id }
        shownInvitations = items
        if (before == null) return ChangeableCollection(items)
        val ids = items.map { it.id }.toSet()
        return ChangeableCollection(
            items,
            added = items.filter { it.id !in before },
            changed = items.filter { before[it.id]?.let { old -> old != it } ?: false },
            removed = before.values.filter { it.id !in ids },
        )
    }
}
