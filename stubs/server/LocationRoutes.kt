/*
 * The stand-in server's (see StubServer) shared locations: the place a sent message carries
 * ("location", with its "type" location or live_location, see MessageRoutes), kept by message.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.util.WeakHashMap

/** The places the messages of one server carry, by message id. */
class LocationState {
    val byMessage = HashMap<Long, JsonObject>()
}

private val locationStates = WeakHashMap<StubStore, LocationState>()

val StubStore.locations: LocationState
    get() = synchronized(locationStates) { locationStates.getOrPut(this) { LocationState() } }

object LocationRoutes {
    /** The place a message sends ("location", the app's JSON of it), or null without one. */
    fun parse(param: String?): JsonObject? = param?.takeIf { it.isNotBlank() }?.let { Json.parseToJsonElement(it) as? JsonObject }

    fun keep(store: StubStore, messageId: Long, location: JsonObject) {
        synchronized(store.locations) { store.locations.byMessage[messageId] = location }
    }

    fun of(store: StubStore, messageId: Long): JsonObject? = synchronized(store.locations) { store.locations.byMessage[messageId] }
}
