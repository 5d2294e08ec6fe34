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
import java.util.UUID

object AuthRoutes {
    private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    fun register(server: StubServer) {
        server.route("/auth/method") { req -> withAccount(req) { account ->
            StubAnswer.ok(mapOf("methods" to JsonArray(account.loginMethods.map { JsonPrimitive(it) })))
        } }
        server.route("/auth/check") { req -> withAccount(req) { account ->
            req.store.sentVerificationMails.add(account.email)
            StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
        } }
        server.route("/auth/reset_password", ::resetPassword)
        server.route("/auth/request") { req ->
            if (req.param("type") == QrRoutes.TYPE) QrRoutes.requestQr(req)
            else withAccount(req) { account -> requestAuth(server, req, account) }
        }
        server.route("/auth/get_device_by_auth_secret") { req ->
            req.account() ?: return@route StubAnswer.authNotOk()
            val request = req.store.authRequests.firstOrNull { it.authSecret == req.param("auth_secret") }
                ?: return@route StubAnswer.error(404, "auth_request_not_found", "The login request does not exist (any more)")
            StubAnswer.ok(mapOf(
                "device_id" to JsonPrimitive(request.deviceId),
                "public_key" to JsonPrimitive(request.publicKey)
            ))
        }
        server.route("/auth/verify") { req -> verifyAuth(server, req) }
        server.route("/auth/cancel_auth_request") { req ->
            val deviceId = req.param("device_id")
            val removed = req.store.authRequests.removeAll { it.deviceId == deviceId && it.status == "pending" }
            StubAnswer.ok(mapOf("success" to JsonPrimitive(removed)))
        }
        server.route("/auth/get_password_restrictions") { req ->
            val accountId = req.param("token")?.let { req.store.resetTokens[it] }
            val account = accountId?.let { req.store.accountById(it) }
            if (account == null || !account.email.equals(req.param("email"), ignoreCase = true)) {
                StubAnswer.error(400, "token_invalid", "The link is not valid (any more)")
            } else StubAnswer.ok(mapOf("password_restrictions" to JsonObject(mapOf(
                "pw_restrictions" to JsonPrimitive(true),
                "pw_min_length" to JsonPrimitive(req.store.minPasswordLength)
            ))))
        }
        server.route("/auth/change_password") { req ->
            val account = req.account() ?: return@route StubAnswer.authNotOk()
            if (req.param("old_password") != account.password) {
                return@route StubAnswer.error(401, "auth_failed", "The current password is wrong")
            }
            val newPassword = req.param("new_password").orEmpty()
            if (newPassword.length < req.store.minPasswordLength) {
                return@route StubAnswer.error(400, "password_too_short", "The password is too short")
            }
            account.password = newPassword
            StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
        }
        // with a domain and no e-mail: the login on that domain (ConfigRoutes)
        server.route("/auth/login") { req ->
            req.param("domain")?.takeIf { req.param("email") == null }?.let { ConfigRoutes.loginOnDomain(req, it) } ?: login(req)
        }
        server.route("/auth/logout") { req ->
            val key = req.param("client_key")
            if (key == null || !SettingsRoutes.logOut(req, key)) StubAnswer.authNotOk()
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
                "supported_auth_methods" to JsonArray(req.store.supportedLoginMethods.map { JsonPrimitive(it) }),
                "device_auth_enabled" to JsonPrimitive(req.store.deviceAuthEnabled)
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

    /**
     * A device asks to log in to [account]: by e-mail ("email": a link with the auth secret is
     * mailed) or by approval of the account's logged-in devices (told over the socket).
     */
    private fun requestAuth(server: StubServer, req: StubRequest, account: StubStore.Account): StubAnswer {
        val deviceId = req.param("device_id")
            ?: return StubAnswer.error(400, "device_id_missing", "The device is not named")
        val request = StubStore.AuthRequest(
            UUID.randomUUID().toString(), UUID.randomUUID().toString(), account.id, deviceId,
            req.param("public_key"), req.param("type")
        )
        req.store.authRequests.add(request)
        if (request.type == "email") {
            req.store.sentLoginLinks[account.email] = request.authSecret
        } else {
            server.socket.emit(account.id, "auth_requested", JsonObject(mapOf(
                "request_id" to JsonPrimitive(request.requestId),
                "device_id" to JsonPrimitive(deviceId),
                "public_key" to JsonPrimitive(request.publicKey),
                "auth_secret" to JsonPrimitive(request.authSecret)
            )))
        }
        return StubAnswer.ok(mapOf(
            "request_id" to JsonPrimitive(request.requestId),
            "auth_secret" to JsonPrimitive(request.authSecret)
        ))
    }

    /** A logged-in device of the same account approves or denies a request; the requester is told. */
    private fun verifyAuth(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val request = req.store.authRequests.firstOrNull { it.authSecret == req.param("auth_secret") && it.status == "pending" }
            ?: return StubAnswer.error(404, "auth_request_not_found", "The login request does not exist (any more)")
        QrRoutes.claim(request, req, account)
        if (request.accountId != account.id) return StubAnswer.error(403, "forbidden", "The request is for another account")
        request.status = if (req.param("action") == "accept") "verified" else "denied"
        server.socket.emitToDevice(
            request.deviceId,
            if (request.status == "verified") "auth_request_verified" else "auth_request_denied",
            JsonObject(mapOf("request_id" to JsonPrimitive(request.requestId)) +
                if (request.status == "verified") DeviceRoutes.approvalData(req, request) else emptyMap())
        )
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    /**
     * With an e-mail: mails the reset link (LoginRoutes). With only a token: whether it is a valid reset token. With the new password (twice): sets
     * it, ends the token and the account's sessions.
     */
    private fun resetPassword(req: StubRequest): StubAnswer {
        // with an e-mail instead: the login page asks for the reset link
        req.param("email")?.let { return LoginRoutes.requestResetMail(req, it) }
        val token = req.param("token").orEmpty()
        val account = req.store.resetTokens[token]?.let { req.store.accountById(it) }
            ?: return StubAnswer.error(400, "token_invalid", "The link is not valid (any more)")
        val password = req.param("password") ?: return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
        if (password != req.param("password_repeat")) {
            return StubAnswer.error(400, "passwords_not_equal", "The passwords are not the same")
        }
        if (password.length < req.store.minPasswordLength) {
            return StubAnswer.error(400, "password_too_short", "The password is too short")
        }
        account.password = password
        req.store.resetTokens.remove(token)
        req.store.sessions.values.removeAll { it == account.id }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    private fun login(req: StubRequest): StubAnswer = withAccount(req) { account ->
        // with oauth=1: the address of the browser login page (LoginRoutes)
        if (req.param("oauth") == "1") return@withAccount LoginRoutes.browserLoginUrl(req)
        if ("password" !in account.loginMethods || req.param("password") != account.password) {
            return@withAccount StubAnswer.error(401, "auth_failed", "E-mail address or password is wrong")
        }
        val clientKey = req.store.openSession(account)
        req.param("device_id")?.let { req.store.sessionDevices[clientKey] = SettingsRoutes.Device(it) }
        StubAnswer.ok(mapOf<String, JsonElement>(
            "client_key" to JsonPrimitive(clientKey),
            "user" to req.store.userJson(account)
        ))
    }
}
