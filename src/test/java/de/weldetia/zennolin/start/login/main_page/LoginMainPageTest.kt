/*
 * Checks the password login from the start page. setUp adds an account that already has a stored
 * key and walks from the e-mail field to the login main page. With the right password,
 * MainActivity must start and the app's client key must map to this account on the server. With a
 * wrong one, the server's error must show on the password field, no session may be added, and the
 * error must clear as soon as the text changes.
 */
package de.weldetia.zennolin.start.login.main_page

import android.os.Looper

import androidx.databinding.DataBindingUtil

import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The password login, from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginMainPageTest {
    private companion object {
        const val EMAIL = "mia@example.org"
    }


    private lateinit var activity: StartActivity

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Looked up anew on each read, after settling and running pending bindings, so each check sees
     * the fragment's current state.
     */
    private val page: FragmentLoginMainBinding
        get() = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(activity)!!.requireView())!!
            .also { settle(); it.executePendingBindings() }

    @Before
    fun setUp() {
        // an account with its key pair: the login goes straight to the main screen
        StartTestSupport.server.store.addAccount(EMAIL, "secret", setOf("password", "email")).encryptedPrivateKey = "stored key"
        activity = StartTestSupport.launch().get()
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(activity)!!.requireView())!!
        startPage.emailEditText.setText(EMAIL)
        settle()
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        waitFor("the login main page") { currentFragment(activity) is LoginMainFragment }
    }

    @Test
    fun passwordLoginStoresTheSessionAndOpensTheMainScreen() {
        assertEquals(EMAIL, page.identificationContent.text.toString())
        // The button stays off until a password is typed.
        assertFalse(page.loginPasswordButton.isEnabled)
        page.passwordEditText.setText("secret")
        assertTrue(page.loginPasswordButton.isEnabled)
        page.loginPasswordButton.performClick()

        waitFor("the main screen") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(APIConfig.isLoggedIn())
        // Under the store's lock, resolves the client key to an account id and that id to an
        // account.
        assertEquals(EMAIL, synchronized(StartTestSupport.server.store) { StartTestSupport.server.store.accountById(StartTestSupport.server.store.sessions.getValue(APIConfig.getClientKey()!!)) }!!.email)
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        // Session count before the attempt; a refused login must not change it.
        val sessions = synchronized(StartTestSupport.server.store) { StartTestSupport.server.store.sessions.size }
        page.passwordEditText.setText("wrong")
        page.loginPasswordButton.performClick()

        waitFor("the error") { page.passwordLayout.error != null }
        assertEquals("E-mail address or password is wrong", page.passwordLayout.error.toString())
        assertEquals(sessions, synchronized(StartTestSupport.server.store) { StartTestSupport.server.store.sessions.size })
        assertTrue(currentFragment(activity) is LoginMainFragment)

        // typing again clears the error
        page.passwordEditText.setText("secre")
        assertEquals(null, page.passwordLayout.error)
    }
}
