/*
 * Robolectric tests of the invitations pages in the settings: generating an invitation for a role,
 * refusing one with no role, and the details page of an existing invitation with its validity
 * extension and registered users. Each test sets up a company and accounts in the stub server's
 * store, logs in through the real start screens and clicks through the pages, waiting on the UI or
 * the store because server calls finish on other threads. Store reads are synchronized on the
 * store, which the server also changes.
 */
package de.zennolin.messenger.preferences.invite_user

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import de.weldetia.stubs.server.addInvitation
import de.weldetia.stubs.server.addRole
import de.weldetia.stubs.server.invites
import de.weldetia.zennolin.R
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.start.StartTestSupport.server
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.preferences.SettingsTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
        // Names are tagged with nanoTime so that each call builds its own company in the shared
        // store.
        val n = System.nanoTime()
        val company = server.store.addCompany("$companyName $n")
        // Roles are added in this order, so the role dialog in
        // aGeneratedInvitationForARoleIsListed lists Member at position 0 and Manager at position
        // 1.
        server.store.addRole(company, "Member")
        server.store.addRole(company, "Manager")
        val anna = server.store.addAccount("anna$n@example.org", "secret", company = company)
        anna.encryptedPrivateKey = "stored key"
        val settings = SettingsTestSupport.openSettings(openMainScreen(anna.email, company))
        val page = SettingsTestSupport.openPage(settings, "Invitations")
        visibleView(page.requireView(), "Generate invitation").performClick()
        // Clicking opens the generate page through the settings activity's fragment navigation,
        // which does not finish at once.
        waitFor("the generate page") { settings.getCurrentFragment() is GenerateTokenFragment }
        val generate = settings.getCurrentFragment() as GenerateTokenFragment
        // The role row is enabled only once the company's roles have loaded, so clicking it
        // earlier would open no choices.
        waitFor("the roles") { generate.roleRow.isEnabled }
        // The company id lets the tests pick out this company's invitations among all those in the
        // store.
        return Triple(settings, generate, company.id)
    }

    @Test
    fun aGeneratedInvitationForARoleIsListed() {
        val (settings, generate, companyId) = openGeneratePage("Inviters")
        generate.roleRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val roles = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 is Manager, as the assertion below confirms.
        roles.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Manager", generate.roleRow.description)
        // A successful generation returns to the list of active invitations.
        generate.generateButton.performClick()

        waitFor("the invitations page") { settings.getCurrentFragment() is ActiveRegistrationTokensFragment }
        // single fails both when the invitation is missing and when more than one was created for
        // the company.
        val invitation = synchronized(server.store) { server.store.invites.invitations.single { it.key.company.id == companyId } }
        assertEquals("Manager", invitation.role.name)
        // Reads the current fragment's list each time, since the rows fill in after the server
        // answers.
        fun rows() = visibleTexts(settings.getCurrentFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler).layOut())
        waitFor("the new invitation") { invitation.key.key in rows() }
        // A row shows the role name and, on its next line, the expiry.
        assertTrue(rows().any { it.startsWith("Manager\nValid until") })
    }

    @Test
    fun anInvitationWithoutARoleIsRefused() {
        // No role is picked, so generating must be refused.
        val (settings, generate, companyId) = openGeneratePage("Refusers")
        generate.generateButton.performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Choose the role the new member gets" }
        assertTrue(settings.getCurrentFragment() is GenerateTokenFragment)
        // The page stays open and the store holds no invitation for this company.
        assertTrue(synchronized(server.store) { server.store.invites.invitations.none { it.key.company.id == companyId } })
    }

    @Test
    fun anInvitationsDetailsExtendItsValidityAndListItsRegisteredUsers() {
        val n = System.nanoTime()
        val company = server.store.addCompany("Hosts $n")
        val anna = server.store.addAccount("anna$n@example.org", "secret", company = company)
        anna.encryptedPrivateKey = "stored key"
        // Expiry is one hour ahead in milliseconds, cut to whole seconds first: 5_123 ms gives 5
        // s, plus 3600 gives 3_605 s, that is 3_605_000 ms.
        val invitation = server.store.addInvitation(server.store.addRole(company, "Member"), anna, (System.currentTimeMillis() / 1000 + 3600) * 1000)
        // Read before the extension, to compare against afterwards.
        val validUntil = invitation.expiry
        // Ben registers with the invitation's key
        TestDevice.post("/registration/create_account", mapOf(
            "key" to invitation.key.key, "email" to "ben$n@example.org", "password" to "secret", "first_name" to "Ben", "last_name" to "Bauer"
        ))

        val settings = SettingsTestSupport.openSettings(openMainScreen(anna.email, company))
        val page = SettingsTestSupport.openPage(settings, "Invitations")
        // Finds the list row whose texts contain the invitation's key, or null while the list is
        // still loading.
        fun row() = page.requireView().findViewById<RecyclerView>(R.id.recycler).layOut().let { list ->
            (0 until list.childCount).map(list::getChildAt).firstOrNull { invitation.key.key in visibleTexts(it) }
        }
        waitFor("the invitation") { row() != null }
        row()!!.performClick()
        waitFor("its details") { settings.getCurrentFragment() is RegisterTokenInfoFragment }
        val details = settings.getCurrentFragment() as RegisterTokenInfoFragment
        // Binding updates are deferred, so they are run before the rows' descriptions are read.
        details.binding.executePendingBindings()
        assertEquals("Member", details.binding.rowRole.description)
        // Ben's registration is the only one with this key, so the count is 1.
        assertEquals("1", details.binding.rowRegistrationCount.description)

        val shownValidity = details.binding.rowValidity.description
        visibleView(details.requireView(), "Extend validity").performClick()
        waitFor("the extension") { ShadowToast.getTextOfLatestToast() == "Validity extended by one day" }
        // 86_400_000 ms is one day, added to the old expiry.
        assertEquals(validUntil + 86_400_000, invitation.expiry)
        details.binding.executePendingBindings()
        // The shown validity must change with the extension.
        assertNotEquals(shownValidity, details.binding.rowValidity.description)

        // The registration count row leads to the list of users who registered with this key.
        details.binding.rowRegistrationCount.performClick()
        waitFor("the registered users") {
            (settings.getCurrentFragment() as? TokenUsersFragment)?.binding?.recyclerView?.layOut()?.let { "Ben Bauer" in visibleTexts(it) } == true
        }
    }
}
