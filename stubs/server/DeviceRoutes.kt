/*
 * The stand-in server's (see StubServer) part of the login approved by another device: with the
 * approval the requesting device gets a session of its account and the communication key the
 * approving device sent, and the approving device's key sync message (socket event
 * "key_sync_message") is passed on to the device it let in.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object DeviceRoutes {

    fun register(server: StubServer) {
        server.socket.on("key_sync_message") { connection, data ->
            val deviceId = data["device_id"]?.jsonPrimitive?.contentOrNull ?: return@on
            val approved = synchronized(server.store) {
                server.store.authRequests.any {
                    it.deviceId == deviceId && it.accountId == connection.accountId && it.status == "verified"
                }
            }
            if (approved) server.socket.emitToDevice(deviceId, "key_sync_message", data)
        }
    }

    /** What the device of [request] gets with its approval: a new session and the communication key. */
    fun approvalData(req: StubRequest, request: StubStore.AuthRequest): Map<String, JsonElement> {
        val account = req.store.accountById(request.accountId) ?: return emptyMap()
        val login = JsonObject(mapOf(
            "client_key" to JsonPrimitive(req.store.openSession(account)),
            "user" to req.store.userJson(account)
        ))
        val keySignature = req.param("key_signature")?.let { mapOf("key_signature" to JsonPrimitive(it)) }.orEmpty()
        return mapOf("login" to login) + keySignature
    }
}
