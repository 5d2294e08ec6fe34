/*
 * Robolectric tests that follow a login through a contact's details into the conversation screen,
 * against a stub server store that each test seeds first. The companion's openConversation chains
 * three activities: it takes each recorded start intent and builds the next activity from it. Its
 * other helpers read the chat fragment's binding and the texts of the message rows now laid out.
 * The tests check paging, sending, read state, live answers and sticker images. They wait on
 * server records or the ChatAdapter, and they drain the main looper with settle so that posted UI
 * work runs before each assertion.
 */
package de.weldetia.zennolin.chat

import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.StubStore
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.stubs.server.stickers
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.adapter.ChatAdapter
import de.weldetia.zennolin.customs.views.UIModelImageView
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.clickContact
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openContacts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.databinding.FragmentChatBinding
import de.weldetia.zennolin.databinding.RowHeaderContactBinding
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.weldetia.zennolin_api.model.enums.SendState
import de.zennolin.messenger.activities.TopBarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The conversation screen, opened from a contact's details after a login from the start. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * A getter, so each access goes through StartTestSupport.server again instead of keeping a
     * store taken when the test class was built.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Runs every task queued on the main looper. Tests call it after UI actions and inside wait
     * conditions, so posted layout and binding work is done before views are read.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        /** [me] logs in and opens the conversation with [partner] from the partner's contact details ("Message"). */
        fun openConversation(me: StubStore.Account, partner: StubStore.Account, company: StubStore.Company): ChatActivity {
            // Starts from the contacts list of me's login. Clicking the partner's full name there
            // starts the details activity, whose intent the next line takes.
            val main = openContacts(me.email, company)
            main.clickContact("${partner.firstName} ${partner.lastName}")
            // nextStartedActivity consumes the recorded intent, so it is read once here. setup()
            // takes the details activity through create, start and resume.
            val details = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            val rows = details.findViewById<RecyclerView>(R.id.recycler_view)
            // The contact header is child 0 of the laid-out list. executePendingBindings makes the
            // views show the latest bound data before they are read, and the non-null assertion
            // fails if that child has no RowHeaderContactBinding.
            fun header() = DataBindingUtil.getBinding<RowHeaderContactBinding>(rows.layOut().getChildAt(0))!!.also { it.executePendingBindings() }
            // The header's progress bar going GONE is the sign that the contact has loaded and the
            // "Message" action can be clicked.
            waitFor("the contact") { header().progressBar.visibility == android.view.View.GONE }
            visibleView(header().root, "Message").performClick()
            // peekNextStartedActivity leaves the intent in place, so nextStartedActivity on the
            // next line can still take it.
            waitFor("the chat screen") { shadowOf(details).peekNextStartedActivity() != null }
            return Robolectric.buildActivity(ChatActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        }

        // Fails with a null assertion if the activity has no current fragment or if that
        // fragment's view is not data-bound.
        fun ChatActivity.chat(): FragmentChatBinding =
            DataBindingUtil.getBinding(getCurrentFragment()!!.requireView())!!

        // Shorthand that reads the texts from the binding's message list.
        fun FragmentChatBinding.shownTexts(): List<String> = messages.shownTexts()

        // Only children that are laid out now count, so rows scrolled out of the list are missing
        // from the result. That is why the paging test scrolls before it looks for "Note 1".
        fun RecyclerView.shownTexts(): List<String> =
            layOut().let { list -> (0 until list.childCount).flatMap { visibleTexts(list.getChildAt(it)) } }
                .map { it.trimEnd('\u200A') } // the hair spaces a message's text ends with
    }

    @Test
    fun conversationFromContactDetailsShowsItsMessagesAPageAtATime() {
        val company = store.addCompany("Chat Inc")
        val lena = store.addAccount("lena.chat@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.chat@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // Thirty messages from Tom, "Note 1" to "Note 30", added in order, so notes.last() is the
        // newest and notes.first() the oldest.
        val notes = (1..30).map { store.messages.add("conversation", conversation.id, tom.id, "Note $it", false, "") }

        val chat = openConversation(lena, tom, company).chat()
        val adapter = { chat.messages.adapter as ChatAdapter }
        waitFor("the newest page") { adapter().findByMessageId(notes.last().id) != null }
        settle()
        assertTrue(chat.shownTexts().toString(), "Note 30" in chat.shownTexts())
        assertEquals(null, adapter().findByMessageId(notes.first().id))

        // scrolled to its end, the list loads the older page
        chat.messages.smoothScrollToPosition(adapter().itemCount - 1)
        // Each check lays the list out and drains the looper, so the smooth scroll moves on and
        // the paging trigger at the list's end can fire.
        waitFor("the older page") { chat.messages.layOut(); settle(); adapter().findByMessageId(notes.first().id) != null }
        // Older messages go on at the list's end, so scrolling to the last position again brings
        // "Note 1" into the laid-out rows.
        assertTrue("Note 1" in chat.messages.also { it.scrollToPosition(adapter().itemCount - 1) }.shownTexts())
    }

    @Test
    fun typedMessageIsSentAndSeenWhileBlankInputSendsNothing() {
        val company = store.addCompany("Send Inc")
        val lena = store.addAccount("lena.send@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.send@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val greeting = store.messages.add("conversation", conversation.id, tom.id, "Hi Lena", false, "")

        val activity = openConversation(lena, tom, company)
        val chat = activity.chat()
        waitFor("Tom's message") { "Hi Lena" in chat.shownTexts() }
        // shown, Tom's message is read
        waitFor("read") { synchronized(store.messages) { lena.id in greeting.readBy } }
        // Counts the conversation's messages at the server. It is 1 at first (the greeting) and
        // becomes 2 after one real send.
        fun count() = synchronized(store.messages) { store.messages.messages.count { it.chatId == conversation.id } }

        // Whitespace-only input must give the error_send toast and leave the server count at 1.
        chat.messageInput.setText("   ")
        settle()
        chat.send.performClick()
        settle()
        assertEquals(activity.getString(R.string.error_send), ShadowToast.getTextOfLatestToast())
        assertEquals(1, count())

        chat.messageInput.setText("Hello Tom")
        settle()
        chat.send.performClick()
        waitFor("the message at the server") { count() == 2 }
        // The newest message of this conversation is Lena's "Hello Tom", the second one after the
        // greeting.
        val sent = synchronized(store.messages) { store.messages.messages.last { it.chatId == conversation.id } }
        assertEquals(listOf("Hello Tom", lena.id), listOf(sent.text, sent.senderId))
        settle()
        // After a send the input is cleared to the empty string.
        assertEquals("", chat.messageInput.text.toString())
        fun own() = (chat.messages.adapter as ChatAdapter).findByMessageId(sent.id)
        // The adapter entry for the sent id moves to TRANSMITTED. Later it moves to READ once
        // Tom's read notice comes in over Lena's socket.
        waitFor("sent") { settle(); own()?.sendState == SendState.TRANSMITTED }
        assertTrue("Hello Tom" in chat.shownTexts())

        // Tom reads it (the app's socket, which connects after the login, tells it)
        waitFor("the app's socket") { StartTestSupport.server.socket.isRegistered(lena.id) }
        // Marks the message read as Tom, using a fresh session opened for him in the store.
        TestDevice.post("/message/read", mapOf("client_key" to store.openSession(tom), "message_id" to sent.id.toString()))
        waitFor("seen") { settle(); own()?.sendState == SendState.READ }

        // Tom's answer arrives live
        TestDevice.post("/message/send", mapOf(
            "client_key" to store.openSession(tom), "chat_type" to "conversation", "chat_id" to conversation.id.toString(), "text" to "Fine, thanks"
        ))
        waitFor("Tom's answer") { settle(); "Fine, thanks" in chat.shownTexts() }
    }

    /** Native graphics: the sticker's image is decoded as it is. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aStickerMessageShowsItsStickerInTheChatAndInAnAnswer() {
        val company = store.addCompany("Sticker Inc")
        val lena = store.addAccount("lena.sticker@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.sticker@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // A 7×5 PNG made in memory. Its width of 7 is what stickers() below uses to tell the
        // sticker image apart from other image views.
        val image = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(7, 5, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
        store.stickers.add("wave", image)
        // The message text "wave" matches the name the sticker image was stored under. The next
        // message is a reply to this sticker message.
        val sticker = store.messages.add("conversation", conversation.id, tom.id, "wave", false, "", type = "sticker")
        store.messages.add("conversation", conversation.id, tom.id, "Hello!", false, "", replyTo = sticker.id)

        val chat = openConversation(lena, tom, company).chat()
        // Walks the view tree depth-first and keeps each UIModelImageView whose bitmap is 7 pixels
        // wide.
        fun stickers(view: android.view.View): List<UIModelImageView> = when (view) {
            is UIModelImageView -> listOf(view).filter { (it.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.width == 7 }
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { stickers(view.getChildAt(it)) }
            else -> emptyList()
        }
        // the sticker's own bubble and the answer to it show its image
        waitFor("the sticker") { settle(); chat.messages.layOut(); stickers(chat.messages).size == 2 }
        // The reply's own text shows next to its quoted sticker.
        assertTrue("Hello!" in chat.shownTexts())
    }
}
