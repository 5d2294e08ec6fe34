/*
 * The stand-in server's (see StubServer) live locations: the sender of a live location message
 * sends its new place while it lasts ("live_until"/"end" of the place the message carries), or
 * ends it early; the place kept for the message changes (LocationRoutes) and each member's
 * sessions are told ("object_changed", type "live_location", event "changed" or "ended"), as the
 * app's socket reads it.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

object LiveLocationRoutes {

    /** The fields of a place that an update changes; its message, sender and times stay. */
    private val placeFields = listOf("latitude", "longitude", "latitude_string", "longitude_string", "iv", "encrypted")

    fun register(server: StubServer) {
        server.route("/message/update_live_location") { req ->
            val place = LocationRoutes.parse(req.param("location"))
            change(server, req, "changed") { place?.let { p -> placeFields.mapNotNull { field -> p[field]?.let { field to it } }.toMap() } }
        }
        server.route("/message/stop_live_location") { req ->
            change(server, req, "ended") { now -> mapOf("end" to JsonPrimitive(now), "live_until" to JsonPrimitive(now)) }
        }
    }

    /**
     * Changes the account's running live location "message_id" by the fields [changes] gives (null:
     * the call lacks them), keeps it and tells each member's sessions of the [event].
     */
    private fun change(server: StubServer, req: StubRequest, event: String, changes: (Long) -> Map<String, JsonElement>?): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val id = req.param("message_id")?.toLongOrNull()
        val message = synchronized(req.store.messages) {
            req.store.messages.messages.firstOrNull { it.id == id && it.senderId == account.id && it.type == "live_location" && it.deletedAt == null }
        } ?: return StubAnswer.error(404, "message_not_found", "No such live location")
        val kept = LocationRoutes.of(req.store, message.id) ?: return StubAnswer.error(404, "message_not_found", "No such live location")
        val end = ((kept["live_until"] ?: kept["end"]) as? JsonPrimitive)?.longOrNull ?: 0L
        val now = System.currentTimeMillis()
        if (end <= now) return StubAnswer.error(400, "live_location_ended", "The live location has ended")
        val fields = changes(now) ?: return StubAnswer.error(400, "location_missing", "No location")
        val changed = JsonObject(
            kept + fields + mapOf("message_id" to JsonPrimitive(message.id), "user_id" to JsonPrimitive(account.id), "last_update" to JsonPrimitive(now))
        )
        LocationRoutes.keep(req.store, message.id, changed)
        MessageRoutes.members(req.store, message.chatType, message.chatId).forEach { memberId ->
            server.socket.emit(
                memberId, "object_changed", JsonObject(
                    mapOf("type" to JsonPrimitive("live_location"), "event" to JsonPrimitive(event), "object" to changed, "time" to JsonPrimitive(now / 1000))
                )
            )
        }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }
}
