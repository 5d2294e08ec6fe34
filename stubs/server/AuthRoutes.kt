/*
 * The stand-in server's (see StubServer) auth calls: login methods of an e-mail, e-mail check,
 * login, logout, server time, notices, update check and server config.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object AuthRoutes {
    private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    fun register(server: StubServer) {
        server.route("/auth/method") { req -> withAccount(req) { account ->
            StubAnswer.ok(mapOf("methods" to JsonArray(account.loginMethods.map { JsonPrimitive(it) })))
        } }
        server.route("/auth/check") { req -> withAccount(req) { StubAnswer.ok(mapOf("success" to JsonPrimitive(true))) } }
        server.route("/auth/login", ::login)
        server.route("/auth/logout") { req ->
            val key = req.param("client_key")
            if (key == null || req.store.sessions.remove(key) == null) StubAnswer.authNotOk()
            else StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
        }
        server.route("/auth/time") { StubAnswer.ok(mapOf("time" to JsonPrimitive(System.currentTimeMillis()))) }
        server.route("/auth/notices") { req ->
            StubAnswer.ok(mapOf("notices" to JsonArray(req.store.notices.map {
                JsonObject(mapOf("id" to JsonPrimitive(it.id), "title" to JsonPrimitive(it.title), "text" to JsonPrimitive(it.text)))
            })))
        }
        server.route("/auth/updateAvailable") { req ->
            val update = req.store.update
            StubAnswer.ok(mapOf("update" to (update?.let {
                JsonObject(mapOf("version" to JsonPrimitive(it.version), "required" to JsonPrimitive(it.required), "url" to JsonPrimitive(it.url)))
            } ?: JsonNull)))
        }
        server.route("/auth/get_server_config") { req ->
            StubAnswer.ok(mapOf("config" to JsonObject(mapOf(
                "supported_auth_methods" to JsonArray(req.store.supportedLoginMethods.map { JsonPrimitive(it) })
            ))))
        }
    }

    /** Runs [then] for the account of the call's e-mail; a malformed or unknown address is refused. */
    private fun withAccount(req: StubRequest, then: (StubStore.Account) -> StubAnswer): StubAnswer {
        val email = req.param("email")?.trim().orEmpty()
        if (!emailPattern.matches(email)) return StubAnswer.error(400, "invalid_email", "email is not in a valid format")
        val account = req.store.accountByEmail(email)
            ?: return StubAnswer.error(404, "user_not_found", "There is no account with this e-mail address")
        return then(account)
    }

    private fun login(req: StubRequest): StubAnswer = withAccount(req) { account ->
        if ("password" !in account.loginMethods || req.param("password") != account.password) {
            return@withAccount StubAnswer.error(401, "auth_failed", "E-mail address or password is wrong")
        }
        val clientKey = req.store.openSession(account)
        StubAnswer.ok(mapOf<String, JsonElement>(
            "client_key" to JsonPrimitive(clientKey),
            "user" to JsonObject(mapOf(
                "id" to JsonPrimitive(account.id),
                "socket_id" to JsonPrimitive("user-${account.id}"),
                "email" to JsonPrimitive(account.email),
                "first_name" to JsonPrimitive(account.firstName),
                "last_name" to JsonPrimitive(account.lastName),
                "image" to JsonPrimitive("")
            ))
        ))
    }
}
