/*
 * Checks that in a channel only managers may write to, a plain member sees no message input, while
 * a manager sees the input and the text they send reaches the stub server. Both users go through
 * openChannel. It logs in to the main screen, clicks the channel's row in the chats tab, and
 * builds the ChatActivity from the intent that click started. The main looper is idled inside each
 * wait, because view updates and sending are posted to it.
 */
package de.weldetia.zennolin.chat

import android.os.Looper
import android.view.View
import de.weldetia.stubs.server.ChannelState
import de.weldetia.stubs.server.StubStore
import de.weldetia.stubs.server.channels
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.databinding.FragmentChatBinding
import de.weldetia.zennolin.fragments.main.ChatsTabTest.Companion.row
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A channel's write permission in its chat screen, opened from the chats tab's channel row. */
@RunWith(RobolectricTestRunner::class)
class ChannelPermissionsTest {
    /**
     * A getter rather than a stored value, so each access reads the store of StartTestSupport's
     * current server.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Runs every task queued on the main looper; the waits call it on each poll so that posted UI
     * updates land before the check.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Logs [me] in to the main screen and waits until the row named [name] appears in list 0. It
     * then clicks that row and returns the binding of the chat screen the click started.
     */
    private fun openChannel(me: StubStore.Account, company: StubStore.Company, name: String): FragmentChatBinding {
        val main = openMainScreen(me.email, company)
        waitFor("the channel") { main.row(0, name) != null }
        main.row(0, name)!!.performClick()
        // nextStartedActivity must be read after the click; setup() brings the activity to resumed
        // before chat() reads its binding.
        return Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get().chat()
    }

    @Test
    fun aMemberCannotWriteWhereOnlyManagersWriteWhileAManagerCan() {
        val company = store.addCompany("Notice Board Inc")
        val olga = store.addAccount("olga.writeperm@example.org", "secret", firstName = "Olga", lastName = "Ohm", company = company)
        val anna = store.addAccount("anna.writeperm@example.org", "secret", firstName = "Anna", lastName = "Alt", company = company)
        listOf(olga, anna).forEach { it.encryptedPrivateKey = "stored key" }
        // writable = "manager" with only Olga among the managers makes Olga the one account
        // allowed to post.
        val board = store.channels.addChannel(company, "Notice Board", managers = listOf(olga), writable = "manager")
        // Anna is put straight into the channel's member map, with the channel's creation time for
        // both timestamps and false for the flag.
        board.members[anna.id] = ChannelState.Member(board.created, board.created, false)

        val annas = openChannel(anna, company, "Notice Board")
        // GONE, not INVISIBLE, is the state that marks Anna's input as withheld.
        waitFor("Anna's input hidden") { settle(); annas.inputArea.visibility == View.GONE }

        val olgas = openChannel(olga, company, "Notice Board")
        waitFor("Olga's input shown") { settle(); olgas.inputArea.visibility == View.VISIBLE }
        olgas.messageInput.setText("Meeting at noon")
        settle()
        olgas.send.performClick()
        // The message list is read while holding the store's lock, so the poll does not read it
        // while the stub server may be adding to it.
        waitFor("Olga's notice at the server") { synchronized(store.messages) { store.messages.messages.any { it.chatId == board.id && it.text == "Meeting at noon" } } }
    }
}
