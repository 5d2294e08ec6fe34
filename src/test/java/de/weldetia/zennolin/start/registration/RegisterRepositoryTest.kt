package de.weldetia.zennolin.start.registration

import de.weldetia.stubs.server.StubServer
import de.weldetia.stubs.server.addRegistrationKey
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.registration.common.repos.RegisterRepository
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RegisterRepositoryTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
        APIConfig.setApiUrl(server.baseUrl)
        val company = server.store.addCompany("Acme")
        server.store.addRegistrationKey("KEY-1", company, inviterName = "Ida Boss")
        server.store.addAccount("taken@example.org", "secret")
    }

    @After
    fun tearDown() = server.stop()

    private fun <T> Flow<Resource<T>>.result(): Resource<T> = runBlocking { last() }

    @Test
    fun keyRegistersOneAccountThatCanThenLogIn() = runBlocking {
        val info = RegisterRepository.checkKey("KEY-1").result()
        assertEquals("Acme", info.data?.companyName)
        assertEquals(true, RegisterRepository.checkEmail("KEY-1", "new@example.org").result().data)
        assertEquals(true, RegisterRepository.createAccount("KEY-1", "new@example.org", "pa55word", "Nina", "New").result().data)

        val login = RetrofitClient.getAuthService().login(LoginData("new@example.org", "pa55word"))
        assertEquals("Nina", (login as ApiSuccessResponse).body.userInfo?.firstName)
        // the key was for one account
        assertEquals("registration_key_used", RegisterRepository.checkKey("KEY-1").result().error?.shortMessage)
    }

    @Test
    fun wrongKeyAndTakenEmailAreRefused() {
        val wrong = RegisterRepository.checkKey("NOPE").result()
        assertTrue(wrong.isError)
        assertEquals("registration_key_invalid", wrong.error?.shortMessage)

        assertEquals(false, RegisterRepository.checkEmail("KEY-1", "taken@example.org").result().data)
        val taken = RegisterRepository.createAccount("KEY-1", "taken@example.org", "x", "T", "U").result()
        assertEquals("email_taken", taken.error?.shortMessage)
    }
}
