/*
 * Tests the company info page reached from the settings overview, for an account in two companies.
 * The first test opens the active company and checks its name, member count and expiry rows. It
 * then leaves through the confirm dialog and checks the toast, the server's membership and the
 * company list in the app's encrypted Room database. The second test starts on the active
 * company's contacts, leaves that company, and expects the other company to become active and the
 * contacts to change with it. The tear-down empties the stored companies and sets the client key
 * to null after each test.
 */
package de.zennolin.messenger.preferences.company

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openContacts
import de.weldetia.zennolin.databinding.FragmentCompanyInfoBinding
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.server
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.core.extensions.currentSettings
import de.zennolin.messenger.preferences.MainPreferenceFragment
import de.zennolin.messenger.preferences.SettingsTestSupport
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CompanyInfoTest {

    @After
    fun tearDown() {
        // runBlocking because the DAO call suspends; emptying the shared instance keeps this
        // test's companies out of the next test.
        runBlocking { EncryptedRoomDatabase.getInstance().companyDao().replaceAll(emptyList()) }
        APIConfig.setClientKey(null)
    }

    @Test
    fun companyInfoShowsTheCompanyAndLeavingWorks() {
        val south = server.store.addCompany("South")
        val north = server.store.addCompany("North")
        // South is Anna's company at creation; North is added to her company ids on the next line.
        val anna = server.store.addAccount("anna${System.nanoTime()}@example.org", "secret", company = south)
        anna.companyIds.add(north.id)
        // Ben is North's second member, so North has Anna plus Ben, the "2 members" asserted
        // below.
        server.store.addAccount("ben${System.nanoTime()}@example.org", "secret", company = north)

        // the overview's company row opens the active company (North here)
        val page = SettingsTestSupport.openSettings(SettingsTestSupport.logIn(anna.email, "secret"))
        // The page is opened only once the app's settings name North active.
        waitFor("the company list") { currentSettings().companySettings.activeCompanyId == north.id }
        val fragment = SettingsTestSupport.openPage(page, "Company") as CompanyInfoFragment
        val rows = DataBindingUtil.getBinding<FragmentCompanyInfoBinding>(fragment.requireView())!!
        // Polled because the rows fill in after the page opens.
        waitFor("the company") { rows.rowName.description == "North" }
        assertEquals("2 members", rows.rowMembers.description)
        assertEquals("Unlimited", rows.rowMembershipExpiry.description)

        rows.rowLeave.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Leaving returns to the overview, which is how the test knows the leave finished.
        waitFor("the leave") { page.getCurrentFragment() is MainPreferenceFragment }
        assertEquals("You left the company", ShadowToast.getTextOfLatestToast())
        // North's id must be gone from Anna's company ids at the server.
        assertFalse(north.id in anna.companyIds)
        val stored = runBlocking { EncryptedRoomDatabase.getInstance().companyDao().observeCompanies().first() }
        // The first emission of the stored companies must list only South.
        assertEquals(listOf("South"), stored.map { it.name })
    }

    @Test
    fun leavingTheActiveCompanyMakesAnotherActiveWithItsContacts() {
        // One nanoTime value goes into every name and address, so they all belong to this run.
        val n = System.nanoTime()
        val east = server.store.addCompany("East $n")
        val west = server.store.addCompany("West $n")
        val olga = server.store.addAccount("olga$n@example.org", "secret", firstName = "Olga", lastName = "Ost", company = east)
        olga.companyIds.add(west.id)
        olga.encryptedPrivateKey = "stored key"
        server.store.addAccount("emil$n@example.org", "secret", firstName = "Emil", lastName = "Eck", company = east)
        server.store.addAccount("wanda$n@example.org", "secret", firstName = "Wanda", lastName = "Weit", company = west)
        // Opens the contacts screen for Olga with west passed as the company.
        val main = openContacts(olga.email, west)
        // Lays the contact list out and collects every visible text of its rows.
        fun names() = main.findViewById<RecyclerView>(R.id.recycler_view).layOut().let { list -> (0 until list.childCount).flatMap { visibleTexts(list.getChildAt(it)) } }
        // Wanda is only in West, so seeing her shows West is active.
        waitFor("the active company's contacts") { "Wanda Weit" in names() }

        val settings = SettingsTestSupport.openSettings(main)
        val fragment = SettingsTestSupport.openPage(settings, "Company") as CompanyInfoFragment
        val rows = DataBindingUtil.getBinding<FragmentCompanyInfoBinding>(fragment.requireView())!!
        // The page must show West, the active company, before it is left.
        waitFor("the company") { rows.rowName.description == "West $n" }
        rows.rowLeave.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor("the page closed") { settings.getCurrentFragment() is MainPreferenceFragment }
        // East, Olga's only remaining company, becomes active.
        assertEquals(east.id, currentSettings().companySettings.activeCompanyId)
        // Emil is only in East and Wanda only in West, so this shows the contacts switched with
        // the active company.
        waitFor("the remaining company's contacts") { "Emil Eck" in names() && "Wanda Weit" !in names() }
    }
}
