/*
 * Stand-in for the server's translation of a message text (see StubServer): the server hands texts
 * to a translation engine, which can't be had here and no served package stands in for. This plain
 * stand-in translates nothing: it answers "/message/translate" with the "text" as it came, for any
 * "target_language", so that the app's translating runs.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive

object TranslateRoutes {
    fun register(server: StubServer) {
        server.route("/message/translate") { req ->
            if (req.account() == null) StubAnswer.authNotOk()
            else StubAnswer.ok(mapOf("text" to JsonPrimitive(req.param("text").orEmpty())))
        }
    }
}
