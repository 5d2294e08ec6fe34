package de.weldetia.zennolin.chat

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The actions on a message of the conversation screen (long-press: the action mode). */
@RunWith(RobolectricTestRunner::class)
class MessageActionsTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** Long-presses the shown message [text] and picks the action [action] of the action mode. */
    private fun ChatActivity.act(text: String, action: String) {
        val list = chat().messages.layOut()
        val row = (0 until list.childCount).map(list::getChildAt).first { row -> visibleTexts(row).any { it.trimEnd('\u200A') == text } }
        fun find(view: View): View? = if (view is android.widget.TextView && view.text.toString().trimEnd('\u200A') == text) view
        else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(row)!!.performLongClick()
        settle()
        visibleView(window.decorView, action).performClick()
        settle()
    }

    @Test
    fun deleteForAllRemovesTheMessageOnBothSides() {
        val company = store.addCompany("Delete Act Inc")
        val lena = store.addAccount("lena.delete@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.delete@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val mine = store.messages.add("conversation", conversation.id, lena.id, "Wrong chat, sorry", false, "")
        val tomsDevice = TestDevice(store.openSession(tom), "tom-delete-device")

        val activity = openConversation(lena, tom, company)
        waitFor("the message") { "Wrong chat, sorry" in activity.chat().shownTexts() }
        activity.act("Wrong chat, sorry", "Delete")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor("deleted at the server") { mine.deletedAt != null }
        waitFor("gone from the screen") { settle(); "Wrong chat, sorry" !in activity.chat().shownTexts() }
        // Tom's side: his session is told, and the server gives him the message without its text
        waitFor("Tom told") { tomsDevice.received("object_changed")?.optString("event") == "deleted" }
        val forTom = TestDevice.post("/message/get", mapOf("client_key" to store.openSession(tom), "message_ids" to mine.id.toString()))
            .getJSONObject("payload").getJSONArray("messages").getJSONObject(0)
        assertEquals("", forTom.getString("text"))
        tomsDevice.close()
    }

    @Test
    fun answerShowsTheQuotedMessage() {
        val company = store.addCompany("Answer Act Inc")
        val lena = store.addAccount("lena.answer@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.answer@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val question = store.messages.add("conversation", conversation.id, tom.id, "Lunch at noon?", false, "")

        val activity = openConversation(lena, tom, company)
        val chat = activity.chat()
        waitFor("Tom's question") { "Lunch at noon?" in chat.shownTexts() }
        activity.act("Lunch at noon?", "Answer")
        chat.messageInput.setText("Yes, see you")
        settle()
        chat.send.performClick()

        waitFor("the answer at the server") { store.messages.messages.any { it.chatId == conversation.id && it.text == "Yes, see you" } }
        assertEquals(question.id, store.messages.messages.last().replyTo)
        // the sent message shows the one it answers
        waitFor("the quote in the answer") {
            settle()
            val list = chat.messages.layOut()
            (0 until list.childCount).map { visibleTexts(list.getChildAt(it)).map { t -> t.trimEnd('\u200A') } }
                .any { "Yes, see you" in it && "Lunch at noon?" in it }
        }
    }
}
