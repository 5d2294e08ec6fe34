/*
 * Runs another app's ACTION_SEND of a text file through UploadActivity and checks what reaches the
 * stub server's store. shareFile logs in, writes minutes.txt into the cache dir, starts the upload
 * screen with the file's URI, ticks the named chats and presses Send. The tests then wait for the
 * messages on the server, and sentFile follows each message's single file id to the stored cloud
 * file. They check the file's name, its owner type and id, and its bytes, and that sharing into
 * one chat opens that chat.
 */
package de.weldetia.zennolin.picker.share

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.CheckBox
import de.weldetia.stubs.server.StubStore
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.activities.UploadActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A file another app shares (ACTION_SEND) goes into the chats picked in the share picker. */
@RunWith(RobolectricTestRunner::class)
class ShareIntoChatTest {
    /**
     * A getter rather than a stored value, so each access reads whichever store the shared test
     * server holds at that moment.
     */
    private val store get() = StartTestSupport.server.store
    /**
     * The exact bytes written to the shared file, which each stored copy is compared against byte
     * for byte.
     */
    private val content = "Minutes of the meeting".toByteArray()

    /** Logs [me] in, shares the file minutes.txt from another app and sends it into the chats [chatNames]. */
    private fun shareFile(me: StubStore.Account, company: StubStore.Company, vararg chatNames: String): UploadActivity {
        // The CA key is set before the main screen opens, ahead of the login that openMainScreen
        // performs.
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        openMainScreen(me.email, company)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "minutes.txt").apply { writeBytes(content) }
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        val upload = Robolectric.buildActivity(UploadActivity::class.java, intent).setup().get()
        val root = upload.findViewById<android.view.View>(android.R.id.content)
        waitFor("the chats in the share picker") {
            shadowOf(Looper.getMainLooper()).idle()
            // runCatching turns a failed lookup into "not shown yet", so the wait keeps idling the
            // looper until every chat name is on screen.
            chatNames.all { runCatching { visibleView(root, it) }.isSuccess }
        }
        // Each named chat's row is a CheckBox, and clicking it selects that chat as a target
        // before Send is pressed.
        chatNames.forEach { (visibleView(root, it) as CheckBox).performClick() }
        visibleView(root, "Send").performClick()
        return upload
    }

    /** The file of the message sent into [chat], after it came. */
    private fun sentFile(chat: Long) =
        synchronized(store.messages) { store.messages.messages.single { it.chatId == chat }.fileIds.single() }.let { id -> synchronized(store) { store.cloud.files.single { it.id == id } } }

    @Test
    fun fileSharedFromAnotherAppIsSentIntoThePickedChat() {
        val company = store.addCompany("Share Inc")
        val lena = store.addAccount("lena.sharein@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        val tom = store.addAccount("tom.sharein@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom), name = "Lena and Tom")
        val upload = shareFile(lena, company, "Lena and Tom")

        // Idles the looper on each try, so the upload work on the main thread can move on while
        // the test waits for the server.
        waitFor("the shared message") { shadowOf(Looper.getMainLooper()).idle(); synchronized(store.messages) { store.messages.messages.any { it.chatId == conversation.id } } }
        val stored = sentFile(conversation.id)
        assertEquals("minutes.txt", stored.name)
        // The stored file must belong to the conversation it was sent into, compared as a (type,
        // id) pair.
        assertEquals("conversation" to conversation.id, stored.type to stored.typeId)
        assertArrayEquals(content, stored.content)
        // the share into one chat opens it
        waitFor("the chat") { shadowOf(Looper.getMainLooper()).idle(); upload.isFinishing }
        // Drains every activity the upload screen started and keeps their class names; the list is
        // also the failure message, so a miss shows what was started instead.
        val started = generateSequence { shadowOf(upload).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertTrue(started.toString(), ChatActivity::class.java.name in started)
    }

    @Test
    fun fileSharedIntoTwoChatsIsCopiedIntoEachChatsStorage() {
        val company = store.addCompany("Share Two Inc")
        val nora = store.addAccount("nora.sharein@example.org", "secret", firstName = "Nora", lastName = "Nagel", company = company)
        val paul = store.addAccount("paul.sharein@example.org", "secret", firstName = "Paul", lastName = "Pohl", company = company)
        val rita = store.addAccount("rita.sharein@example.org", "secret", firstName = "Rita", lastName = "Roth", company = company)
        val withPaul = store.chats.addConversation(listOf(nora, paul), name = "Nora and Paul")
        val withRita = store.chats.addConversation(listOf(nora, rita), name = "Nora and Rita")
        // One share into two chats must leave two cloud files, one owned by each conversation,
        // each holding the same bytes.
        shareFile(nora, company, "Nora and Paul", "Nora and Rita")

        waitFor("the shared messages") {
            shadowOf(Looper.getMainLooper()).idle()
            listOf(withPaul.id, withRita.id).all { chat -> synchronized(store.messages) { store.messages.messages.any { it.chatId == chat } } }
        }
        // The files come back in the order of the chat ids, so the expected pairs below are listed
        // in that order too.
        val files = listOf(withPaul.id, withRita.id).map(::sentFile)
        assertEquals(listOf("conversation" to withPaul.id, "conversation" to withRita.id), files.map { it.type to it.typeId })
        files.forEach { assertArrayEquals(content, it.content) }
    }
}
