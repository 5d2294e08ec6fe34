/*
 * Checks the password reset page, reached from the login main page of an account with only the
 * password method. A valid request must put a mail with a reset link for the encoded address in
 * the server's login outbox. It must also lock the request button behind a timer, and once the
 * dialog is dismissed it must clear the field and relabel the button. A malformed address must
 * show the e-mail error and send no mail.
 */
package de.weldetia.zennolin.start.login.password_reset

import android.os.Looper

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import de.weldetia.stubs.server.login
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginPasswordResetBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The password reset, from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginPasswordResetPageTest {
    private companion object {
        const val EMAIL = "lea@example.org"
    }


    private lateinit var activity: StartActivity

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Looked up anew on each read, after settling and running pending bindings.
     */
    private val page: FragmentLoginPasswordResetBinding
        get() = DataBindingUtil.getBinding<FragmentLoginPasswordResetBinding>(currentFragment(activity)!!.requireView())!!
            .also { settle(); it.executePendingBindings() }

    @Before
    fun setUp() {
        StartTestSupport.server.store.addAccount(EMAIL, "secret", setOf("password"))
        activity = StartTestSupport.launch().get()
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(activity)!!.requireView())!!
        startPage.emailEditText.setText(EMAIL)
        settle()
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        waitFor("the login main page") { currentFragment(activity) is LoginMainFragment }
        val mainPage = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(activity)!!.requireView())!!
        settle()
        mainPage.executePendingBindings()
        mainPage.resetPasswordButton.performClick()
        waitFor("the password reset page") { settle(); currentFragment(activity) is LoginPasswordResetFragment }
    }

    @Test
    fun resetRequestMailsTheLinkAndWaitsBeforeTheNext() {
        // The field starts with the address typed on the start page.
        assertEquals(EMAIL, page.etEmail.text.toString())
        assertTrue(page.btnRequest.isEnabled)
        page.btnRequest.performClick()

        waitFor("the sent dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The newest mail in the outbox is the one this request sent.
        val mail = synchronized(StartTestSupport.server.store) { StartTestSupport.server.store.login.outbox.last() }
        assertEquals(EMAIL, mail.to)
        assertTrue(mail.link.contains("/login/reset?email=lea%40example.org&token="))
        // the spam timer keeps the button off
        assertFalse(page.btnRequest.isEnabled)
        assertTrue(page.tvTimer.isShown)

        (ShadowDialog.getLatestDialog() as AlertDialog).dismiss()
        settle()
        // Dismissing the dialog empties the field, and the button now asks to request again.
        assertEquals("", page.etEmail.text.toString())
        assertEquals(activity.getString(R.string.login_request_email_again), page.btnRequest.text.toString())
    }

    @Test
    fun malformedAddressShowsTheErrorAndSendsNothing() {
        // Outbox size before the request; the malformed address must leave it unchanged.
        val mails = synchronized(StartTestSupport.server.store) { StartTestSupport.server.store.login.outbox.size }
        page.etEmail.setText("lea@")
        page.btnRequest.performClick()
        // No waiting here: the error is expected as soon as the main looper has run.
        settle()
        assertEquals(activity.getString(R.string.login_error_email), page.tilEmail.error.toString())
        assertEquals(mails, synchronized(StartTestSupport.server.store) { StartTestSupport.server.store.login.outbox.size })
    }
}
