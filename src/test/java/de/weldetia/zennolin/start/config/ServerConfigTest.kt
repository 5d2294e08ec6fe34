/*
 * Checks that the login options on the start page follow the server store's supportedLoginMethods.
 * The test sets them before launching and waits for the QR button to show. It then expects the
 * app's Settings to hold the matching LoginMethod values. The store is shared across tests, so its
 * own set is taken when the class is built and put back after each test.
 */
package de.weldetia.zennolin.start.config

import androidx.databinding.DataBindingUtil

import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.zennolin.messenger.settings.Settings

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login options the start page offers come from the server's config. */
@RunWith(RobolectricTestRunner::class)
class ServerConfigTest {
    private val store get() = StartTestSupport.server.store
    /**
     * Read once, when the test class is built, before any test changes the set.
     */
    private val defaultMethods = store.supportedLoginMethods

    @After
    fun tearDown() {
        store.supportedLoginMethods = defaultMethods
    }

    @Test
    fun startPageOffersTheQrLoginTheServerConfigNames() {
        store.supportedLoginMethods = setOf("password", "qr_code")
        val activity = StartTestSupport.launch().get()
        val page = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(activity)!!.requireView())!!

        waitFor("the QR login") { page.executePendingBindings(); page.qrButton.isShown }
        assertEquals(setOf(LoginMethod.PASSWORD, LoginMethod.QR_CODE), Settings.getInstance().loginMethods)
    }
}
