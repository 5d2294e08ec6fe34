/*
 * A Robolectric test that walks from the company's main screen through the channel browser to a
 * channel's chat. Olga manages Lobby, which holds a welcome message, while Anna is listed among
 * Desk's managers, so the test treats Desk as a channel she already belongs to. For Lobby, the row
 * click asks for confirmation, the join is checked in the store and the opened chat must show the
 * message. For Desk, the chat intent must come at once and carry Desk's id.
 */
package de.weldetia.zennolin.chats.channels

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.channels
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.databinding.RowJoinChannelBinding
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.activities.TopBarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The company's channel list opens a channel's chat: after joining it, and at once for a member. */
@RunWith(RobolectricTestRunner::class)
class ChannelChatTest {
    /**
     * Read through StartTestSupport on every access, so it always refers to the current server's
     * store.
     */
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** The next chat screen [activity] started (the permission requests it started before are passed). */
    private fun nextChat(activity: android.app.Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == ChatActivity::class.java.name }

    @Test
    fun aChannelJoinedFromTheListOrAlreadyJoinedOpensItsChat() {
        val company = store.addCompany("Channel Chat Inc")
        val olga = store.addAccount("olga.channelchat@example.org", "secret", firstName = "Olga", company = company)
        val anna = store.addAccount("anna.channelchat@example.org", "secret", firstName = "Anna", company = company)
        anna.encryptedPrivateKey = "stored key"
        val lobby = store.channels.addChannel(company, "Lobby Channel Chat", managers = listOf(olga))
        store.messages.add("channel", lobby.id, olga.id, "Welcome to the lobby", false, "")
        val desk = store.channels.addChannel(company, "Desk Channel Chat", managers = listOf(olga, anna))

        // the chats tab's channel page: its add button's "Browse channels"
        val main = openMainScreen(anna.email, company)
        // The add button must be visible on the channel page before it is clicked.
        assertEquals(android.view.View.VISIBLE, main.binding.fab.visibility)
        main.binding.fab.performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // The channel browser is built from the intent the main screen started.
        val screen = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val recycler = screen.findViewById<RecyclerView>(R.id.recycler)
        // Lays out the recycler, then searches its bound rows by title; it returns null while the
        // list has not loaded, which lets waitFor retry.
        fun row(name: String) = recycler.layOut().let { list ->
            (0 until list.childCount).mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(list.getChildAt(it)) as? RowJoinChannelBinding }
                .firstOrNull { it.title.text.toString() == name }
        }
        // Both channels must be listed before any row is clicked.
        waitFor("the channels") { row("Lobby Channel Chat") != null && row("Desk Channel Chat") != null }

        // joined once confirmed, the channel's chat opens with its messages
        row("Lobby Channel Chat")!!.llCompany.performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var opened: android.content.Intent? = null
        // The intent is stored in opened so that it can be used after the wait.
        waitFor("the chat screen") { opened = nextChat(screen); opened != null }
        // Checks the store directly that Anna really became a member of Lobby.
        assertTrue(synchronized(store.channels) { lobby.isMember(anna.id) })
        val chat = Robolectric.buildActivity(ChatActivity::class.java, opened).setup().get()
        // The chat built from that intent must show the channel's existing message.
        waitFor("the channel's message") { settle(); "Welcome to the lobby" in chat.chat().shownTexts() }

        // a channel the user is a member of opens at once
        row("Desk Channel Chat")!!.llCompany.performClick()
        // Checked without settling or waiting, so the chat must be started within the click
        // itself; the id travels in the fragment-arguments bundle under key_chat_id.
        assertEquals(desk.id, nextChat(screen)!!.getBundleExtra("fragment_creation_arguments")!!.getLong("key_chat_id"))
    }
}
