/*
 * Checks that the server starts a sign-in only for a domain listed in its config's loginDomains.
 * The test adds one domain under the store's lock. It then asks fetchAuthMethods for that domain
 * and for an unlisted one, and blocks on each answer.
 */
package de.weldetia.zennolin.start.config

import de.weldetia.stubs.server.config
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.view_model.AuthViewModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login on a domain asks the server to start that domain's sign-in. */
@RunWith(RobolectricTestRunner::class)
class DomainLoginTest {

    /**
     * Skips the loading states and returns the first finished Resource, whether success or error.
     * waitFor polls until the observer has set it.
     */
    private fun loginOn(domain: String): Resource<Boolean> {
        var result: Resource<Boolean>? = null
        AuthViewModel().fetchAuthMethods(false, true, true, domain).observeForever { if (!it.isLoading) result = it }
        waitFor("the server's answer") { result != null }
        return result!!
    }

    @Test
    fun domainWithASignInStartsTheLoginAndOthersAreRefused() {
        StartTestSupport.launch()
        synchronized(StartTestSupport.server.store) { StartTestSupport.server.store.config.loginDomains.add("weldetia.example") }

        assertTrue(loginOn("weldetia.example").data!!)
        assertEquals("domain_not_found", loginOn("other.example").errorKey)
    }
}
