/*
 * Opens the e-mail settings from the account page and switches the first toggle off. It then
 * checks that the stub server's notifications setting became false and that the page shows the
 * first toggle unchecked and hides the second row.
 */
package de.zennolin.messenger.preferences.account

import androidx.databinding.DataBindingUtil
import de.weldetia.stubs.server.PrivacyRoutes
import de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding
import de.weldetia.zennolin.databinding.FragmentPreferencesEmailNotificationsBinding
import de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.preferences.SettingsTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.view.View

@RunWith(RobolectricTestRunner::class)
class EmailSettingsTest {

    @Test
    fun emailNotificationsAreSwitchedOffAtTheServer() {
        // The account is added without other seeded data before the login.
        val store = StartTestSupport.server.store
        val account = store.addAccount("emil.mails@example.org", "secret")
        val settings = SettingsTestSupport.openSettings(SettingsTestSupport.logIn("emil.mails@example.org", "secret"))
        val accountPage = SettingsTestSupport.openPage(settings, "Account")
        DataBindingUtil.getBinding<FragmentPreferencesAccountBinding>(accountPage.requireView())!!.rowEmail.performClick()
        waitFor("the e-mail page") { settings.getCurrentFragment() is EmailSettingsFragment }
        val page = DataBindingUtil.getBinding<FragmentPreferencesEmailNotificationsBinding>(settings.getCurrentFragment()!!.requireView())!!
        // Bindings run so the row visibility reflects the loaded settings before the first assert.
        page.executePendingBindings()
        // Before the switch, the second toggle row is visible.
        assertEquals(View.VISIBLE, page.rowSecondToggle.visibility)

        page.rowFirstToggle.performClick()
        // Polls the setting in the store until it reads false, showing the click was sent to the
        // server.
        waitFor("the server's setting") { !PrivacyRoutes.setting(store, account.id, "notifications") }
        // Bindings run again so visibility and checked state reflect the change before the
        // asserts.
        page.executePendingBindings()
        // without e-mails at all, the new devices' e-mail isn't offered
        assertEquals(View.GONE, page.rowSecondToggle.visibility)
        assertFalse(page.rowFirstToggle.isChecked())
    }
}
