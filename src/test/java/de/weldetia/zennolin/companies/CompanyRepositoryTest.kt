/*
 * Checks, under Robolectric, that the company list kept in the encrypted Room database follows
 * what a StubServer reports for the logged-in account. fetchCompanies reports success as a Boolean
 * and replaces the stored rows, and it leaves them as they were when the request fails.
 * switchCompany is checked against those stored rows and against the active company id in
 * Settings. The DAO and Settings are process-wide, so tearDown empties the company table and
 * clears the client key before it stops the server.
 */
package de.weldetia.zennolin.companies

import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompanyRepositoryTest {
    /**
     * JUnit creates a new instance for each test method, so each test starts its own server here.
     */
    private val server = StubServer().start()
    private val dao = EncryptedRoomDatabase.getInstance().companyDao()

    @After
    fun tearDown() {
        runBlocking { dao.replaceAll(emptyList()) }
        APIConfig.setClientKey(null)
        server.stop()
    }

    private suspend fun storedNames() = dao.observeCompanies().first().map { it.name }

    @Test
    fun storedCompaniesFollowTheServerAndAFailedFetchKeepsThem() = runBlocking {
        val north = server.store.addCompany("North")
        val south = server.store.addCompany("South")
        val anna = server.store.addAccount("anna@example.org", "secret", company = north)
        anna.companyIds.add(south.id)
        APIConfig.setApiUrl(server.baseUrl)
        // No client key is set before the login, so the fetch reports false.
        assertFalse(CompanyRepository.fetchCompanies())
        val login = RetrofitClient.getAuthService().login(LoginData("anna@example.org", "secret"))
        // Only a success response is expected here; any other response makes the cast fail the
        // test.
        APIConfig.setClientKey((login as ApiSuccessResponse).body.clientID)

        assertTrue(CompanyRepository.fetchCompanies())
        assertEquals(listOf("North", "South"), storedNames())

        // A company the account left is dropped; an unreachable server leaves the list as it is.
        anna.companyIds.remove(north.id)
        assertTrue(CompanyRepository.fetchCompanies())
        assertEquals(listOf("South"), storedNames())
        server.stop()
        // With the server stopped, the fetch fails and returns false, and the stored list stays
        // unchanged.
        assertFalse(CompanyRepository.fetchCompanies())
        assertEquals(listOf("South"), storedNames())

        // Only a stored company can become the active one.
        val active = Settings.get().companySettings.activeCompanyId
        // North is no longer stored, so the flow emits nothing and the active company stays as it
        // was read just before.
        assertEquals(emptyList<Any>(), CompanyRepository.switchCompany(north.id).toList())
        assertEquals(active, Settings.get().companySettings.activeCompanyId)
        // South is stored, so the flow emits that company and the setting follows it.
        assertEquals(listOf(south.id), CompanyRepository.switchCompany(south.id).toList().map { it.id })
        assertEquals(south.id, Settings.get().companySettings.activeCompanyId)
    }
}
