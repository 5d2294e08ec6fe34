/*
 * Opens a conversation holding one message from Tom and opens that message's info screen through
 * MessageActionsTest's helper. It then clicks the bubble shown there. The dialog that appears must
 * carry the chat-info title and Tom's full name. The message is added straight to the stub
 * server's store before the activity opens, so the conversation has it to show.
 */
package de.zennolin.messenger.messages.info

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.chat.MessageActionsTest
import de.weldetia.zennolin.databinding.FragmentMessageInfoBinding
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Message info's bubble tells the chat the message was written in. */
@RunWith(RobolectricTestRunner::class)
class MessageInfoBubbleTest {
    /**
     * A getter, so each use reads the store StartTestSupport.server currently holds.
     */
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun bubbleShowsTheChatOfTheMessage() {
        val company = store.addCompany("Bubble Inc")
        val lena = store.addAccount("lena.bubble@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.bubble@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // Added with Tom as sender, so for Lena it is someone else's message.
        store.messages.add("conversation", conversation.id, tom.id, "Release is out", false, "")

        val activity = openConversation(lena, tom, company)
        // Polled with idling until the chat lists the message's text.
        waitFor("Tom's message") { settle(); "Release is out" in activity.chat().shownTexts() }
        // A MessageActionsTest instance is made only as the receiver for its openInfo extension.
        val info = with(MessageActionsTest()) { activity.openInfo("Release is out") }
        // Looked up anew on each call rather than kept; the !! fail the test if there is no
        // fragment or binding yet.
        fun binding() = DataBindingUtil.getBinding<FragmentMessageInfoBinding>(info.getCurrentFragment()!!.requireView())!!
        // Pending bindings are executed so the bubble's views reflect the bound message before
        // isShown is read.
        waitFor("the bubble") { settle(); binding().executePendingBindings(); binding().chatMessageBubble.messageMainContentContainer.isShown }

        binding().chatMessageBubble.messageMainContentContainer.performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The title is compared with the app's own chat_info string, so it holds in any locale.
        assertEquals(info.getString(R.string.chat_info), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The expected message is Tom's first and last name as seeded above.
        assertEquals("Tom Tamm", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
