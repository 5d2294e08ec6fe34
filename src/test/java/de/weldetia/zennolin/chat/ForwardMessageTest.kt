/*
 * Checks that forwarding a conversation message through the share picker creates one copy in the
 * picked chat, and that a refused forward opens no chat. Each test builds accounts, chats and
 * messages in the stub server's store, opens Lena's conversation with Tom, and lets `forward`
 * long-press the message, tick one chat in the picker and press Send. The test then checks the
 * server store, and `shareResult` hands the picker's result back to the chat screen and collects
 * the screens it started. The store's message and channel lists are read and changed inside
 * `synchronized` on those lists.
 */
package de.weldetia.zennolin.chat

import android.app.Activity
import android.os.Looper
import android.widget.CheckBox
import de.weldetia.stubs.server.CloudStore
import de.weldetia.stubs.server.channels
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A message of the conversation screen forwarded into another chat through the share picker. */
@RunWith(RobolectricTestRunner::class)
class ForwardMessageTest {
    /**
     * A getter, so each use reads the store of whatever server `StartTestSupport` holds at that
     * moment.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Runs every task queued on the main looper, so callbacks posted by the app have finished
     * before the next check.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun forwardedMessageReachesThePickedChat() {
        val company = store.addCompany("Forward Inc")
        val lena = store.addAccount("lena.forward@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.forward@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val rita = store.addAccount("rita.forward@example.org", "secret", firstName = "Rita", lastName = "Roth", company = company)
        val withTom = store.chats.addConversation(listOf(lena, tom), name = "Lena and Tom")
        val withRita = store.chats.addConversation(listOf(lena, rita), name = "Agenda for Rita")
        // The file belongs to Lena's chat with Tom and was uploaded by Tom; Rita is not a member
        // of that chat.
        val agenda = store.cloud.add { CloudStore.StubFile(it, "agenda.pdf", false, 0, "conversation", withTom.id, tom.id, "%PDF".toByteArray()) }
        store.messages.add("conversation", withTom.id, tom.id, "Board meeting at 3", false, "", fileIds = listOf(agenda.id))
        val ritasDevice = TestDevice(store.openSession(rita), "rita-forward-device")

        val activity = openConversation(lena, tom, company)
        // Waits for both the message text and the attachment name, so the row is complete before
        // it is long-pressed.
        waitFor("Tom's message") { settle(); activity.chat().shownTexts().containsAll(listOf("Board meeting at 3", "agenda.pdf")) }
        val picker = activity.forward("Board meeting at 3", "Agenda for Rita")

        // The server adds the message on its own thread, hence the lock on the list it writes to.
        waitFor("the forwarded message at the server") { settle(); synchronized(store.messages) { store.messages.messages.any { it.chatId == withRita.id } } }
        // `single` also fails if the forward produced more than one message in Rita's chat.
        val forwarded = synchronized(store.messages) { store.messages.messages.single { it.chatId == withRita.id } }
        // The copy is sent as Lena and points at the same file id, so no new file is stored.
        assertEquals(listOf("Board meeting at 3", lena.id, listOf(agenda.id)), listOf(forwarded.text, forwarded.senderId, forwarded.fileIds))
        // Rita is told, and she may fetch the file, which stays in the storage of Lena's chat with Tom
        waitFor("Rita told") { ritasDevice.received("notified") != null }
        val told = ritasDevice.received("notified")!!.getJSONObject("message")
        assertEquals(listOf("Board meeting at 3", "agenda.pdf"), listOf(told.getString("text"), told.getJSONArray("files").getJSONObject(0).getString("name")))
        // Rita's session key in the POST body must be enough to fetch the file kept in the other
        // chat, and the bytes must match those stored.
        val download = java.net.URL(StartTestSupport.server.baseUrl + "/file/download").openConnection() as java.net.HttpURLConnection
        download.doOutput = true
        download.outputStream.use { it.write("client_key=${store.openSession(rita)}&file_id=${agenda.id}".toByteArray()) }
        assertEquals("%PDF", download.inputStream.use { String(it.readBytes()) })
        ritasDevice.close()

        // the share into one chat opens it
        val opened = activity.shareResult(picker)
        // The list of started screens is the failure message, so a failed check shows what was
        // opened instead.
        assertTrue(opened.toString(), ChatActivity::class.java.name in opened)
    }

    @Test
    fun forwardIntoAChannelLeftMeanwhileIsToldAndOpensNoChat() {
        val company = store.addCompany("Forward Refused Inc")
        val lena = store.addAccount("lena.forwardrefused@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.forwardrefused@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val withTom = store.chats.addConversation(listOf(lena, tom), name = "Lena and Tom")
        val news = store.channels.addChannel(company, "Refused News", managers = listOf(lena, tom))
        store.messages.add("conversation", withTom.id, tom.id, "Office closed Friday", false, "")

        val activity = openConversation(lena, tom, company)
        waitFor("Tom's message") { settle(); "Office closed Friday" in activity.chat().shownTexts() }
        waitFor("Lena's channels") { ChatDataManager.getChannelsArray().any { it.getIDPrimitive() == news.id } }
        // Lena is taken out of the channel while the picker is open: the server refuses the message
        val picker = activity.forward("Office closed Friday", "#Refused News") { synchronized(store.channels) { news.members.remove(lena.id) } }

        val opened = activity.shareResult(picker)
        assertTrue(opened.toString(), ChatActivity::class.java.name !in opened)
        // One refused target gives this count in the toast and no chat screen.
        assertEquals("1 message could not be shared", ShadowToast.getTextOfLatestToast())
        // Only messages of type channel with this id count, so a conversation that happens to
        // share the id cannot hide a stored copy.
        assertTrue(synchronized(store.messages) { store.messages.messages.none { it.chatId == news.id && it.chatType == "channel" } })
    }

    /** Forwards the shown message [text] into the chat [chatName], picked in the share picker, which is returned. */
    private fun ChatActivity.forward(text: String, chatName: String, beforeSend: () -> Unit = {}): FullscreenTopbarDialog {
        // `act` is an extension inside `MessageActionsTest`, so an instance is brought into scope
        // to call it on this screen.
        with(MessageActionsTest()) { act(text, "Forward") }
        // the screens started before it are listed too: the newest is the picker once it is started
        waitFor("the share picker") { settle(); shadowOf(this).peekNextStartedActivityForResult()?.intent?.component?.className == FullscreenTopbarDialog::class.java.name }
        // The intent is only peeked, not taken, so `shareResult` can later take it with
        // `nextStartedActivityForResult` and pass the result back for it.
        val picker = Robolectric.buildActivity(FullscreenTopbarDialog::class.java, shadowOf(this).peekNextStartedActivityForResult().intent).setup().get()
        val root = picker.findViewById<android.view.View>(android.R.id.content)
        // Any exception from `visibleView` counts as "not shown yet", because the chats load after
        // the picker opens.
        waitFor("the chats in the share picker") { settle(); runCatching { visibleView(root, chatName) }.isSuccess }
        (visibleView(root, chatName) as CheckBox).performClick()
        beforeSend()
        visibleView(root, "Send").performClick()
        return picker
    }

    /** Hands the closed [picker]'s result to this screen; the screens it then started. */
    private fun ChatActivity.shareResult(picker: FullscreenTopbarDialog): List<String?> {
        // The picker closes itself after Send, and its result code must be RESULT_OK even when a
        // target was refused.
        waitFor("the picker closed") { settle(); picker.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Taking the request intent here pairs the result with the request this screen made when
        // it started the picker.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settle()
        // Drains the started-activities queue until it returns null, so screens started earlier
        // and not yet taken are listed too.
        return generateSequence { shadowOf(this).nextStartedActivity }.map { it.component?.className }.toList()
    }
}
