/*
 * The stand-in server's (see StubServer) calls of the settings pages: the check of an account's
 * e-mail address and password without a login (before a password change).
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive

object SettingsRoutes {

    fun register(server: StubServer) {
        server.route("/registration/check_auth") { req ->
            val account = req.param("email")?.let { req.store.accountByEmail(it) }
            StubAnswer.ok(mapOf("valid" to JsonPrimitive(account != null && account.password == req.param("password"))))
        }
    }
}
