package de.zennolin.messenger.preferences.privacy

import com.google.android.material.switchmaterial.SwitchMaterial
import de.weldetia.stubs.server.PrivacyRoutes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.start.StartTestSupport.server
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.core.extensions.accountSettings
import de.zennolin.messenger.preferences.SettingsTestSupport
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivacySettingsTest {

    @Test
    fun callsSwitchedOffInThePrivacySettingsAreStoredAtTheServer() {
        val store = server.store
        val n = System.nanoTime()
        val company = store.addCompany("Quiet $n")
        val ines = store.addAccount("ines.privacy$n@example.org", "secret", firstName = "Ines", lastName = "Ilm", company = company)
        ines.encryptedPrivateKey = "stored key"

        val settings = SettingsTestSupport.openSettings(SettingsTestSupport.logIn(ines.email, "secret"))
        val privacy = SettingsTestSupport.openPage(settings, "Privacy")
        val suppressCalls = privacy.requireView().findViewById<SwitchMaterial>(R.id.switch_suppress_calls)
        assertFalse(suppressCalls.isChecked)

        suppressCalls.performClick()
        waitFor("the setting at the server") { !PrivacyRoutes.setting(store, ines.id, "allows_voip_calls") }
        waitFor("the stored setting") { !accountSettings().allowsVoipCalls }
        assertTrue(suppressCalls.isChecked)
    }
}
