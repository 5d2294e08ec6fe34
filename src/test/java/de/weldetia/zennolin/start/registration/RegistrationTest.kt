package de.weldetia.zennolin.start.registration

import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import de.weldetia.stubs.server.StubServer
import de.weldetia.stubs.server.addRegistrationKey
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginCreateAccountBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.databinding.FragmentRegisterEmailCheckBinding
import de.weldetia.zennolin.databinding.FragmentRegisterKeyCheckBinding
import de.weldetia.zennolin.databinding.FragmentRegisterShowCompaniesBinding
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckFragment
import de.weldetia.zennolin.start.registration.check.key.RegistrationKeyCheckFragment
import de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesFragment
import de.weldetia.zennolin.start.registration.create_account.CreateAccountFragment
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and store.
     */
    private val server = StubServer()
    private lateinit var activity: StartActivity

    @Before
    fun setUp() {
        server.start()
        // APIConfig is global, so it must point at this server before the activity makes any call.
        APIConfig.setApiUrl(server.baseUrl)
        val company = server.store.addCompany("Acme")
        server.store.addRegistrationKey("KEY-1", company, inviterName = "Ida Boss")
        // usage set to 1 marks the key as used, which the server then refuses.
        server.store.addRegistrationKey("USED-1", company).usage = 1
        server.store.addAccount("taken@example.org", "secret")
        activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Clears the global restart flag that the successful registration sets, so it does not
        // leak into later tests.
        App.updatePendingRestart(false)
        server.stop()
    }

    private fun current(): Fragment? = activity.getCurrentFragment()

    private fun waitUntil(what: String, condition: () -> Boolean) = StartTestSupport.waitFor(what, condition)

    /**
     * The reified T gives both the type check and the wait's label. If T never becomes current,
     * waitFor fails before the cast runs.
     */
    private inline fun <reified T : Fragment> page(): T {
        waitUntil(T::class.java.simpleName) { current() is T }
        return current() as T
    }

    private fun openKeyCheck(): FragmentRegisterKeyCheckBinding {
        val start = DataBindingUtil.getBinding<FragmentLoginStartBinding>(current()!!.requireView())!!
        start.registerButton.performClick()
        // The binding type is inferred from the return type.
        return DataBindingUtil.getBinding(page<RegistrationKeyCheckFragment>().requireView())!!
    }

    private fun enterEmails(key: String, email: String): FragmentRegisterEmailCheckBinding {
        val keyCheck = openKeyCheck()
        keyCheck.keyInput.setText(key)
        keyCheck.submitButton.performClick()
        val emailCheck = DataBindingUtil.getBinding<FragmentRegisterEmailCheckBinding>(
            page<RegistrationEmailCheckFragment>().requireView()
        )!!
        emailCheck.emailInput.setText(email)
        // typed, not pasted: the page refuses a pasted confirmation
        email.forEach { emailCheck.emailConfirmationInput.append(it.toString()) }
        // Lets the page's posted input handling run before submit is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        emailCheck.submitButton.performClick()
        return emailCheck
    }

    @Test
    fun registerWithAKeyCreatesAnAccountThatCanLogInAndShowsItsCompanies() {
        enterEmails("KEY-1", "new@example.org")
        val create = DataBindingUtil.getBinding<FragmentLoginCreateAccountBinding>(
            page<CreateAccountFragment>().requireView()
        )!!
        create.passwordInput.setText("pa55word")
        create.passwordConfirmationInput.setText("pa55word")
        create.submitButton.performClick()

        // the new account's companies, then confirm closes the registration for the login
        val companies = DataBindingUtil.getBinding<FragmentRegisterShowCompaniesBinding>(
            page<RegistrationCompaniesFragment>().requireView()
        )!!
        // One laid-out child means the single company row has appeared; it is read below as a
        // TextView.
        waitUntil("the company list") { companies.recyclerView.childCount == 1 }
        assertEquals("Acme", (companies.recyclerView.getChildAt(0) as android.widget.TextView).text.toString())
        companies.confirmButton.performClick()
        // Confirm finishes StartActivity and sets the app's pending restart.
        waitUntil("the registration to close") { activity.isFinishing }
        assertTrue(App.isPendingRestart())

        val account = server.store.accountByEmail("new@example.org")!!
        // The server must have linked the new account to Acme.
        assertTrue(server.store.companies.first { it.name == "Acme" }.id in account.companyIds)
        // the new account can log in
        val login = runBlocking { RetrofitClient.getAuthService().login(LoginData("new@example.org", "pa55word")) }
        assertTrue(login is ApiSuccessResponse)
    }

    @Test
    fun usedOrWrongKeyIsRefused() {
        val keyCheck = openKeyCheck()
        keyCheck.keyInput.setText("USED-1")
        keyCheck.submitButton.performClick()
        waitUntil("the used key's error") { keyCheck.keyInputLayout.error != null }
        assertEquals("This registration key has been used already", keyCheck.keyInputLayout.error.toString())

        keyCheck.keyInput.setText("NOPE")
        keyCheck.submitButton.performClick()
        // The first error text stays set until it is replaced, so the wait requires an error that
        // differs from it.
        waitUntil("the wrong key's error") { keyCheck.keyInputLayout.error.let { it != null && it.toString() != "This registration key has been used already" } }
        assertEquals("This registration key is not valid", keyCheck.keyInputLayout.error.toString())
        // Neither refusal leaves the key page.
        assertTrue(current() is RegistrationKeyCheckFragment)
    }

    @Test
    fun takenEmailIsRefused() {
        enterEmails("KEY-1", "taken@example.org")
        // A taken e-mail is reported in a toast, not on an input field.
        waitUntil("the taken e-mail's message") { ShadowToast.getLatestToast() != null }
        assertEquals(activity.getString(R.string.registration_email_taken), ShadowToast.getTextOfLatestToast())
        assertTrue(current() is RegistrationEmailCheckFragment)
    }
}
