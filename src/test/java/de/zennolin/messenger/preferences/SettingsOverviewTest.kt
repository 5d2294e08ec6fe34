/*
 * Logs a new account in through the start screens and opens settings from the drawer's own-user
 * row. It then checks the overview's fragment type, its title and its visible row titles in order.
 */
package de.zennolin.messenger.preferences

import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsOverviewTest {

    @Test
    fun ownUserRowOfTheDrawerOpensTheSettingsOverview() {
        StartTestSupport.server.store.addAccount("olga@example.org", "secret", firstName = "Olga", lastName = "Berg")
            .encryptedPrivateKey = "stored key"
        val main = SettingsTestSupport.logIn("olga@example.org", "secret")

        val settings = SettingsTestSupport.openSettings(main)

        assertTrue(settings.getCurrentFragment() is MainPreferenceFragment)
        // Uses the action bar's title when there is an action bar, otherwise the activity's title.
        assertEquals("Settings", settings.supportActionBar?.title ?: settings.title)
        assertEquals(
            listOf("Account", "Notifications", "Display", "Privacy", "Company", "Invitations", "Server settings"),
            visibleTexts(settings.getCurrentFragment()!!.requireView())
        )
    }
}
