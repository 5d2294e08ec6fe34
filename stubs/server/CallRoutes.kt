/*
 * The stand-in server's (see StubServer) call calls: starting a call in a chat the logged-in
 * account is a member of, and accepting, declining, ending and pinging it. The calls live in
 * [StubStore.calls]; the media between the devices (WebRTC) is not part of it. Over the socket a
 * started call rings at the other members ("object_changed", type "call", event "started"); an
 * accept goes to the accepting account's devices, a decline and an end to every member, as the
 * "rtc_signal" types accept, decline and quit. The devices' own signals (offer, answer, ringing,
 * ...) are passed on to the call's other members.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.util.WeakHashMap

class StubCall(val id: Long, val callerId: Long, val target: String, val targetId: Long, val type: String) {
    /** ringing, accepted, declined or ended. */
    @Volatile
    var state = "ringing"

    /** The number of pings the members sent while the call ran. */
    @Volatile
    var pings = 0
}

private val callsOfStore = WeakHashMap<StubStore, MutableList<StubCall>>()

/** The calls started on this server, oldest first. */
val StubStore.calls: MutableList<StubCall>
    get() = synchronized(callsOfStore) { callsOfStore.getOrPut(this) { ArrayList() } }

object CallRoutes {

    fun register(server: StubServer) {
        server.route("/call/start") { req -> startCall(server, req) }
        server.route("/call/accept") { req -> changeCall(server, req, "accepted", setOf("ringing")) }
        server.route("/call/decline") { req -> changeCall(server, req, "declined", setOf("ringing")) }
        server.route("/call/end") { req -> changeCall(server, req, "ended", setOf("ringing", "accepted")) }
        server.route("/call/ping") { req -> changeCall(server, req, null, setOf("ringing", "accepted")) }
        server.socket.on("rtc_signal") { connection, data ->
            val call = data["call_id"]?.jsonPrimitive?.longOrNull?.let { id -> synchronized(server.store.calls) { server.store.calls.firstOrNull { it.id == id } } }
            val members = synchronized(server.store) { call?.let { members(server.store, it) }.orEmpty() }
            if (connection.accountId in members) members.filter { it != connection.accountId }.forEach { server.socket.emit(it, "rtc_signal", data) }
        }
    }

    /**
     * [caller] starts a [type] call in the conversation [chatId]; it rings at the other members.
     * The route's work, also how a test has another account call.
     */
    fun ring(server: StubServer, caller: StubStore.Account, chatId: Long, type: String): StubCall {
        val store = server.store
        val call = synchronized(store.calls) {
            StubCall((store.calls.maxOfOrNull { it.id } ?: 0) + 1, caller.id, "conversation", chatId, type).also { store.calls.add(it) }
        }
        val started = JsonObject(mapOf("type" to JsonPrimitive("call"), "event" to JsonPrimitive("started"), "object" to toJson(store, call)))
        members(store, call).filter { it != caller.id }.forEach { server.socket.emit(it, "object_changed", started) }
        return call
    }

    private fun members(store: StubStore, call: StubCall): List<Long> =
        store.chats.conversations.firstOrNull { it.id == call.targetId }?.memberIds.orEmpty()

    /** A call of type audio or video in the conversation target_id; the caller must be a member. */
    private fun startCall(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val type = req.param("type")
        if (type != "audio" && type != "video") return StubAnswer.error(400, "invalid_call_type", "Unknown call type $type")
        val targetId = req.param("target_id")?.toLongOrNull()
        val chat = req.store.chats.conversations.firstOrNull { it.id == targetId }
        if (req.param("target") != "conversation" || chat == null || account.id !in chat.memberIds) {
            return StubAnswer.error(404, "chat_not_found", "The chat does not exist or you are no member")
        }
        return StubAnswer.ok(mapOf("call" to toJson(req.store, ring(server, account, chat.id, type))))
    }

    /**
     * A member's change of the call call_id to [newState] (a ping when null), allowed in the
     * states [from]; the members' devices are told.
     */
    private fun changeCall(server: StubServer, req: StubRequest, newState: String?, from: Set<String>): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val call = req.param("call_id")?.toLongOrNull()?.let { id -> req.store.calls.firstOrNull { it.id == id } }
        if (call == null || account.id !in members(req.store, call)) {
            return StubAnswer.error(404, "call_not_found", "The call does not exist or you are no member")
        }
        synchronized(call) {
            if (call.state !in from) return StubAnswer.error(409, "call_${call.state}", "The call is ${call.state}")
            if (newState == null) call.pings++ else call.state = newState
        }
        val signal = mapOf("accepted" to "accept", "declined" to "decline", "ended" to "quit")[newState] ?: return StubAnswer.ok()
        val data = JsonObject(mapOf(
            "call_id" to JsonPrimitive(call.id),
            "device_id" to (req.param("device_id")?.let(::JsonPrimitive) ?: JsonNull),
            "type" to JsonPrimitive(signal)
        ))
        val told = if (newState == "accepted") listOf(account.id) else members(req.store, call)
        told.forEach { server.socket.emit(it, "rtc_signal", data) }
        return StubAnswer.ok()
    }

    private fun toJson(store: StubStore, call: StubCall): JsonObject = JsonObject(mapOf(
        "id" to JsonPrimitive(call.id),
        "type" to JsonPrimitive(call.type),
        "target" to JsonPrimitive(call.target),
        "target_id" to JsonPrimitive(call.targetId),
        "caller_id" to JsonPrimitive(call.callerId),
        "caller" to (store.accountById(call.callerId)?.let(store::userJson) ?: JsonNull)
    ))
}
