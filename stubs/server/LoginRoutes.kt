/*
 * The stand-in server's (see StubServer) calls of the login routes beside the password login:
 * the password reset (the e-mail with the reset link, then the new password).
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
}

private val loginStates = WeakHashMap<StubStore, LoginState>()

val StubStore.login: LoginState
    get() = synchronized(loginStates) { loginStates.getOrPut(this) { LoginState() } }

object LoginRoutes {

    fun register(server: StubServer) {
        server.route("/auth/reset_password", ::resetPassword)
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

}
