/*
 * Checks that a message made of one emoji alone carries a TextAppearanceSpan over all of it, while
 * text mixing words and an emoji gets no such span. Tom's messages are posted straight to the stub
 * server's send endpoint with his session key. Lena's open chat then waits until the text appears.
 * The bubble's TextView is found by walking the laid-out message list, and its spans are read.
 */
package de.weldetia.zennolin.chat

import android.os.Looper
import de.weldetia.stubs.server.chats
import android.text.Spanned
import android.text.style.TextAppearanceSpan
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A message of one emoji alone shows that emoji large in its bubble. */
@RunWith(RobolectricTestRunner::class)
class ChatEmojiTest {
    private val store get() = StartTestSupport.server.store

    @Test
    fun aMessageOfOneEmojiAloneShowsItLarge() {
        val company = store.addCompany("Emoji Inc")
        val lena = store.addAccount("lena.emoji@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.emoji@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))

        val chat = openConversation(lena, tom, company).chat()
        // Walks a view tree depth first and yields each TextView it meets.
        fun View.textViews(): Sequence<TextView> = when (this) {
            is TextView -> sequenceOf(this)
            is ViewGroup -> (0 until childCount).asSequence().flatMap { getChildAt(it).textViews() }
            else -> emptySequence()
        }
        // Tom sends [text]; the parts of its bubble's text that show large
        fun largePartsOf(text: String): List<String> {
            // Posted with Tom's session rather than through Lena's screen, so the message arrives
            // in her chat as the partner's.
            TestDevice.post("/message/send", mapOf(
                "client_key" to store.openSession(tom), "chat_type" to "conversation", "chat_id" to conversation.id.toString(),
                "text" to text
            ))
            waitFor("Tom's message") { shadowOf(Looper.getMainLooper()).idle(); text in chat.shownTexts() }
            // The TextView is matched on its text with trailing U+200A characters trimmed, so the
            // match holds whether or not such characters follow the text.
            val shown = chat.messages.layOut().textViews().first { it.text.toString().trimEnd('\u200A') == text }.text
            // Text that is not Spanned has no span, so nothing shows large and the list is empty.
            val spanned = shown as? Spanned ?: return emptyList()
            // Each span's covered range is cut out of the text. For the lone emoji, one span over
            // all four chars gives a one-element list.
            return spanned.getSpans(0, spanned.length, TextAppearanceSpan::class.java)
                .map { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() }
        }
        // The thumbs up with its skin tone is one emoji of four chars, all of it large.
        assertEquals(listOf("\uD83D\uDC4D\uD83C\uDFFD"), largePartsOf("\uD83D\uDC4D\uD83C\uDFFD"))
        // With words before the emoji, no part of the text is large.
        assertEquals(emptyList<String>(), largePartsOf("Thanks \uD83D\uDC4D"))
    }
}
