/*
 * Tests the e-mail step of the login start page. It checks when Next is enabled, the two kinds of
 * error text, and the navigation to the login main page with the methods the server returns. setUp
 * launches a new StartActivity for each test. The page getters look up the binding from the
 * current fragment on every read. settle runs the main looper and then flushes bindings, so each
 * check sees both posted work and binding updates.
 */
package de.weldetia.zennolin.start.login.start_page

import android.os.Looper

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.start_page.models.LoginStartActionHandler
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin.utils.ui.NavigationUtilsInterface
import de.weldetia.zennolin_api.model.auth.LoginMethod

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The login start page's e-mail step, from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginStartPageTest {

    private lateinit var activity: StartActivity
    /**
     * Recomputed on each read, so it follows whatever fragment is current. currentFragment must
     * return a fragment with a view.
     */
    private val page get() = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(activity)!!.requireView())!!
    private val email get() = page.emailEditText
    private val next get() = page.nextButton
    private val error get() = page.emailErrorText

    /** Types [text] into the e-mail field and lets the page's bindings follow. */
    private fun type(text: String) {
        email.setText(text)
        settle()
    }

    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        page.executePendingBindings()
    }

    @Before
    fun setUp() {
        val store = StartTestSupport.server.store
        // The store is shared across tests, so the account is added only when it is not there yet.
        if (store.accountByEmail("anna@example.org") == null) {
            store.addAccount("anna@example.org", "secret", setOf("password", "email"))
        }
        activity = StartTestSupport.launch().get()
    }

    @Test
    fun emptyEmailKeepsNextOff() {
        // Whitespace-only input counts as empty: Next is off at the start, stays off for "   ",
        // and turns off again after the text is cleared.
        assertFalse(next.isEnabled)
        type("   ")
        assertFalse(next.isEnabled)
        type("anna@example.org")
        assertTrue(next.isEnabled)
        type("")
        assertFalse(next.isEnabled)
    }

    @Test
    fun refusedEmailShowsThePagesError() {
        // A malformed address gets the page's own login_error_email string, and Next stays
        // disabled while the error shows.
        type("not-an-address")
        next.performClick()
        waitFor("the error") { settle(); error.isShown }
        assertEquals(activity.getString(R.string.login_error_email), error.text.toString())
        assertFalse(next.isEnabled)

        // any other refusal shows the server's message; typing again clears the error
        type("nobody@example.org")
        // Typing alone, without a click, clears the previous error.
        assertFalse(error.isShown)
        next.performClick()
        waitFor("the error") { settle(); error.isShown }
        assertEquals("There is no account with this e-mail address", error.text.toString())
    }

    @Test
    fun knownEmailLeadsToTheLoginMethods() {
        // the page's own handler, watched on its way to the login main page
        val opened = mutableListOf<List<LoginMethod>>()
        // Delegation forwards every member to NavigationUtils except openLoginMain, which records
        // the methods and then navigates as usual.
        val navigation = object : NavigationUtilsInterface by NavigationUtils {
            override fun openLoginMain(fragment: BaseFragment, methods: List<LoginMethod>) {
                opened += methods
                NavigationUtils.openLoginMain(fragment, methods)
            }
        }
        val fragment = currentFragment(activity) as LoginStartFragment
        val authViewModel = ViewModelProvider(activity)[AuthViewModel::class.java]
        // Swaps in a handler built from the same fragment, activity-scoped AuthViewModel and
        // uiModel, so Next's click goes through the recording navigation.
        page.setActionHandler(LoginStartActionHandler(fragment, authViewModel, page.uiModel!!, navigationUtils = navigation))

        type("anna@example.org")
        next.performClick()
        waitFor("the login methods") { opened.isNotEmpty() }
        // single() checks that openLoginMain ran exactly once. Comparing as sets ignores the order
        // of the methods.
        assertEquals(setOf(LoginMethod.PASSWORD, LoginMethod.EMAIL), opened.single().toSet())
    }
}
