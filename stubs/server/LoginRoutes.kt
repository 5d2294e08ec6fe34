/*
 * The stand-in server's (see StubServer) calls of the login routes beside the password login:
 * the password reset (the e-mail with the reset link, then the new password) and the login by
 * e-mail link (an auth request whose link the server mails).
 * E-mails the server would send are kept in the outbox of [StubStore.login].
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive
import java.net.URLEncoder
import java.util.UUID
import java.util.WeakHashMap

/** The login routes' data of one server: sent e-mails and open reset tokens. */
class LoginState {
    class Mail(val to: String, val subject: String, val link: String)

    val outbox = ArrayList<Mail>()
    /** reset token -> account id */
    val resetTokens = HashMap<String, Long>()

    /** A login waiting to be approved, by the link of its e-mail or by another device. */
    class AuthRequest(val id: Long, val accountId: Long, val deviceId: String, val type: String, val secret: String)

    val authRequests = ArrayList<AuthRequest>()
}

private val loginStates = WeakHashMap<StubStore, LoginState>()

val StubStore.login: LoginState
    get() = synchronized(loginStates) { loginStates.getOrPut(this) { LoginState() } }

object LoginRoutes {

    fun register(server: StubServer) {
        server.route("/auth/reset_password", ::resetPassword)
        server.route("/auth/request", ::requestAuth)
    }

    /**
     * With only a token, the token is the account's e-mail: a reset link is mailed to a known
     * address (an unknown one gets the same answer, so addresses can't be probed). With a
     * password, the token is that link's: the password is set and the token used up.
     */
    private fun resetPassword(req: StubRequest): StubAnswer {
        val token = req.param("token")?.trim().orEmpty()
        val password = req.param("password")
        val state = req.store.login
        if (password == null) {
            req.store.accountByEmail(token)?.let { account ->
                val resetToken = UUID.randomUUID().toString()
                state.resetTokens[resetToken] = account.id
                state.outbox.add(LoginState.Mail(account.email, "Reset your password", "https://app.example/login/reset?email=${URLEncoder.encode(account.email, "UTF-8")}&token=$resetToken"))
            }
            return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
        }
        val account = state.resetTokens[token]?.let { req.store.accountById(it) }
            ?: return StubAnswer.error(400, "invalid_token", "The link is not valid anymore")
        if (password.isEmpty() || password != req.param("password_repeat")) {
            return StubAnswer.error(400, "passwords_not_equal", "The passwords do not match")
        }
        account.password = password
        state.resetTokens.remove(token)
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    /**
     * An auth request of the account of the e-mail, from the device that sends it. For an e-mail
     * login the link that approves it is mailed to the account's address.
     */
    private fun requestAuth(req: StubRequest): StubAnswer {
        val account = req.store.accountByEmail(req.param("email").orEmpty())
            ?: return StubAnswer.error(404, "user_not_found", "There is no account with this e-mail address")
        val type = req.param("type") ?: "device"
        if (type !in account.loginMethods) {
            return StubAnswer.error(400, "login_method_not_allowed", "This login method is not allowed for the account")
        }
        val deviceId = req.param("device_id").orEmpty()
        val state = req.store.login
        val request = LoginState.AuthRequest(state.authRequests.size + 1L, account.id, deviceId, type, UUID.randomUUID().toString())
        state.authRequests.add(request)
        if (type == "email") {
            state.outbox.add(LoginState.Mail(account.email, "Log in",
                "https://app.example/login/auth_request?device_id=${URLEncoder.encode(deviceId, "UTF-8")}&auth_secret=${request.secret}"))
        }
        return StubAnswer.ok(mapOf("request_id" to JsonPrimitive(request.id)))
    }
}
