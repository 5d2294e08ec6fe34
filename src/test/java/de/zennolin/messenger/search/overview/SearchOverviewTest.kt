/*
 * Robolectric test of the search in one conversation's messages. It seeds the stub server's store
 * with two users, a conversation and two messages, opens the chat, then the search from the chat's
 * menu, and narrows the results with a query. A click on the single match starts the chat activity
 * with the found message in its arguments, and the chat built from that intent shows the match
 * together with its neighbour.
 */
package de.zennolin.messenger.search.overview

import android.os.Looper
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.activities.TopBarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search in a chat's messages, opened from the chat screen's menu after a login from the start. */
@RunWith(RobolectricTestRunner::class)
class SearchOverviewTest {
    /**
     * A getter, so each use reads the stub server's current store.
     */
    private val store get() = StartTestSupport.server.store

    @Test
    fun theChatsSearchFindsTheMatchingMessageAndOpensTheChatAtIt() {
        val company = store.addCompany("Search Inc")
        val lena = store.addAccount("lena.search@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.search@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // An earlier message that must drop out of the results once the query is typed.
        store.messages.add("conversation", conversation.id, tom.id, "Lunch at noon", false, "")
        // The message the search must find; its id is checked in the intent that opens the chat.
        val report = store.messages.add("conversation", conversation.id, tom.id, "The report is ready", false, "")

        val chat = openConversation(lena, tom, company)
        waitFor("the messages") { chat.chat().shownTexts().containsAll(listOf("Lunch at noon", "The report is ready")) }
        // clickMenuItem returns whether the menu item was handled, so a missing search item fails
        // here.
        assertTrue(shadowOf(chat).clickMenuItem(R.id.action_search))
        // The search activity is built from the intent the menu click recorded.
        val search = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        val results = search.findViewById<RecyclerView>(R.id.search_results)
        // Runs posted work before every read, so the results reflect the latest query.
        fun shown() = results.also { shadowOf(Looper.getMainLooper()).idle() }.shownTexts()
        // With no query, all the chat's messages are listed.
        waitFor("the chat's messages") { shown().containsAll(listOf("Lunch at noon", "The report is ready")) }

        // The query is upper case while the message is not, so the match must ignore case; false
        // types it without submitting.
        search.findViewById<SearchView>(R.id.search_field).setQuery("REPORT", false)
        // Both texts are checked, so the wait ends only once the other message has gone.
        waitFor("only the match") { "The report is ready" in shown() && "Lunch at noon" !in shown() }

        // After filtering, the first row is the only match.
        results.layOut().getChildAt(0).performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        // The chat screen receives its fragment's arguments in this bundle, carrying the matched
        // message.
        val arguments = opened.getBundleExtra("fragment_creation_arguments")!!
        assertEquals(report.id, (arguments.getParcelable<Message>("key_matched_message"))!!.id)
        // the chat opens at the found message (read from the messages the app keeps), with its neighbour
        val jumped = Robolectric.buildActivity(ChatActivity::class.java, opened).setup().get()
        // Both messages must be shown, the match and the one next to it.
        waitFor("the found message") { jumped.chat().shownTexts().containsAll(listOf("The report is ready", "Lunch at noon")) }
    }
}
