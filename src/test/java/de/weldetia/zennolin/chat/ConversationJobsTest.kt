/*
 * Tests of the conversation's smaller features. Each test seeds a company, Lena, Tom and their
 * conversation in the stub store, and opens the chat as Lena through ChatTest's helpers. It then
 * checks the effect at the server, on a TestDevice session standing in for Tom's device, or in the
 * chat's UI. Message options are driven through MessageActionsTest's act and chatOpenedBy, called
 * on new instances of that class.
 */
package de.weldetia.zennolin.chat

import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The conversation's smaller jobs: typing, flagging, the message options, from a login at the start. */
@RunWith(RobolectricTestRunner::class)
class ConversationJobsTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun typingGoesToThePartnerAndThePartnersTypingShows() {
        val company = store.addCompany("Typing Inc")
        val lena = store.addAccount("lena.typing@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.typing@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // Stands in for Tom's device on a session of its own. It records the events it receives
        // and is closed at the end of the test.
        val tomsDevice = TestDevice(store.openSession(tom), "tom-typing-device")

        val chat = openConversation(lena, tom, company).chat()
        // Typing goes out over Lena's socket, so the text is only typed once that socket is
        // registered.
        waitFor("Lena's socket") { StartTestSupport.server.socket.isRegistered(lena.id) }
        // Two edits, setting "H" and then appending "i", so the input changes more than once.
        chat.messageInput.setText("H")
        chat.messageInput.append("i")
        waitFor("Lena's typing at Tom's") { tomsDevice.received("typing") != null }
        // The typing event at Tom's device names Lena as the user who types.
        assertEquals(lena.id, tomsDevice.received("typing")!!.getLong("user_id"))

        // Tom's device sends a typing event for this conversation, given by its chat type and id.
        tomsDevice.send("typing", JSONObject().put("chat_type", "conversation").put("chat_id", conversation.id))
        waitFor("Tom's typing") { settle(); chat.flIsTyping.visibility == View.VISIBLE }
        // The indicator's text uses the partner's full name.
        waitFor("its text") { settle(); chat.isTypingLayout.tvIsTyping.text.toString() == "Tom Tamm is typing…" }
        tomsDevice.close()
    }

    @Test
    fun aFlaggedMessageIsStoredAtTheServerAndCountedInChatInfo() {
        val company = store.addCompany("Flag Inc")
        val lena = store.addAccount("lena.flag@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.flag@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val note = store.messages.add("conversation", conversation.id, tom.id, "Keep this", false, "")

        val activity = openConversation(lena, tom, company)
        waitFor("Tom's message") { "Keep this" in activity.chat().shownTexts() }
        // Opens the options of the message showing "Keep this" and picks "Flag".
        MessageActionsTest().run { activity.act("Keep this", "Flag") }
        // The flag counts once Lena's id is in the message's flaggedBy, read under the messages
        // lock.
        waitFor("the flag at the server") { synchronized(store.messages) { lena.id in note.flaggedBy } }

        // Clicking the top bar's clickArea opens chat info.
        activity.findViewById<View>(R.id.clickArea).performClick()
        // Returns null until chat info is the current fragment with a data-bound view. That is why
        // the wait below checks it with safe calls.
        fun info() = activity.getCurrentFragment()?.view?.let { DataBindingUtil.getBinding<FragmentChatInfoBinding>(it) }
        waitFor("the count in chat info") { settle(); info()?.flaggedRow?.text?.toString() == "Flagged messages: 1" }
    }

    @Test
    fun theChatsTabTellsThatAReportedMessagesSenderWasBlocked() {
        val company = store.addCompany("Block Tab Inc")
        val lena = store.addAccount("lena.blocktab@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.blocktab@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        store.messages.add("conversation", conversation.id, tom.id, "Buy cheap pens", false, "")

        // The main screen with its chats tab is opened first, so it stays underneath when the chat
        // is opened by its link.
        openMainScreen(lena.email, company)
        // the chat opened by its link (over the main screen, whose chats tab stays)
        val link = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("zennolin://open/conversation?id=${conversation.id}"))
        val chat = MessageActionsTest().run { chatOpenedBy(link) }
        waitFor("Tom's message") { "Buy cheap pens" in chat.chat().shownTexts() }
        MessageActionsTest().run { chat.act("Buy cheap pens", "Report") }
        settle()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        // The chats tab underneath shows the toast with the blocked sender's full name.
        waitFor("the chats tab's toast") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "The message was reported and Tom Tamm blocked" }
    }
}
