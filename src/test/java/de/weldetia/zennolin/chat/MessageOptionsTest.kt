/*
 * Checks two message paths of the chat screen against the stub server. The first is the options
 * button on a file row, whose list dialog must offer Like and Info and whose Like must reach the
 * server. The second is the chat info's flagged row, which must open a list holding only the
 * messages the viewer flagged. Each test seeds a company, two accounts and a conversation, opens
 * the chat as Lena, and waits until the messages are shown, laying out the message list and
 * draining the main looper in each round.
 */
package de.weldetia.zennolin.chat

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.CloudStore
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.chat.info.flagged_messages.view.fragment.FlaggedMessagesFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A message's options (asked for on its file) and the chat's flagged messages (from the chat info). */
@RunWith(RobolectricTestRunner::class)
class MessageOptionsTest {
    /**
     * The getter reads the server's store on each access, never a copy kept from an earlier test.
     */
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun fileOptionsOfferTheMessagesActionsAndTheLikeReachesTheServer() {
        val company = store.addCompany("Options Act Inc")
        val lena = store.addAccount("lena.fileoptions@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.fileoptions@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val file = store.cloud.add { CloudStore.StubFile(it, "agenda.pdf", false, 0, "conversation", conversation.id, tom.id, "%PDF".toByteArray()) }
        // The message text is empty, so the row shows only the file's name.
        val toms = store.messages.add("conversation", conversation.id, tom.id, "", false, "", fileIds = listOf(file.id))

        val chat = openConversation(lena, tom, company).chat()
        // layOut runs before settle so the RecyclerView binds its rows and the file name becomes
        // visible.
        waitFor("Tom's file") { chat.messages.layOut(); settle(); "agenda.pdf" in chat.shownTexts() }
        (visibleView(chat.messages, "agenda.pdf").parent.parent as View).findViewById<View>(R.id.file_options).performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Reads every entry of the dialog's list adapter as text, so a failed assertion prints
        // them all.
        val options = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        assertTrue(options.toString(), options.containsAll(listOf("Like", "Info")))
        // The click goes to Like's position in that list, whatever order the entries come in.
        dialog.listView.performItemClick(null, options.indexOf("Like"), 0)
        // likedBy of the message object in the store is read under the messages' lock.
        waitFor("the like at the server") { synchronized(store.messages) { lena.id in toms.likedBy } }
    }

    @Test
    fun flaggedRowOfTheChatInfoListsTheFlaggedMessages() {
        val company = store.addCompany("Flagged List Inc")
        val lena = store.addAccount("lena.flaggedlist@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.flaggedlist@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // Only the first message is flagged by Lena, so the list must hold it alone.
        store.messages.add("conversation", conversation.id, tom.id, "Call the plumber", false, "").flaggedBy += lena.id
        store.messages.add("conversation", conversation.id, tom.id, "Nice weather", false, "")

        val activity = openConversation(lena, tom, company)
        waitFor("Tom's messages") { activity.chat().messages.layOut(); settle(); "Nice weather" in activity.chat().shownTexts() }
        // clickArea is the title area that opens the chat info.
        activity.findViewById<View>(R.id.clickArea).performClick()
        settle()
        // Reads the binding again on each call, since the current fragment changes after the
        // click.
        fun info() = activity.getCurrentFragment()?.view?.let { androidx.databinding.DataBindingUtil.getBinding<FragmentChatInfoBinding>(it) }
        // A non-empty member count marks the info page as loaded.
        waitFor("the chat info") { settle(); info()?.memberCount?.text?.isNotEmpty() == true }
        info()!!.flaggedRow.performClick()
        settle()
        // The fragment's root view is the RecyclerView itself.
        val list = (activity.getCurrentFragment() as FlaggedMessagesFragment).requireView() as RecyclerView
        // Each row is a TextView; layOut makes the rows exist before they are counted.
        fun shown() = (0 until list.layOut().childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        // Equality rather than containment, so an unflagged message in the list fails the test.
        waitFor("the flagged message") { settle(); shown() == listOf("Call the plumber") }
    }
}
