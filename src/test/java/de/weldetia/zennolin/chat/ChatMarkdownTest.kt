/*
 * Checks that markdown in a partner's message is rendered in the chat: a text sent with a bold
 * part shows without its asterisks, and exactly one strong-emphasis span covers the bold words.
 */
package de.weldetia.zennolin.chat

import android.os.Looper
import de.weldetia.stubs.server.chats
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import io.noties.markwon.core.spans.StrongEmphasisSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A message's markdown, shown formatted in its bubble. */
@RunWith(RobolectricTestRunner::class)
class ChatMarkdownTest {
    /**
     * A getter, so each use reads the store StartTestSupport's server holds at that moment.
     */
    private val store get() = StartTestSupport.server.store

    @Test
    fun partnersBoldTextShowsBoldWithoutItsAsterisks() {
        val company = store.addCompany("Markdown Inc")
        val lena = store.addAccount("lena.markdown@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.markdown@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        // The conversation's id is needed for the partner's post below.
        val conversation = store.chats.addConversation(listOf(lena, tom))

        // The chat screen is opened before the send, so the message arrives while it is shown.
        val chat = openConversation(lena, tom, company).chat()
        // Sent through the server's route with the partner's session, as a message from his
        // device.
        TestDevice.post("/message/send", mapOf(
            "client_key" to store.openSession(tom), "chat_type" to "conversation", "chat_id" to conversation.id.toString(),
            "text" to "Meet **at noon**"
        ))
        // Waits for the rendered text, which has lost the asterisks.
        waitFor("Tom's message") { shadowOf(Looper.getMainLooper()).idle(); "Meet at noon" in chat.shownTexts() }
        // Walks a view tree depth-first and lazily, yielding each TextView.
        fun View.textViews(): Sequence<TextView> = when (this) {
            is TextView -> sequenceOf(this)
            is ViewGroup -> (0 until childCount).asSequence().flatMap { getChildAt(it).textViews() }
            else -> emptySequence()
        }
        // Takes the first TextView whose text starts with "Meet"; the cast fails if its text
        // carries no spans.
        val text = chat.messages.layOut().textViews().first { it.text.startsWith("Meet") }.text as Spanned
        // single() fails unless there is exactly one bold span.
        val bold = text.getSpans(0, text.length, StrongEmphasisSpan::class.java).single()
        // In "Meet at noon" the span must run from 5 to 12, covering exactly "at noon".
        assertEquals("at noon", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString())
    }
}
