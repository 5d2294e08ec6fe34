/*
 * Runs the contacts tab and the contact details screen end to end, starting from a login through
 * the start screens, against the server held by StartTestSupport. The companion's helpers are
 * shared with the other details tests. openMainScreen types the e-mail and password into the start
 * pages, builds MainActivity from the intent the start activity recorded and picks the company in
 * the drawer. openContacts then adds the contacts tab, and clickContact and visibleView find views
 * by their shown text. Each test seeds its own company and accounts with distinct e-mails, then
 * checks the result both on screen and in the store's chats, calls or reports.
 */
package de.weldetia.zennolin.contacts.details

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.PrivacyRoutes
import de.weldetia.stubs.server.StubStore
import de.weldetia.stubs.server.calls
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.contacts
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.chat.OptionsMenuItem
import de.weldetia.zennolin.customs.drawer.CompanyDrawerItem
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.databinding.RowHeaderContactBinding
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment
import de.weldetia.zennolin.voip.CallTestSupport
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The contacts tab's group filter and the contact details, after a login from the start. */
@RunWith(RobolectricTestRunner::class)
class ContactDetailsTest {
    /**
     * The store comes from StartTestSupport's server and is not cleared here, so each test uses
     * its own company name and e-mails.
     */
    private val store = StartTestSupport.server.store

    companion object {
    /**
     * Returns the list itself, so lookups can chain off the layout pass.
     */
    fun RecyclerView.layOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 2000)
    }

    /** Logs [email] in from the start page and opens the main screen in [company], picked in the drawer. */
    fun openMainScreen(email: String, company: StubStore.Company): MainActivity {
        val start = StartTestSupport.launch().get()
        // The first fragment must be the e-mail page; if it is not, the binding lookup's !! fails.
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(start)!!.requireView())!!
        startPage.emailEditText.setText(email)
        // executePendingBindings applies queued binding work at once, so the click that follows
        // does not run ahead of it.
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        waitFor("the login main page") { currentFragment(start) is LoginMainFragment }
        val loginPage = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(start)!!.requireView())!!
        loginPage.passwordEditText.setText("secret")
        loginPage.executePendingBindings()
        loginPage.loginPasswordButton.performClick()
        // Robolectric records started activities instead of launching them, so a successful login
        // shows up as a recorded intent for the main screen.
        waitFor("the main screen") { shadowOf(start).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the recorded intent, so it can be taken only once.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        val slider = main.binding.slider
        // The drawer's company items load asynchronously; the tap waits until the wanted company
        // is in the adapter.
        waitFor("the company list") { slider.itemAdapter.adapterItems.any { it is CompanyDrawerItem && it.company.id == company.id } }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val item = slider.itemAdapter.adapterItems.first { it is CompanyDrawerItem && it.company.id == company.id }
        // The drawer list is laid out so the item has a view holder to click, and getPosition maps
        // the item to its adapter position; the !! fails if that row falls outside the laid-out
        // height.
        slider.recyclerView.layOut().findViewHolderForAdapterPosition(slider.adapter.getPosition(item))!!.itemView.performClick()
        // The switch counts as done only once Settings holds the chosen company's id.
        waitFor("the company") { Settings.get().companySettings.activeCompanyId == company.id }
        return main
    }

    /** [openMainScreen], then the contacts tab picked in the drawer. */
    fun openContacts(email: String, company: StubStore.Company): MainActivity =
        openMainScreen(email, company).apply { selectDrawerIdentifierWithDefaults(MainActivity.DrawerIdentifier.USERS) }

    /** Waits for the contact [name] in the contacts tab, then taps its row. */
    fun MainActivity.clickContact(name: String) {
        // looked up anew: the company switch shows the tab anew
        fun row() = findViewById<RecyclerView>(R.id.recycler_view).layOut().let { (0 until it.childCount).map(it::getChildAt).firstOrNull { row -> name in visibleTexts(row) } }
        // Each poll lays out the current list and returns the first child whose text views include
        // the name, or null.
        waitFor("the contacts") { row() != null }
        row()!!.performClick()
    }

    /** The view under [root] that shows [text]. */
    fun visibleView(root: View, text: String): View = findText(root, text)!!

    /**
     * Depth-first search: a TextView matches on its exact text, a ViewGroup returns the first
     * match among its children in order, and other views never match. A Button is a TextView, so
     * button labels such as "Call" and "Message" are found too.
     */
    private fun findText(view: View, text: String): View? = when (view) {
        is android.widget.TextView -> view.takeIf { it.text.toString() == text }
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
    }

    @Test
    fun contactDetailsStartAConversationWithTheContact() {
        val company = store.addCompany("Contacts Inc")
        store.addAccount("lena.details@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
            .encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.details@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        // The details list shows this attribute, and the waits below look for it.
        store.contacts.addAttribute(tom, company, "Department", "Sales")

        val main = openContacts("lena.details@example.org", company)
        main.clickContact("Tom Tamm")

        val details = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(details.getCurrentFragment() is ContactDetailsFragment)
        val rows = details.findViewById<RecyclerView>(R.id.recycler_view)
        // The header is row 0; its binding is read again after each layout, with pending bindings
        // flushed so the texts are current.
        fun header() = DataBindingUtil.getBinding<RowHeaderContactBinding>(rows.layOut().getChildAt(0))!!.also { it.executePendingBindings() }
        // The attribute must be shown and the header's progress bar gone, so the name checked next
        // is final.
        waitFor("the user and the attribute") { "Sales" in visibleTexts(rows.layOut()) && header().progressBar.visibility == View.GONE }
        assertEquals("Tom Tamm", header().profileName.text.toString())
        // the company's row comes in after the attributes, above them
        waitFor("the company's row") { rows.layOut().getChildAt(2)?.let(::visibleTexts) == listOf("Department", "Sales") }

        // "Message" starts the one-to-one conversation at the server; the app holds it then.
        visibleView(header().root, "Message").performClick()
        // On the app side, ChatDataManager now holds a conversation whose partner is Tom.
        waitFor("the conversation") { ChatDataManager.getConversationsArray().any { it.getPartnerId() == tom.id } }
        // Read while holding store.chats' monitor; single() fails unless exactly one conversation
        // includes Tom.
        val conversation = synchronized(store.chats) { store.chats.conversations.single { tom.id in it.memberIds } }
        // The conversation's members are exactly Tom and Lena.
        assertEquals(setOf(tom.id, store.accountByEmail("lena.details@example.org")!!.id), conversation.memberIds.toSet())

        // Asked again, the server gives the same conversation.
        visibleView(header().root, "Message").performClick()
        // Idling the main looper runs the work queued by the second tap before the count is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Still one: the second request did not create another conversation.
        assertEquals(1, synchronized(store.chats) { store.chats.conversations.count { tom.id in it.memberIds } })
    }

    @Test
    fun theContactIsReportedWithAReasonFromItsDetails() {
        val company = store.addCompany("Report Details Inc")
        val lena = store.addAccount("lena.reportdetails@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.reportdetails@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)

        val main = openContacts(lena.email, company)
        main.clickContact("Tom Tamm")
        val details = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // clickMenuItem returns true only if the activity handled the report item.
        assertTrue(shadowOf(details).clickMenuItem(OptionsMenuItem.REPORT_USER.value))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The reason typed into the dialog is the value the server must store.
        dialog.findViewById<android.widget.EditText>(R.id.sc_text_input)!!.setText("Spam calls")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The reports made by Lena are keyed as "user:" plus the reported id, and the value is the
        // reason.
        waitFor("the report at the server") { synchronized(store) { PrivacyRoutes.reportsOf(store, lena.id)["user:${tom.id}"] == "Spam calls" } }
        // The looper is idled in each poll so the dialog's dismissal can run.
        waitFor("the dialog closed") { shadowOf(Looper.getMainLooper()).idle(); !dialog.isShowing }
    }

    @Test
    fun callFromTheContactDetailsOpensTheCallScreenAndHangingUpEndsItAtTheServer() {
        val company = store.addCompany("Call Inc")
        val lena = store.addAccount("lena.call@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        store.addAccount("tom.call@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)

        val main = openContacts(lena.email, company)
        val rows = main.findViewById<RecyclerView>(R.id.recycler_view)
        // The rows load asynchronously; each poll lays the list out again before searching it for
        // Tom's row.
        waitFor("the contacts") { (0 until rows.layOut().childCount).any { "Tom Tamm" in visibleTexts(rows.getChildAt(it)) } }
        (0 until rows.childCount).map(rows::getChildAt).first { "Tom Tamm" in visibleTexts(it) }.performClick()
        val details = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val header = details.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until row 0 holds a shown "Call" view; until then findText returns null or the
        // view is hidden.
        waitFor("the call action") { header.layOut().childCount > 0 && findText(header.getChildAt(0), "Call")?.isShown == true }
        findText(header.getChildAt(0), "Call")!!.performClick()

        // the screen asks for the microphone first; once granted, the call starts
        val asked = shadowOf(details).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        shadowOf(details.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Robolectric does not deliver the permission result itself, so it is passed in by hand
        // with the request code the screen used.
        details.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        // the call service holds the call; the call screen shows it while the server starts it
        CallTestSupport.runCallService()
        val (screen, call) = CallTestSupport.openCallScreen()
        waitFor("the call at the server") { synchronized(store.calls) { store.calls.any { it.callerId == lena.id } } && call.viewModel!!.call != null }
        val started = synchronized(store.calls) { store.calls.single { it.callerId == lena.id } }
        // Nobody answers, so the audio call is still ringing at the server.
        assertEquals(listOf("audio", "ringing"), listOf(started.type, started.state))
        // The call's target is a conversation with exactly two members.
        assertTrue(synchronized(store.chats) { store.chats.conversations.single { it.id == started.targetId } }.memberIds.size == 2)

        // Declining on the caller's own screen has to end the call at the server.
        call.fabDecline.performClick()
        waitFor("the ended call") { started.state == "ended" }
        CallTestSupport.waitForClosed(screen)
    }

    @Test
    fun groupFilterNarrowsTheContactsToTheChosenGroup() {
        val company = store.addCompany("Filter Inc")
        val mia = store.addAccount("mia.filter@example.org", "secret", firstName = "Mia", lastName = "Moor", company = company)
        mia.encryptedPrivateKey = "stored key"
        val otto = store.addAccount("otto.filter@example.org", "secret", firstName = "Otto", lastName = "Ost", company = company)
        store.addAccount("pia.filter@example.org", "secret", firstName = "Pia", lastName = "Pohl", company = company)
        // Only Mia and Otto are in the group, so Pia is the one the filter must drop.
        store.contacts.addGroup(company, "Sales", listOf(mia, otto))

        val main = openContacts("mia.filter@example.org", company)
        // Collects every shown text of every attached row, so names mix with other labels; the
        // final check filters by surname.
        fun names() = main.findViewById<RecyclerView>(R.id.recycler_view).layOut().let { (0 until it.childCount).flatMap { row -> visibleTexts(it.getChildAt(row)) } }
        waitFor("the contacts") { "Pia Pohl" in names() }
        // the list's loads done (its progress gone): a filter chosen while a page loads waits for the next load
        waitFor("the contacts loaded") { names(); !main.findViewById<View>(R.id.progress).isShown }

        // The top bar's filter item opens the choice of the company's groups.
        main.binding.toolbar.menu.findItem(R.id.action_filter).actionView!!.performClick()
        // The group choice opens as its own activity, built from the recorded intent.
        val dialog = Robolectric.buildActivity(FullscreenTopbarDialog::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val groups = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        // One row, since the company has only one group.
        waitFor("the groups") { groups.layOut().childCount == 1 }
        assertEquals(listOf("Sales"), visibleTexts(groups.getChildAt(0)))
        groups.getChildAt(0).performClick()

        waitFor("the group's members") { "Pia Pohl" !in names() && "Otto Ost" in names() }
        // Filtered down to the three seeded surnames, the list keeps Mia and Otto in that order
        // and no longer has Pia.
        assertEquals(listOf("Mia Moor", "Otto Ost"), names().filter { it.endsWith("Moor") || it.endsWith("Ost") || it.endsWith("Pohl") })
    }
}
