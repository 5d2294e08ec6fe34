package de.weldetia.zennolin.start.login.password_reset

import de.weldetia.stubs.server.StubServer
import de.weldetia.stubs.server.login
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.connection.AuthConn
import de.weldetia.zennolin_api.response.ApiSuccessResponse

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The password reset the login page asks for, through the auth repository, against the stand-in server. */
class PasswordResetRequestTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
        APIConfig.setApiUrl(server.baseUrl)
        server.store.addAccount("anna@example.org", "secret")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun resetLinkSetsTheNewPassword() = runBlocking {
        val result = AuthRepository.getOrCreate().requestPasswordReset("anna@example.org").first { !it.isLoading }
        assertEquals(true, result.data)

        val link = server.store.login.outbox.single().link
        assertTrue(link, link.startsWith("https://app.example/login/reset?email=anna%40example.org&token="))
        val token = link.substringAfter("token=")
        val reset = AuthRepository.getOrCreate().resetPassword(token, "new secret", "new secret").first { !it.isLoading }
        assertEquals(true, reset.data)

        assertTrue(AuthConn().login("anna@example.org", "new secret", true, false, true) is ApiSuccessResponse)
    }
}
