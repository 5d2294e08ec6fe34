/*
 * Calls AuthConn.getLoginMethods directly against a fresh StubServer, without Robolectric, inside
 * runBlocking. It checks three outcomes: a known address gets its methods as a set; an unknown one
 * gets user_not_found naming /auth/method; a malformed one gets a format message.
 */
package de.weldetia.zennolin_api.connection

import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class AuthConnTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
        APIConfig.setApiUrl(server.baseUrl)
        server.store.addAccount("anna@example.org", "secret", setOf("password", "email"))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun emailCheckAnswersLoginMethodsOrRefusesUnknownAddress() = runBlocking {
        val known = AuthConn().getLoginMethods("anna@example.org")
        // The cast fails the test if the call returned an error instead.
        assertEquals(setOf(LoginMethod.PASSWORD, LoginMethod.EMAIL), (known as ApiSuccessResponse).body)

        val unknown = AuthConn().getLoginMethods("nobody@example.org") as ApiErrorResponse
        assertEquals("user_not_found", unknown.error.shortMessage)
        assertEquals("/auth/method", unknown.error.info)

        // Unlike the unknown address, this refusal is checked by its message, not its
        // shortMessage.
        val malformed = AuthConn().getLoginMethods("not-an-address") as ApiErrorResponse
        assertEquals("email is not in a valid format", malformed.error.message)
    }
}
