/*
 * The stand-in server's (see StubServer) part of the password reset that the login page starts:
 * the e-mail with the reset link. The server's auth call for it (/auth/reset_password with an
 * e-mail, AuthRoutes) comes here. E-mails are kept in the outbox of [StubStore.login].
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive
import java.net.URLEncoder
import java.util.WeakHashMap

/** The login routes' data of one server: the e-mails sent. */
class LoginState {
    class Mail(val to: String, val subject: String, val link: String)

    val outbox = ArrayList<Mail>()
}

private val loginStates = WeakHashMap<StubStore, LoginState>()

val StubStore.login: LoginState
    get() = synchronized(loginStates) { loginStates.getOrPut(this) { LoginState() } }

object LoginRoutes {

    /**
     * Mails a link with a new reset token to the account of [email]; an unknown address gets the
     * same answer, so addresses can't be probed.
     */
    fun requestResetMail(req: StubRequest, email: String): StubAnswer {
        req.store.accountByEmail(email)?.let { account ->
            val token = req.store.addResetToken(account)
            req.store.login.outbox.add(LoginState.Mail(account.email, "Reset your password",
                "https://app.example/login/reset?email=${URLEncoder.encode(account.email, "UTF-8")}&token=$token"))
        }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }
}
