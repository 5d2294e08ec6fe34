/*
 * Robolectric tests of the Server settings page: an advanced API address is entered and saved, and
 * the save checks it against the stub server before storing it. An address the server answers is
 * stored in the login information and becomes APIConfig's API address; one whose config call is
 * refused is marked invalid and leaves the page open and the stored address unchanged.
 * enterAdvancedApiUrl does the login and the entry shared by both tests.
 */
package de.zennolin.messenger.settings.server_settings

import androidx.databinding.DataBindingUtil
import de.weldetia.zennolin.customs.views.ServerURLCheckImageView.Status
import de.weldetia.zennolin.databinding.FragmentServerSettingsBinding
import de.weldetia.zennolin.start.StartTestSupport.server
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.preferences.MainPreferenceFragment
import de.zennolin.messenger.preferences.SettingsTestSupport
import de.zennolin.messenger.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerSettingsTest {

    /** Logs a new user in, opens the server settings and enters [apiUrl] as the advanced API address. */
    private fun enterAdvancedApiUrl(apiUrl: String): Pair<TopBarActivity, FragmentServerSettingsBinding> {
        val n = System.nanoTime()
        // The account has no company, and its nanoTime tag keeps each login separate.
        server.store.addAccount("sven$n@example.org", "secret", firstName = "Sven", lastName = "Server").encryptedPrivateKey = "stored key"
        val settings = SettingsTestSupport.openSettings(SettingsTestSupport.logIn("sven$n@example.org", "secret"))
        val page = SettingsTestSupport.openPage(settings, "Server settings")
        assertTrue(page is ServerSettingsFragment)
        // The fragment's views are reached through its data binding, which the page's root view
        // carries.
        val binding = DataBindingUtil.getBinding<FragmentServerSettingsBinding>(page.requireView())!!
        // The page starts from the address the app is logged in to, the stub server's.
        assertEquals(server.baseUrl, binding.etUrl.text.toString())
        // The advanced switch is turned on before the API address is entered.
        binding.swAdvanced.isChecked = true
        binding.etApi.setText(apiUrl)
        // Runs the deferred binding updates, so the entered text is applied before saving.
        binding.executePendingBindings()
        return settings to binding
    }

    @Test
    fun theAdvancedApiAddressCheckedAgainstTheServerIsStoredAndUsed() {
        // The stub server's own address answers the config call, so the check passes.
        val (settings, binding) = enterAdvancedApiUrl(server.baseUrl)

        binding.btnSave.performClick()
        // A valid address is saved and the settings return to the overview.
        waitFor("the overview again") { settings.getCurrentFragment() is MainPreferenceFragment }

        // The check icon keeps its last result, even after the page has been left.
        assertEquals(Status.VALID, binding.ivApiCheck.status)
        val login = Settings.getInstance().getLoginInformation()
        assertTrue(login.isAdvancedSettingsActivated())
        assertEquals(server.baseUrl, login.getAdvancedApiUrl())
        assertEquals(server.baseUrl, APIConfig.getApiUrl())
    }

    @Test
    fun anAddressWhoseServerRefusesTheConfigCallIsNotSaved() {
        // The stub server refuses the config call under this path.
        val (settings, binding) = enterAdvancedApiUrl(server.baseUrl + "/nowhere")

        binding.btnSave.performClick()
        // The check runs against the server, so the test waits for its result.
        waitFor("the check's result") { binding.ivApiCheck.status == Status.INVALID }

        assertTrue(settings.getCurrentFragment() is ServerSettingsFragment)
        // Whatever the stored advanced address is, it is not the refused one.
        assertFalse(Settings.getInstance().getLoginInformation().getAdvancedApiUrl().endsWith("/nowhere"))
        // The API address in use is still the stub server's.
        assertEquals(server.baseUrl, APIConfig.getApiUrl())
    }
}
