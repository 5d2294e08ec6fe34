package de.zennolin.messenger.preferences.invite_user

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import de.weldetia.stubs.server.addRole
import de.weldetia.stubs.server.invites
import de.weldetia.zennolin.R
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.start.StartTestSupport.server
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.preferences.SettingsTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InvitationsTest {

    /** The invitations page of the settings, reached from the start, on its generate page. */
    private fun openGeneratePage(companyName: String): Triple<TopBarActivity, GenerateTokenFragment, Long> {
        val n = System.nanoTime()
        val company = server.store.addCompany("$companyName $n")
        server.store.addRole(company, "Member")
        server.store.addRole(company, "Manager")
        val anna = server.store.addAccount("anna$n@example.org", "secret", company = company)
        anna.encryptedPrivateKey = "stored key"
        val settings = SettingsTestSupport.openSettings(openMainScreen(anna.email, company))
        val page = SettingsTestSupport.openPage(settings, "Invitations")
        visibleView(page.requireView(), "Generate invitation").performClick()
        waitFor("the generate page") { settings.getCurrentFragment() is GenerateTokenFragment }
        val generate = settings.getCurrentFragment() as GenerateTokenFragment
        waitFor("the roles") { generate.roleRow.isEnabled }
        return Triple(settings, generate, company.id)
    }

    @Test
    fun aGeneratedInvitationForARoleIsListed() {
        val (settings, generate, companyId) = openGeneratePage("Inviters")
        generate.roleRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val roles = ShadowDialog.getLatestDialog() as AlertDialog
        roles.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Manager", generate.roleRow.description)
        generate.generateButton.performClick()

        waitFor("the invitations page") { settings.getCurrentFragment() is ActiveRegistrationTokensFragment }
        val invitation = server.store.invites.invitations.single { it.key.company.id == companyId }
        assertEquals("Manager", invitation.role.name)
        fun rows() = visibleTexts(settings.getCurrentFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler).layOut())
        waitFor("the new invitation") { invitation.key.key in rows() }
        assertTrue(rows().any { it.startsWith("Manager\nValid until") })
    }

    @Test
    fun anInvitationWithoutARoleIsRefused() {
        val (settings, generate, companyId) = openGeneratePage("Refusers")
        generate.generateButton.performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Choose the role the new member gets" }
        assertTrue(settings.getCurrentFragment() is GenerateTokenFragment)
        assertTrue(server.store.invites.invitations.none { it.key.company.id == companyId })
    }
}
