package de.weldetia.zennolin.start.login.email_login

import android.os.Looper

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.databinding.FragmentLoginEmailBinding
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment
import de.weldetia.zennolin_api.APIConfig

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The login by e-mail link, from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginPageTest {
    private companion object {
        const val EMAIL = "noah@example.org"
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** The device id set below is this test's: later tests start without one, as the build gives none. */
    @After
    fun tearDown() = APIConfig.setDeviceId(null)

    @Test
    fun openedLoginLinkLogsInAndOpensTheMainScreen() {
        val server = StartTestSupport.server
        // an account with its key pair, logged in on another device: the login ends on the main screen
        val account = server.store.addAccount(EMAIL, "secret", setOf("password", "email")).apply { encryptedPrivateKey = "stored key" }
        val otherDevice = server.store.openSession(account)
        // the auth request names this device; nothing in the build gives the device its id yet
        APIConfig.setDeviceId("this-device")
        val activity: StartActivity = StartTestSupport.launch().get()
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(activity)!!.requireView())!!
        startPage.emailEditText.setText(EMAIL)
        settle()
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        waitFor("the login main page") { currentFragment(activity) is LoginMainFragment }
        val mainPage = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(activity)!!.requireView())!!
        settle()
        mainPage.executePendingBindings()
        mainPage.loginEmailButton.performClick()

        waitFor("the e-mail page") { settle(); currentFragment(activity) is EmailLoginFragment }
        val page = DataBindingUtil.getBinding<FragmentLoginEmailBinding>(currentFragment(activity)!!.requireView())!!
        // the link can only be opened once it is mailed, and the page only knows its request once answered
        waitFor("the login link") { settle(); synchronized(StartTestSupport.server.store) { StartTestSupport.server.store.sentLoginLinks.containsKey(EMAIL) } && !ViewModelProvider(activity)[AuthViewModel::class.java].emailUIModel!!.isLoading() }
        settle()
        page.executePendingBindings()
        assertFalse(page.btnResend.isEnabled)
        assertTrue(page.tvTimer.isShown)
        assertFalse(page.tvError.isShown)

        // the other device opens the link: the server approves the request of its secret, told
        // to this device over its socket
        waitFor("the app's socket") { StartTestSupport.server.socket.isDeviceRegistered("this-device") }
        TestDevice.post("/auth/verify", mapOf(
            "client_key" to otherDevice, "auth_secret" to synchronized(server.store) { server.store.sentLoginLinks.getValue(EMAIL) }, "action" to "accept"
        ))
        waitFor("the main screen") { settle(); shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(account.id, synchronized(server.store) { server.store.sessions[APIConfig.getClientKey()] })
    }
}
