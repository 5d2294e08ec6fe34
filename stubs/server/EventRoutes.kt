/*
 * The stand-in server's (see StubServer) calendar calls: the events of the logged-in account in a
 * time range, creating an event with invited users, its owner changing it, an event's details, and
 * an invited user's answer. Events live in [StubStore.events]; each change is pushed over the socket
 * ("object_changed", type "event") to the event's owner and invitees.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

class StubEvent(
    val id: Long,
    val ownerId: Long,
    val companyId: Long,
    var name: String,
    var description: String,
    var location: String,
    var type: String,
    var allDay: Boolean,
    var start: Long,
    var end: Long,
    var repeat: String,
    val created: Long = System.currentTimeMillis(),
    var lastModified: Long = created,
) {
    /** The invited users' answers by user id ("" while open, "accepted", "declined"), with the invitation's id. */
    val invites = LinkedHashMap<Long, Pair<Long, String>>()

    /** The invited channels' invitation ids by channel id (a channel event's). */
    val channelInvites = LinkedHashMap<Long, Long>()

    /** When a repeating event stops repeating (milliseconds), null for never. */
    var repeatEnd: Long? = null
}

private val eventsOfStore = WeakHashMap<StubStore, MutableList<StubEvent>>()

/** The events created on this server. */
val StubStore.events: MutableList<StubEvent>
    get() = synchronized(eventsOfStore) { eventsOfStore.getOrPut(this) { ArrayList() } }

object EventRoutes {

    private var nextId = 5000L

    fun register(server: StubServer) {
        server.route("/event/get_range") { getRange(it) }
        server.route("/event/get") { getEvent(it) }
        server.route("/event/create") { createEvent(server, it) }
        server.route("/event/edit") { editEvent(server, it) }
        server.route("/event/respond") { respond(server, it) }
    }

    private fun visible(store: StubStore, event: StubEvent, accountId: Long) = event.ownerId == accountId || accountId in event.invites ||
        store.channels.channels.any { it.id in event.channelInvites && accountId in it.members }

    /** A channel event's invited channels are all managed by [accountId] (who may change it then, as its owner may). */
    private fun managesEveryChannel(store: StubStore, event: StubEvent, accountId: Long) = event.channelInvites.isNotEmpty() &&
        event.channelInvites.keys.all { id -> store.channels.channels.any { it.id == id && it.members[accountId]?.mayManage == true } }

    /** The account's events that overlap [start, end] (milliseconds). */
    private fun getRange(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val start = req.param("start")?.toLongOrNull() ?: return badParam("start")
        val end = req.param("end")?.toLongOrNull() ?: return badParam("end")
        val list = synchronized(req.store.events) {
            req.store.events.filter { visible(req.store, it, account.id) && (it.repeat != "none" && (it.repeatEnd ?: end) >= start || it.start <= end && it.end >= start) && it.start <= end }
        }
        return StubAnswer.ok(mapOf("events" to JsonArray(list.map { eventJson(req.store, it) })))
    }

    private fun getEvent(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val event = findEvent(req, account.id) ?: return notFound()
        return StubAnswer.ok(mapOf("event" to eventJson(req.store, event)))
    }

    /** An event of the account; invitees (user_ids, comma separated) must be known accounts. */
    private fun createEvent(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val (name, start, end, invitees) = readFields(req, account.id) { return it }
        val event = StubEvent(
            nextId++, account.id, req.param("company_id")?.toLongOrNull() ?: -1, name,
            req.param("description").orEmpty(), req.param("location").orEmpty(),
            req.param("type") ?: "personal", req.param("allday") == "1", start, end, req.param("repeat") ?: "none"
        )
        event.repeatEnd = req.param("repeat_end")?.toLongOrNull()
        invitees.forEach { event.invites[it] = Pair(nextId++, "") }
        synchronized(req.store.events) { req.store.events.add(event) }
        push(server, event, "created")
        return StubAnswer.ok(mapOf("event" to eventJson(req.store, event)))
    }

    /**
     * The owner changes its event: all that creating it sets; invitees kept keep their answers, new
     * ones are asked, dropped ones get the change pushed a last time.
     */
    private fun editEvent(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val event = findEvent(req, account.id) ?: return notFound()
        if (event.ownerId != account.id && !managesEveryChannel(req.store, event, account.id)) return StubAnswer.error(403, "not_event_owner", "Only the event's owner or a manager of each invited channel may change it")
        val (name, start, end, invitees) = readFields(req, account.id) { return it }
        val dropped = event.invites.keys - invitees.toSet()
        event.name = name
        event.description = req.param("description").orEmpty()
        event.location = req.param("location").orEmpty()
        event.type = req.param("type") ?: event.type
        event.allDay = req.param("allday") == "1"
        event.start = start
        event.end = end
        event.repeat = req.param("repeat") ?: event.repeat
        event.repeatEnd = req.param("repeat_end")?.toLongOrNull() ?: event.repeatEnd
        event.invites.keys.retainAll(invitees.toSet())
        invitees.forEach { if (it !in event.invites) event.invites[it] = Pair(nextId++, "") }
        event.lastModified = System.currentTimeMillis()
        push(server, event, "changed", dropped)
        return StubAnswer.ok(mapOf("event" to eventJson(req.store, event)))
    }

    private data class EventFields(val name: String, val start: Long, val end: Long, val invitees: List<Long>)

    /**
     * The name, times and invitees (user_ids, comma separated, known accounts) that creating or
     * changing an event sends; [fail] gets the error answer where one is wrong.
     */
    private inline fun readFields(req: StubRequest, accountId: Long, fail: (StubAnswer) -> Nothing): EventFields {
        val name = req.param("name")?.trim().orEmpty()
        if (name.isEmpty()) fail(StubAnswer.error(400, "event_name_missing", "The event needs a name"))
        val start = req.param("start")?.toLongOrNull() ?: fail(badParam("start"))
        val end = req.param("end")?.toLongOrNull() ?: fail(badParam("end"))
        if (end < start) fail(StubAnswer.error(400, "event_end_before_start", "The event ends before it starts"))
        val invitees = req.param("user_ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
            .filter { it != accountId }
        if (invitees.any { req.store.accountById(it) == null }) fail(StubAnswer.error(404, "user_not_found", "An invited user does not exist"))
        return EventFields(name, start, end, invitees)
    }

    /** An invited user accepts or declines (status "accepted" / "declined"). */
    private fun respond(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val event = findEvent(req, account.id) ?: return notFound()
        val status = req.param("status")
        if (status != "accepted" && status != "declined") return badParam("status")
        val invite = event.invites[account.id] ?: return StubAnswer.error(403, "not_invited", "You are not invited to this event")
        event.invites[account.id] = Pair(invite.first, status)
        event.lastModified = System.currentTimeMillis()
        push(server, event, "changed")
        return StubAnswer.ok(mapOf("event" to eventJson(req.store, event)))
    }

    private fun findEvent(req: StubRequest, accountId: Long): StubEvent? {
        val id = req.param("event_id")?.toLongOrNull() ?: return null
        return synchronized(req.store.events) { req.store.events.firstOrNull { it.id == id && visible(req.store, it, accountId) } }
    }

    private fun push(server: StubServer, event: StubEvent, what: String, alsoTo: Collection<Long> = emptyList()) {
        val data = JsonObject(mapOf(
            "type" to JsonPrimitive("event"), "event" to JsonPrimitive(what),
            "object" to eventJson(server.store, event), "time" to JsonPrimitive(System.currentTimeMillis())
        ))
        (listOf(event.ownerId) + event.invites.keys + alsoTo).forEach { server.socket.emit(it, "object_changed", data) }
    }

    private fun eventJson(store: StubStore, e: StubEvent): JsonObject {
        val fields = linkedMapOf<String, JsonElement>(
            "id" to JsonPrimitive(e.id), "name" to JsonPrimitive(e.name),
            "description" to JsonPrimitive(e.description), "location" to JsonPrimitive(e.location),
            "type" to JsonPrimitive(e.type), "company_id" to JsonPrimitive(e.companyId),
            "repeat" to JsonPrimitive(e.repeat), "start" to JsonPrimitive(e.start), "end" to JsonPrimitive(e.end),
            "created" to JsonPrimitive(e.created), "last_modified" to JsonPrimitive(e.lastModified),
            "allday" to JsonPrimitive(if (e.allDay) 1 else 0), "deleted" to JsonPrimitive(0),
            "invites" to JsonArray(e.invites.map { (userId, invite) ->
                JsonObject(mapOf(
                    "id" to JsonPrimitive(invite.first), "status" to JsonPrimitive(invite.second),
                    "user" to (store.accountById(userId)?.let { store.userJson(it) } ?: JsonObject(emptyMap()))
                ))
            }),
            "channel_invites" to JsonArray(e.channelInvites.mapNotNull { (channelId, invitationId) ->
                store.channels.channels.firstOrNull { it.id == channelId }?.let {
                    JsonObject(mapOf("id" to JsonPrimitive(invitationId), "channel" to ChannelRoutes.channelJson(store, it, e.ownerId)))
                }
            })
        )
        store.accountById(e.ownerId)?.let { fields["creator"] = store.userJson(it) }
        e.repeatEnd?.let { fields["repeat_end"] = JsonPrimitive(it) }
        return JsonObject(fields)
    }

    private fun badParam(name: String) = StubAnswer.error(400, "invalid_parameter", "Missing or invalid $name")

    private fun notFound() = StubAnswer.error(404, "event_not_found", "The event does not exist")
}
