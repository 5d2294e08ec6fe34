/*
 * Tests the chat screen's menu actions: leaving a channel, archiving a conversation, blocking and
 * reporting the partner, reporting a message, and marking messages read when the screen is left.
 * Each test creates its own company and accounts in the stub server's store and opens the chat
 * screen, from the main screen's chat list in the channel test. It triggers the action through the
 * shadow's menu or a message's actions and answers the latest AlertDialog through confirm. It then
 * polls the store under a lock until the effect shows there, and mostly until the screen finishes.
 */
package de.weldetia.zennolin.chat

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import de.weldetia.stubs.server.PrivacyRoutes
import de.weldetia.stubs.server.channels
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.fragments.main.ChatsTabTest.Companion.row
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The chat screen's menu (leave, archive), the report of a message and the unread reset on leaving, from a login at the start. */
@RunWith(RobolectricTestRunner::class)
class ChatMenuTest {
    /**
     * A getter, so each use reads the store StartTestSupport's server holds at that moment.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Idles the main looper first so a dialog posted by the last click is shown before the latest
     * dialog is fetched and cast to AlertDialog; the positive button is pressed unless another is
     * named.
     */
    private fun confirm(button: Int = DialogInterface.BUTTON_POSITIVE) {
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    @Test
    fun aChannelIsLeftFromItsChatScreen() {
        val company = store.addCompany("Menu Leave Inc")
        val lena = store.addAccount("lena.menuleave@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.menuleave@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        // Both accounts manage the channel, so it still has a manager after one of them leaves.
        val choir = store.channels.addChannel(company, "Choir Menu Leave", managers = listOf(lena, tom))

        // The channel is reached through the main screen's chat list.
        val main = openMainScreen(lena.email, company)
        // A lambda, so each call looks up the row afresh while the list is still loading.
        val row = { main.row(0, "Choir Menu Leave") }
        waitFor("the channel") { row() != null }
        row()!!.performClick()
        // The row's click started ChatActivity; its intent builds the chat screen.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(chat).clickMenuItem(R.id.action_leave_channel))
        confirm()
        // Leaving takes the account out of the channel's members in the store.
        waitFor("the channel left") { synchronized(store.channels) { lena.id !in choir.members } }
        waitFor("the chat screen closed") { chat.isFinishing }
    }

    @Test
    fun aConversationIsArchivedFromItsChatScreen() {
        val company = store.addCompany("Menu Archive Inc")
        val lena = store.addAccount("lena.menuarchive@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.menuarchive@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))

        val chat = openConversation(lena, tom, company)
        assertTrue(shadowOf(chat).clickMenuItem(R.id.action_archive))
        // Archiving puts the account's key for this conversation into the store's archived set.
        waitFor("archived at the server") { synchronized(store.chats) { store.chats.key(lena.id, "conversation", conversation.id) in store.chats.archived } }
        waitFor("the chat screen closed") { chat.isFinishing }
    }

    @Test
    fun aReportedMessagesSenderIsBlocked() {
        val company = store.addCompany("Menu Report Inc")
        val lena = store.addAccount("lena.menureport@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.menureport@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // Added straight to the store before the screen opens, so the message is part of the
        // chat's history.
        val spam = store.messages.add("conversation", conversation.id, tom.id, "Buy cheap watches", false, "")

        val chat = openConversation(lena, tom, company)
        waitFor("Tom's message") { "Buy cheap watches" in chat.chat().shownTexts() }
        // Reuses MessageActionsTest's act helper through a fresh instance to choose "Report" on
        // that message.
        MessageActionsTest().run { chat.act("Buy cheap watches", "Report") }
        confirm(DialogInterface.BUTTON_NEUTRAL) // "Block user"
        // Choosing to block records the sender as blocked by the reporter.
        waitFor("Tom blocked") { synchronized(store) { tom.id in PrivacyRoutes.blockedBy(store, lena.id) } }
        // The report is filed under the key "message:" followed by the message's id.
        waitFor("the message reported") { synchronized(store) { "message:${spam.id}" in PrivacyRoutes.reportsOf(store, lena.id) } }
        waitFor("the chat screen closed") { chat.isFinishing }
    }

    @Test
    fun leavingTheChatScreenMarksItsUnshownMessagesRead() {
        val company = store.addCompany("Menu Unread Inc")
        val lena = store.addAccount("lena.menuunread@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.menuunread@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // Thirty unread messages, more than the screen shows at once, so the oldest ones are not
        // shown on opening.
        val notes = (1..30).map { store.messages.add("conversation", conversation.id, tom.id, "Unread $it", false, "") }

        val chat = openConversation(lena, tom, company)
        // Opening the screen marks the newest, shown message read.
        waitFor("the newest message read") { synchronized(store.messages) { lena.id in notes.last().readBy } }
        assertFalse(synchronized(store.messages) { lena.id in notes.first().readBy }) // not shown yet
        // Runs onPause directly, as leaving the screen would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat)
        // After the pause every one of the 30 messages is read by the account.
        waitFor("the whole chat read") { synchronized(store.messages) { notes.all { lena.id in it.readBy } } }
    }

    @Test
    fun thePartnerIsBlockedFromTheChatScreen() {
        val company = store.addCompany("Menu Block Inc")
        val lena = store.addAccount("lena.menublock@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.menublock@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        store.chats.addConversation(listOf(lena, tom))

        val chat = openConversation(lena, tom, company)
        // The item asks for confirmation before it blocks.
        assertTrue(shadowOf(chat).clickMenuItem(R.id.action_block_user))
        confirm()
        // The partner ends up in the account's block list in the store.
        waitFor("Tom blocked") { synchronized(store) { tom.id in PrivacyRoutes.blockedBy(store, lena.id) } }
        waitFor("the chat screen closed") { chat.isFinishing }
    }

    @Test
    fun thePartnerIsReportedWithAReasonFromTheChatScreen() {
        val company = store.addCompany("Menu Report User Inc")
        val lena = store.addAccount("lena.menureportuser@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.menureportuser@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        store.chats.addConversation(listOf(lena, tom))

        val chat = openConversation(lena, tom, company)
        // The item opens a dialog with a text field for the reason.
        assertTrue(shadowOf(chat).clickMenuItem(R.id.action_report_user))
        // Lets the dialog be shown before its text field is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.EditText>(R.id.sc_text_input)!!.setText("Rude messages")
        // Confirming sends the reason typed above.
        confirm()
        // The report is filed under "user:" followed by the partner's id, with the typed reason as
        // its value.
        waitFor("the report at the server") { synchronized(store) { PrivacyRoutes.reportsOf(store, lena.id)["user:${tom.id}"] == "Rude messages" } }
        // The dialog closes once the report has been sent.
        waitFor("the dialog closed") { shadowOf(Looper.getMainLooper()).idle(); !ShadowDialog.getLatestDialog().isShowing }
    }
}
