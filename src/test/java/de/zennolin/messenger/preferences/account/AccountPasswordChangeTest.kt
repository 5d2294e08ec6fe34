/*
 * Changes the login password through settings. A too-short new password must be refused on the
 * page itself. A longer one must be sent and end up in the stub server's account, and logIn with
 * it must then reach the main screen.
 */
package de.zennolin.messenger.preferences.account

import androidx.databinding.DataBindingUtil
import de.weldetia.zennolin.databinding.FragmentChangePasswordBinding
import de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding
import de.weldetia.zennolin.settings.ui.account.password.fragment.AccountPasswordChangeFragment
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.preferences.SettingsTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountPasswordChangeTest {

    @Test
    fun loginPasswordIsChangedWithinThePolicyAndLogsInAfterwards() {
        val account = StartTestSupport.server.store.addAccount("pia@example.org", "secret")
        account.encryptedPrivateKey = "stored key"
        val settings = SettingsTestSupport.openSettings(SettingsTestSupport.logIn("pia@example.org", "secret"))
        val accountPage = SettingsTestSupport.openPage(settings, "Account")
        // The e-mail row showing the login address confirms the page belongs to this account.
        assertEquals("pia@example.org", DataBindingUtil.getBinding<FragmentPreferencesAccountBinding>(accountPage.requireView())!!
            .rowEmail.description.toString())
        // The password row leads to the change page; its fragment is then awaited.
        DataBindingUtil.getBinding<FragmentPreferencesAccountBinding>(accountPage.requireView())!!.rowPassword.performClick()
        waitFor("the password page") { settings.getCurrentFragment() is AccountPasswordChangeFragment }
        val page = DataBindingUtil.getBinding<FragmentChangePasswordBinding>(settings.getCurrentFragment()!!.requireView())!!

        page.currentPasswordInput.setText("secret")
        page.newPasswordInput.setText("short")
        page.confirmPasswordInput.setText("short")
        // Bindings run after typing so the policy text and the button's enabled state follow the
        // fields.
        page.executePendingBindings()
        // the policy refuses it: its rule is shown and the change can't be sent
        assertEquals("At least 8 characters", page.passwordPolicyText.text.toString())
        // "short" has 5 characters, under the 8 the shown rule asks for, so the button stays
        // disabled.
        assertFalse(page.submitButton.isEnabled)

        // "much longer" has 11 characters including the space and is typed into both fields, so
        // the rule and the match are met.
        page.newPasswordInput.setText("much longer")
        page.confirmPasswordInput.setText("much longer")
        page.executePendingBindings()
        assertTrue(page.submitButton.isEnabled)
        page.submitButton.performClick()
        // Polled on the server's account, because the change lands there after the click returns.
        waitFor("the change") { account.password == "much longer" }

        // a new login from the start with the new password reaches the main screen
        SettingsTestSupport.logIn("pia@example.org", "much longer")
    }
}
