/*
 * Runs the browser login's first step without Robolectric, against a StubServer of its own that is
 * started and stopped around each test. The account with the oauth method gets an authorize URL
 * carrying a state. The account with only password is refused with login_method_not_allowed.
 * first() skips the flow's loading states.
 */
package de.weldetia.zennolin.start.login.oauth

import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin_api.APIConfig

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The browser (OAuth) login's first step, through the auth repository, against the stand-in server. */
class BrowserLoginTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
        // Sends the repository's calls to this server's address.
        APIConfig.setApiUrl(server.baseUrl)
        // Only this account lists oauth among its login methods.
        server.store.addAccount("anna@example.org", "secret", setOf("password", "oauth"))
        server.store.addAccount("ben@example.org", "secret", setOf("password"))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun serverGivesTheLoginPageOnlyToAnAccountThatLogsInByBrowser() = runBlocking {
        val page = AuthRepository.getOrCreate().loginViaBrowser("anna@example.org").first { !it.isLoading }
        assertTrue("${page.data}", page.data!!.startsWith("https://sso.example/authorize?state="))

        val refused = AuthRepository.getOrCreate().loginViaBrowser("ben@example.org").first { !it.isLoading }
        assertTrue(refused.isError)
        assertEquals("login_method_not_allowed", refused.error!!.shortMessage)
    }
}
