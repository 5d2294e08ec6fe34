/*
 * The stand-in server's (see StubServer) call calls: starting a call in a chat the logged-in
 * account is a member of. The calls live in [StubStore.calls]; the media between the devices
 * (WebRTC) is not part of it.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

class StubCall(val id: Long, val callerId: Long, val target: String, val targetId: Long, val type: String)

private val callsOfStore = WeakHashMap<StubStore, MutableList<StubCall>>()

/** The calls started on this server, oldest first. */
val StubStore.calls: MutableList<StubCall>
    get() = synchronized(callsOfStore) { callsOfStore.getOrPut(this) { ArrayList() } }

object CallRoutes {

    fun register(server: StubServer) {
        server.route("/call/start", ::startCall)
    }

    /** A call of type audio or video in the conversation target_id; the caller must be a member. */
    private fun startCall(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val type = req.param("type")
        if (type != "audio" && type != "video") return StubAnswer.error(400, "invalid_call_type", "Unknown call type $type")
        val targetId = req.param("target_id")?.toLongOrNull()
        val chat = req.store.chats.conversations.firstOrNull { it.id == targetId }
        if (req.param("target") != "conversation" || chat == null || account.id !in chat.memberIds) {
            return StubAnswer.error(404, "chat_not_found", "The chat does not exist or you are no member")
        }
        val call = synchronized(req.store.calls) {
            StubCall((req.store.calls.maxOfOrNull { it.id } ?: 0) + 1, account.id, "conversation", chat.id, type)
                .also { req.store.calls.add(it) }
        }
        return StubAnswer.ok(mapOf("call" to JsonObject(mapOf(
            "id" to JsonPrimitive(call.id),
            "type" to JsonPrimitive(call.type),
            "target" to JsonPrimitive(call.target),
            "target_id" to JsonPrimitive(call.targetId),
            "caller_id" to JsonPrimitive(call.callerId)
        ))))
    }
}
