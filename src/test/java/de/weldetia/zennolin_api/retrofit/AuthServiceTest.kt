/*
 * Drives login and logout through RetrofitClient's auth service against a StubServer that is
 * started before each test and stopped after it. setUp points APIConfig at the server, clears the
 * client key and adds one account. A login's clientID must be set as the client key before logout,
 * because the logout request carries it. Refused or failed calls come back as ApiErrorResponse
 * values and are not thrown.
 */
package de.weldetia.zennolin_api.retrofit

import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.connection.AuthConn
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Robolectric for android.util.Log, which the API layer logs its failures to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthServiceTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
        APIConfig.setApiUrl(server.baseUrl)
        // Clearing the key with null makes every test start with no session key.
        APIConfig.setClientKey(null)
        server.store.addAccount("anna@example.org", "secret", firstName = "Anna")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun loginWithPasswordOpensSessionThatLogoutEnds() = runBlocking {
        val service = RetrofitClient.getAuthService()

        val wrong = service.login(LoginData("anna@example.org", "nope")) as ApiErrorResponse
        assertEquals("auth_failed", wrong.error.shortMessage)

        val login = (service.login(LoginData("anna@example.org", "secret")) as ApiSuccessResponse).body
        assertEquals("Anna", login.userInfo?.firstName)
        // The clientID returned is the session the server recorded. single() also shows that the
        // wrong-password attempt opened no session.
        assertEquals(login.clientID, server.store.sessions.keys.single())

        APIConfig.setClientKey(login.clientID)
        assertEquals(true, (AuthConn().logout(useRetrofit = true) as ApiSuccessResponse).body)
        // A second logout with the same key is refused, so the first one ended the session at the
        // server.
        val again = AuthConn().logout(useRetrofit = true) as ApiErrorResponse
        assertEquals("app_auth_not_ok", again.error.shortMessage)
    }

    @Test
    fun unreachableServerGivesAnErrorInsteadOfThrowing() = runBlocking {
        // Stopping the server before the call makes the connection fail. The error's info then
        // holds the request path.
        server.stop()
        val answer = RetrofitClient.getAuthService().login(LoginData("anna@example.org", "secret"))
        assertEquals("/auth/login", (answer as ApiErrorResponse).error.info)
    }
}
