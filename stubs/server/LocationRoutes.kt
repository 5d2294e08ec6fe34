/*
 * The stand-in server's (see StubServer) shared locations: the place a sent message carries
 * ("location", with its "type" location or live_location, see MessageRoutes), kept by message,
 * and a chat's user locations (/message/user_locations): each member's newest kept place.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

/** The places the messages of one server carry, by message id. */
class LocationState {
    val byMessage = HashMap<Long, JsonObject>()
}

private val locationStates = WeakHashMap<StubStore, LocationState>()

val StubStore.locations: LocationState
    get() = synchronized(locationStates) { locationStates.getOrPut(this) { LocationState() } }

object LocationRoutes {

    fun register(server: StubServer) {
        server.route("/message/user_locations", ::userLocations)
    }

    /**
     * The places the messages of the chat "chat_type" "chat_id" carry (for a member): each
     * sender's newest, with the sender's user object and when it was sent (milliseconds).
     */
    private fun userLocations(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val chatType = req.param("chat_type")
        val chatId = req.param("chat_id")?.toLongOrNull()
        if (account.id !in MessageRoutes.members(req.store, chatType, chatId)) {
            return StubAnswer.error(404, "chat_not_found", "The chat was not found")
        }
        val newest = synchronized(req.store.messages) {
            req.store.messages.messages.filter { it.chatType == chatType && it.chatId == chatId && it.deletedAt == null }
        }.mapNotNull { message -> of(req.store, message.id)?.let { message to it } }
            .groupBy { it.first.senderId }.values.map { places -> places.maxBy { it.first.microTime } }
        return StubAnswer.ok(mapOf("user_locations" to JsonArray(newest.map { (message, place) ->
            JsonObject(place + mapOf(
                "user_id" to JsonPrimitive(message.senderId),
                "time" to JsonPrimitive((message.microTime * 1000).toLong()),
            ) + listOfNotNull(req.store.accountById(message.senderId)?.let { "user" to req.store.userJson(it) }))
        })))
    }
    /** The place a message sends ("location", the app's JSON of it), or null without one. */
    fun parse(param: String?): JsonObject? = param?.takeIf { it.isNotBlank() }?.let { Json.parseToJsonElement(it) as? JsonObject }

    fun keep(store: StubStore, messageId: Long, location: JsonObject) {
        synchronized(store.locations) { store.locations.byMessage[messageId] = location }
    }

    fun of(store: StubStore, messageId: Long): JsonObject? = synchronized(store.locations) { store.locations.byMessage[messageId] }
}
