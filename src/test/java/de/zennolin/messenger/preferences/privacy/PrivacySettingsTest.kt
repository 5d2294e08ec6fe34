/*
 * Robolectric tests of the Privacy page of the settings: switching off calls, which must reach the
 * server and the stored account settings, and location sharing, which must first ask for the
 * location permission and is stored only once it is granted. Each test adds its own company and
 * user to the stub server's store with a nanoTime tag and logs in through the start screens.
 * Server-side effects are awaited with waitFor, since the calls finish on other threads.
 */
package de.zennolin.messenger.preferences.privacy

import android.Manifest
import android.content.pm.PackageManager
import com.google.android.material.switchmaterial.SwitchMaterial
import de.weldetia.stubs.server.PrivacyRoutes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.dataholder.CompanyDataManager
import de.weldetia.zennolin_api.model.enums.MarketplaceModule
import de.weldetia.zennolin.start.StartTestSupport.server
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.core.extensions.accountSettings
import de.zennolin.messenger.core.extensions.currentSettings
import de.zennolin.messenger.preferences.SettingsTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class PrivacySettingsTest {

    @Test
    fun callsSwitchedOffInThePrivacySettingsAreStoredAtTheServer() {
        val store = server.store
        val n = System.nanoTime()
        val company = store.addCompany("Quiet $n")
        company.marketplaceModules.add("voip") // the calls' switch is shown for a company with calls
        val ines = store.addAccount("ines.privacy$n@example.org", "secret", firstName = "Ines", lastName = "Ilm", company = company)
        ines.encryptedPrivateKey = "stored key"

        // Logs in without opening the settings yet, so the wait below can come first.
        val main = SettingsTestSupport.logIn(ines.email, "secret")
        // the page reads the company's modules once, so it is opened after they have come in
        waitFor("the company's modules") { CompanyDataManager.INSTANCE.getCompany(company.id)?.marketplace()?.enabledModules()?.contains(MarketplaceModule.VOIP) == true }
        val settings = SettingsTestSupport.openSettings(main)
        val privacy = SettingsTestSupport.openPage(settings, "Privacy")
        val suppressCalls = privacy.requireView().findViewById<SwitchMaterial>(R.id.switch_suppress_calls)
        // Visible only because the company has the voip module, added above.
        assertEquals(android.view.View.VISIBLE, suppressCalls.visibility)
        // Calls start allowed, so the switch that suppresses them starts off.
        assertFalse(suppressCalls.isChecked)

        // Checking the switch suppresses calls, so the server setting becomes false.
        suppressCalls.performClick()
        waitFor("the setting at the server") { !PrivacyRoutes.setting(store, ines.id, "allows_voip_calls") }
        // The local account settings follow once the server has answered.
        waitFor("the stored setting") { !accountSettings().allowsVoipCalls }
        assertTrue(suppressCalls.isChecked)
    }

    @Test
    fun locationSharingIsStoredOnceTheDeviceLocationMayBeRead() {
        val store = server.store
        val n = System.nanoTime()
        val company = store.addCompany("Sharing $n")
        val uwe = store.addAccount("uwe.privacy$n@example.org", "secret", firstName = "Uwe", lastName = "Ulm", company = company)
        uwe.encryptedPrivateKey = "stored key"

        val settings = SettingsTestSupport.openSettings(SettingsTestSupport.logIn(uwe.email, "secret"))
        val privacy = SettingsTestSupport.openPage(settings, "Privacy")
        val sharing = privacy.requireView().findViewById<SwitchMaterial>(R.id.switch_location_sharing)

        // without the permission it is asked for and the switch stays off
        sharing.performClick()
        // Runs the permission request that the click posted.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the request rather than showing a system prompt.
        val request = shadowOf(settings).lastRequestedPermission
        // The same code must come back with the result at the bottom for the page to handle it.
        assertEquals(995, request.requestCode)
        // Without the permission, both the switch and the stored setting stay off.
        assertFalse(sharing.isChecked)
        assertFalse(currentSettings().isShareLocationEnabled)

        // granted, it is switched on and stored
        shadowOf(settings.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The result is delivered by hand, one GRANTED for each permission that was requested.
        settings.onRequestPermissionsResult(995, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Runs the work the result posted, which turns the switch on and stores the setting.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sharing.isChecked)
        assertTrue(currentSettings().isShareLocationEnabled)
    }
}
