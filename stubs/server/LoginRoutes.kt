/*
 * The stand-in server's (see StubServer) parts of the login page's other routes: the e-mail with
 * the password reset link (/auth/reset_password with an e-mail) and the address of the browser
 * (OAuth) login page (/auth/login with oauth=1); AuthRoutes hands those calls here. E-mails are
 * kept in the outbox of [StubStore.login]. The sign-in provider's page itself is not rebuilt.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive
import java.net.URLEncoder
import java.util.UUID
import java.util.WeakHashMap

/** The login routes' data of one server: the e-mails sent. */
class LoginState {
    class Mail(val to: String, val subject: String, val link: String)

    val outbox = ArrayList<Mail>()

    /** state of a browser login -> account id */
    val oauthStates = HashMap<String, Long>()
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

    /**
     * The sign-in provider's page for the account of the call's e-mail, when the account may log in
     * by browser; the page redirects back to the app with a code and this state.
     */
    fun browserLoginUrl(req: StubRequest): StubAnswer {
        val account = req.store.accountByEmail(req.param("email").orEmpty())
            ?: return StubAnswer.error(404, "user_not_found", "There is no account with this e-mail address")
        if ("oauth" !in account.loginMethods) {
            return StubAnswer.error(400, "login_method_not_allowed", "This account can't log in by browser")
        }
        val state = UUID.randomUUID().toString()
        req.store.login.oauthStates[state] = account.id
        return StubAnswer.ok(mapOf("oauth" to JsonPrimitive(
            "https://sso.example/authorize?state=$state&redirect_uri=${URLEncoder.encode("https://app.example/oauth", "UTF-8")}"
        )))
    }
}
