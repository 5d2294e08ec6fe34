/*
 * Each call builds its ConnectionData through params, posts it and reads the "events" or "event"
 * field. The private map then turns the JSON into Event objects through toEvent. createEvent and
 * updateEvent share putEvent, so a field added there goes out with both.
 */
package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** The calendar calls: the account's events in a time range, creating and changing one, one's details, answering an invitation. */
class EventConn : BaseConn() {

    /** What a new event holds; [invitedUserIds] are the users invited to a personal event. */
    class NewEvent(
        val name: String, val description: String, val location: String, val allDay: Boolean,
        val start: Long, val end: Long, val type: EventType, val repeat: EventRepeat, val repeatEnd: Long?,
        val invitedUserIds: Collection<Long>,
    )

    /** The events that overlap [start, end] (milliseconds). */
    suspend fun getEvents(start: Long, end: Long): ApiResponse<List<Event>> =
        post("/event/get_range", params { put("start", start).put("end", end) }, JsonArray.serializer(), "events")
            .map { list -> list.map { toEvent(it) } }

    /**
     * The single event is read from the "event" object and converted with toEvent.
     */
    suspend fun getEvent(eventId: Long): ApiResponse<Event> =
        post("/event/get", params { put("event_id", eventId) }, JsonObject.serializer(), "event").map { toEvent(it) }

    /**
     * Every field of NewEvent is sent through putEvent, and the created event comes back from
     * "event".
     */
    suspend fun createEvent(event: NewEvent): ApiResponse<Event> =
        post("/event/create", params { putEvent(event) }, JsonObject.serializer(), "event").map { toEvent(it) }

    /** Changes the event [eventId] to what [event] holds (its invitees too). */
    suspend fun updateEvent(eventId: Long, event: NewEvent): ApiResponse<Event> =
        post("/event/edit", params { putEvent(event).put("event_id", eventId) }, JsonObject.serializer(), "event").map { toEvent(it) }

    /**
     * repeat_end goes through putOptional, since repeatEnd may be null. The invitees are joined
     * with commas, so [3, 7] becomes "3,7" and an empty collection becomes "". For updateEvent,
     * event_id is added after these fields.
     */
    private fun ParamsMapBuilder.putEvent(event: NewEvent): ParamsMapBuilder =
        put("name", event.name).put("description", event.description).put("location", event.location)
            .putBoolean("allday", event.allDay).put("start", event.start).put("end", event.end)
            .put("type", event.type.key).put("repeat", event.repeat.key).putOptional("repeat_end", event.repeatEnd)
            .put("user_ids", event.invitedUserIds.joinToString(","))

    /** The account's answer to its invitation to [eventId]. */
    suspend fun respond(eventId: Long, status: RespondStatus): ApiResponse<Event> =
        post("/event/respond", params { put("event_id", eventId).put("status", status.key) }, JsonObject.serializer(), "event")
            .map { toEvent(it) }

    /**
     * It creates an anonymous ConnectionData whose buildParams applies the block to the base
     * builder. The base parameters are therefore built first and the call's own fields are added
     * on top.
     */
    private fun params(block: ParamsMapBuilder.() -> ParamsMapBuilder) = object : ConnectionData() {
        override fun buildParams(): ParamsMapBuilder = super.buildParams().block()
    }

    /**
     * The JsonElement is turned back into text and parsed again as a ServerJsonObject, the form
     * Event takes.
     */
    private fun toEvent(json: JsonElement) = Event(ServerJsonObject(json.toString()))

    /**
     * Only a success is transformed, and an error passes through unchanged. This mapping runs
     * outside post's try, so an exception thrown by transform, for example from Event's
     * constructor, reaches the caller.
     */
    private fun <T, R> ApiResponse<T>.map(transform: (T) -> R): ApiResponse<R> = when (this) {
        is ApiSuccessResponse -> ApiResponse.success(transform(body))
        is ApiErrorResponse -> ApiResponse.error(error)
    }
}
