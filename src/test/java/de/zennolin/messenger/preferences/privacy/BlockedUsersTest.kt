/*
 * Robolectric test of blocking and unblocking a contact. The user blocks another from the contact
 * details menu, the block is checked in the stub server's store, and the Privacy page's blocked
 * users list then lifts it, after which both the list and the store are empty. Activities started
 * by clicks are not launched by Robolectric, so the details screen is built from the intent the
 * contacts screen recorded.
 */
package de.zennolin.messenger.preferences.privacy

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import de.weldetia.stubs.server.PrivacyRoutes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.OptionsMenuItem
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.clickContact
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openContacts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.settings.ui.privacy.user_blocking.BlockedUsersFragment
import de.weldetia.zennolin.start.StartTestSupport.server
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.preferences.SettingsTestSupport
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BlockedUsersTest {

    @Test
    fun aUserBlockedFromTheContactDetailsIsUnblockedFromThePrivacySettings() {
        // Store reads below are synchronized on it, since the server changes it from its own
        // threads.
        val store = server.store
        val n = System.nanoTime()
        val company = store.addCompany("Blockers $n")
        val ida = store.addAccount("ida$n@example.org", "secret", firstName = "Ida", lastName = "Imm", company = company)
        ida.encryptedPrivateKey = "stored key"
        val otto = store.addAccount("otto$n@example.org", "secret", firstName = "Otto", lastName = "Ohm", company = company)

        val main = openContacts(ida.email, company)
        main.clickContact("Otto Ohm")
        // The contact click only records the intent, so the details activity is built and set up
        // from that intent here.
        val details = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(details.getCurrentFragment() is ContactDetailsFragment)

        // the contact's menu blocks the user, once confirmed
        shadowOf(details).clickMenuItem(OptionsMenuItem.BLOCK_USER.value)
        // Lets the confirmation dialog that the menu item opens appear.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Blocking runs through a server call, so the test waits until the store lists Otto as
        // blocked by Ida.
        waitFor("the block at the server") { synchronized(store) { otto.id in PrivacyRoutes.blockedBy(store, ida.id) } }

        // the privacy settings list the blocked user, whose button unblocks it
        val settings = SettingsTestSupport.openSettings(main)
        val privacy = SettingsTestSupport.openPage(settings, "Privacy")
        // The blocked users row opens its own page in the same settings activity.
        privacy.requireView().findViewById<android.view.View>(R.id.row_blocked_users).performClick()
        waitFor("the blocked users") { (settings.getCurrentFragment() as? BlockedUsersFragment)?.view?.let { "Otto Ohm" in visibleTexts(it) } == true }
        // Otto is the only blocked user, so the single "Unblock" button is his.
        visibleView(settings.getCurrentFragment()!!.requireView(), "Unblock").performClick()
        // The list is replaced by its empty text once the unblock has gone through.
        waitFor("the emptied list") { "You have blocked no one." in visibleTexts(settings.getCurrentFragment()!!.requireView()) }
        assertTrue(synchronized(store) { PrivacyRoutes.blockedBy(store, ida.id).isEmpty() })
    }
}
