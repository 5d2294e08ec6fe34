/*
 * Drives the channel screens end to end under Robolectric against the stub server's store. Each
 * test seeds companies, accounts and channels in the store, logs in through the real auth
 * repository and opens the main activity. It then follows the started intents into TopBarActivity
 * to reach the channel fragments. Assertions check both sides: the store's membership, read inside
 * synchronized(store.channels), and the app's own state in ChatDataManager or the encrypted Room
 * database. waitFor polls until each asynchronous round trip has landed, and the socket opened by
 * the login is disconnected after every test.
 */
package de.weldetia.zennolin.chats.channels

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import de.weldetia.stubs.server.channels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsTest
import de.weldetia.zennolin.fragments.main.ChatsTabTest.Companion.clickPopupItem
import de.weldetia.zennolin.fragments.main.ChatsTabTest.Companion.row
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin_api.model.enums.ChatPermission
import de.weldetia.zennolin_api.model.enums.ChannelType as ApiChannelType
import de.weldetia.zennolin.chats.channels.create.CreateChannelFragment
import de.weldetia.zennolin.chats.channels.join.AllChannelsFragment
import de.weldetia.zennolin.databinding.FragmentCreateChannelBinding
import de.weldetia.zennolin.databinding.RowJoinChannelBinding
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.ui.components.SCTextInputDialog
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import de.weldetia.zennolin.socket.Socket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The company's channels: listing them and joining one (public, with a password, by request), and
 * creating one.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelsTest {
    /**
     * A getter, not a stored value, so each access reads the store of whatever server
     * StartTestSupport currently holds.
     */
    private val store get() = StartTestSupport.server.store

    /** The login's socket stays with this test. */
    @After
    fun tearDown() = Socket.disconnect()

    /** Logs [email] in from the start, opens the main screen and picks [companyId] in the drawer. */
    private fun openMainScreen(email: String, companyId: Long): MainActivity {
        StartTestSupport.launch()
        var login: Resource<*>? = null
        // The login runs on a separate thread and blocks there until the flow emits its first
        // Resource that is not loading, which leaves the test thread free to poll in waitFor; the
        // result is only checked for having arrived.
        Thread { login = runBlocking { AuthRepository.getOrCreate().loginWithCredentials(email, "secret").first { !it.isLoading() } } }.start()
        waitFor("the login") { login != null }
        // setup() takes the activity through create, start and resume, so its views and the drawer
        // exist before the company is switched.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchCompany(companyId)
        // switchCompany takes effect asynchronously; waiting for the stored active company id
        // keeps later steps from seeing the previous company's data.
        waitFor("the active company") { Settings.get().companySettings.activeCompanyId == companyId }
        return main
    }

    /**
     * A RecyclerView creates child views only once it is measured and laid out, so the list is
     * forced to an exact 800 by 3000 size first. Only children bound as RowJoinChannelBinding are
     * kept, keyed by title; if two rows had the same title, associateBy would keep the last one.
     * Rows that fall outside the 3000 px height are not created and so are not returned.
     */
    private fun RecyclerView.rows(): Map<String, RowJoinChannelBinding> {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 3000)
        return (0 until childCount).mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(getChildAt(it)) as? RowJoinChannelBinding }
            .associateBy { it.title.text.toString() }
    }

    /**
     * Throws ClassCastException if the newest dialog is not an androidx AlertDialog, for example
     * if none has been shown yet.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The chats tab's add button (on its channel page) and the sheet's item at [position]. */
    private fun pickAddButtonItem(main: MainActivity, position: Int) {
        main.binding.fab.performClick()
        // Idling the main looper lets the sheet opened by the button actually show before it is
        // read as the latest dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // performItemClick with a null view triggers the list's item listener for that position
        // alone.
        latestAlert().listView.performItemClick(null, position, position.toLong())
    }

    @Test
    fun theChannelListJoinsPublicProtectedAndClosedChannels() {
        // Setup for the filter: three visible channels in the first company, one invisible channel
        // there, and one channel in the other company. Only the first three may be listed.
        val north = store.addCompany("North")
        val south = store.addCompany("South")
        val owner = store.addAccount("owner.channels@example.org", "secret", firstName = "Olga", company = north)
        val anna = store.addAccount("anna.channels@example.org", "secret", firstName = "Anna", company = north)
        val general = store.channels.addChannel(north, "General", managers = listOf(owner))
        val secret = store.channels.addChannel(north, "Secret", type = "password", password = "letmein", managers = listOf(owner))
        val board = store.channels.addChannel(north, "Board", type = "closed", managers = listOf(owner))
        store.channels.addChannel(north, "Hidden", managers = listOf(owner), visible = false)
        store.channels.addChannel(south, "Elsewhere")

        val main = openMainScreen(anna.email, north.id)
        pickAddButtonItem(main, 0) // "Browse channels"
        // nextStartedActivity hands over the intent that the sheet item started; building
        // TopBarActivity from it shows the fragment that intent names.
        val screen = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(screen.getCurrentFragment() is AllChannelsFragment)
        val recycler = screen.findViewById<RecyclerView>(R.id.recycler)
        // The list fills after the server answers, so the test waits for exactly three rows: the
        // hidden channel and the other company's channel must both be left out.
        waitFor("the company's visible channels") { recycler.rows().size == 3 }
        assertEquals(setOf("Board", "General", "Secret"), recycler.rows().keys)

        // a public channel joins once confirmed
        recycler.rows().getValue("General").llCompany.performClick()
        // A public channel asks only for a confirmation; the positive button sends the join.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the joined channel") { ChatDataManager.getChannelsArray().any { it.idPrimitive == general.id } }
        // The local list and the store are checked separately: the first shows that the app took
        // the channel in, the second that the server recorded the membership.
        assertTrue(synchronized(store.channels) { general.isMember(anna.id) })

        // a protected one only with its password
        fun enterPassword(password: String): SCTextInputDialog {
            recycler.rows().getValue("Secret").llCompany.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val dialog = screen.getCurrentFragment()!!.childFragmentManager.findFragmentByTag("password-input-dialog") as SCTextInputDialog
            (dialog.dialog as AlertDialog).findViewById<android.widget.EditText>(R.id.sc_text_input)!!.setText(password)
            (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            return dialog
        }
        val refused = enterPassword("wrong").getErrorView() as TextInputLayout
        waitFor("the refused join") { refused.error != null }
        assertEquals("The channel could not be joined.", refused.error)
        // A refused password must leave no trace in the channel's members, not even a pending one.
        assertFalse(synchronized(store.channels) { anna.id in secret.members })
        enterPassword("letmein")
        waitFor("the protected channel joined") { synchronized(store.channels) { secret.isMember(anna.id) } }

        // a closed one by a request that waits for a manager
        recycler.rows().getValue("Board").llCompany.performClick()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the request") { ChatDataManager.getChannelsArray().any { it.idPrimitive == board.id } }
        // For a closed channel the request puts the account into members while isMember stays
        // false: the membership waits for a manager. The local copy is flagged isPendingApproval
        // to match.
        assertTrue(synchronized(store.channels) { anna.id in board.members })
        assertFalse(synchronized(store.channels) { board.isMember(anna.id) })
        assertTrue(ChatDataManager.getChannelsArray().first { it.idPrimitive == board.id }.isPendingApproval)
        // Sending the request also closes the channel browser.
        waitFor("the screen closed") { screen.isFinishing }
    }

    @Test
    fun aNewChannelNeedsANameAndJoinsTheAccountsChats() {
        val west = store.addCompany("West")
        val cara = store.addAccount("cara.channels@example.org", "secret", firstName = "Cara", company = west)
        val main = openMainScreen(cara.email, west.id)
        pickAddButtonItem(main, 1) // "Create channel"
        val screen = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val fragment = screen.getCurrentFragment() as CreateChannelFragment
        val binding = DataBindingUtil.getBinding<FragmentCreateChannelBinding>(fragment.requireView())!!

        // no name: the model's message shows and nothing is sent
        binding.createButton.performClick()
        // The empty-name check runs synchronously on the click, so the error is asserted without
        // waiting, and the store still has no channel for the company.
        assertEquals("Please enter a name for the channel.", binding.channelNameLayout.error)
        assertTrue(synchronized(store.channels) { store.channels.channels.none { it.companyId == west.id } })

        binding.channelName.setText("Projects")
        // Spinner position 1 is the type that the store later reports as "public". Idling the
        // looper delivers the selection callback before the click reads it.
        binding.channelType.setSelection(1)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        binding.createButton.performClick()
        // A successful create finishes the screen; the store must then hold exactly one channel
        // for the company, with the creator as a member and the channel in the local list.
        waitFor("the created channel") { screen.isFinishing }
        val created = synchronized(store.channels) { store.channels.channels.single { it.companyId == west.id } }
        assertEquals("Projects" to "public", created.name to created.type)
        assertTrue(synchronized(store.channels) { created.isMember(cara.id) })
        assertTrue(ChatDataManager.getChannelsArray().any { it.idPrimitive == created.id })
    }

    @Test
    fun aProtectedChannelIsCreatedOnlyWithTheRepeatedPassword() {
        val east = store.addCompany("Protected Channels Inc")
        val cara = store.addAccount("cara.protected@example.org", "secret", firstName = "Cara", company = east)
        val main = openMainScreen(cara.email, east.id)
        pickAddButtonItem(main, 1) // "Create channel"
        val screen = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val fragment = screen.getCurrentFragment() as CreateChannelFragment
        val binding = DataBindingUtil.getBinding<FragmentCreateChannelBinding>(fragment.requireView())!!
        binding.channelName.setText("Board")
        // Idling after this selection lets the fragment react to the new type before the password
        // fields are filled.
        binding.channelType.setSelection(2) // password protected
        shadowOf(android.os.Looper.getMainLooper()).idle()
        binding.password.setText("letmein")
        binding.repeatPassword.setText("letmeon")

        binding.createButton.performClick()
        // The mismatch message is posted through the main looper, so it is idled before the error
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(screen.getString(R.string.password_mismatch), binding.repeatPasswordLayout.error)
        // nothing is sent: the button is disabled only while a channel is being created
        assertTrue(binding.createButton.isEnabled)
        assertTrue(synchronized(store.channels) { store.channels.channels.none { it.companyId == east.id } })

        binding.repeatPassword.setText("letmein")
        binding.createButton.performClick()
        waitFor("the created channel") { screen.isFinishing }
        val created = synchronized(store.channels) { store.channels.channels.single { it.companyId == east.id } }
        // The stored password is the one typed twice, which shows that the corrected repeat field
        // was sent.
        assertEquals(Triple("Board", "password", "letmein"), Triple(created.name, created.type, created.password))
    }

    @Test
    fun theAccountsChannelsAreKeptInTheChannelsTableUntilLeft() {
        val company = store.addCompany("Kept Channels Inc")
        val vera = store.addAccount("vera.keptchannels@example.org", "secret", firstName = "Vera", lastName = "Voss", company = company)
        vera.encryptedPrivateKey = "stored key"
        // A closed channel that the account manages, with invite permission "all", so that the
        // stored row has non-default values to check.
        val board = store.channels.addChannel(company, "Kept Board", type = "closed", managers = listOf(vera), inviteable = "all")
        store.channels.addChannel(company, "Kept News", managers = listOf(vera))
        val main = ContactDetailsTest.openMainScreen(vera.email, company)
        waitFor("the channels") { main.row(0, "Kept Board") != null && main.row(0, "Kept News") != null }
        val dao = EncryptedRoomDatabase.getInstance().channelDao()
        // first() takes the flow's current emission as a snapshot; rows are keyed by channel name.
        fun stored() = runBlocking { dao.getAllChannels().first() }.associateBy { it.name }
        waitFor("the stored channels") { stored().keys.containsAll(listOf("Kept Board", "Kept News")) }
        val kept = stored().getValue("Kept Board")
        // Shows how the store's values map to the table: type "closed" becomes CLOSED, "all"
        // becomes ChatPermission.ALL, and being a manager sets both isMember and mayManage.
        assertEquals(listOf(board.id, ApiChannelType.CLOSED, ChatPermission.ALL, true, true),
            listOf(kept.chatId, kept.getChannelType(), kept.invitePermission, kept.isMember, kept.mayManage))

        // Leaving goes through the row's long-press popup and a confirmation dialog.
        main.row(0, "Kept News")!!.performLongClick()
        clickPopupItem("Leave channel")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the left channel is removed from the table; the other one stays.
        waitFor("the left channel unstored") { "Kept News" !in stored() }
        assertTrue("Kept Board" in stored())
    }
}
