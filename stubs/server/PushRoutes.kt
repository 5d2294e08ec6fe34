/*
 * The stand-in server's (see StubServer) push call: a logged-in device registers its push id
 * (PushRegistrationManager), kept in [StubStore.pushRegistrations]. It pushes nothing itself:
 * Firebase can't be had here.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive

object PushRoutes {

    fun register(server: StubServer) {
        server.route("/push/register", ::registerPush)
    }

    private fun registerPush(req: StubRequest): StubAnswer {
        req.account() ?: return StubAnswer.authNotOk()
        val deviceId = req.param("device_id")
        val service = req.param("push_service")
        val pushId = req.param("push_id")
        if (deviceId.isNullOrEmpty() || service.isNullOrEmpty() || pushId.isNullOrEmpty()) {
            return StubAnswer.error(400, "missing_parameter", "device_id, push_service and push_id are needed")
        }
        synchronized(req.store) { req.store.pushRegistrations[deviceId] = service to pushId }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }
}
