/*
 * Drives the login screens through their data-bound views, then checks how the app keeps the
 * account's messages. The first test shows that a message sent live by another account arrives
 * decrypted. The second shows that old messages load page by page, and the third that a stale copy
 * saved late does not undo a read. Server-side actions go through TestDevice.post on the same
 * store, so they reach the app the way another client's would. Typing is followed by settle() and
 * executePendingBindings before a click, and results that arrive on other threads are polled with
 * waitFor.
 */
package de.weldetia.zennolin.dataholder

import android.os.Looper
import androidx.databinding.DataBindingUtil
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.CryptoActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateBinding
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.messages.repository.MessageRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.SecureRandom
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The account's messages, after a login from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MessageDataTest {
    private val store get() = StartTestSupport.server.store

    /**
     * Runs every task queued on Robolectric's main looper, so text changes and the UI work they
     * start have taken effect before the next step.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** Logs [email] in with its password; gives the screen the login opens next. */
    fun logIn(email: String, password: String): StartActivity {
        val start = StartTestSupport.launch().get()
        // The start page's binding is found from the current fragment's root view.
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(start)!!.requireView())!!
        startPage.emailEditText.setText(email)
        settle()
        // The looper is drained and pending bindings executed, so the typed email has gone through
        // the binding before the button is clicked.
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        waitFor("the login main page") { currentFragment(start) is LoginMainFragment }
        val page = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(start)!!.requireView())!!
        page.passwordEditText.setText(password)
        settle()
        page.executePendingBindings()
        page.loginPasswordButton.performClick()
        // The login ends by starting another activity. It is only peeked here, so a caller can
        // still take it with nextStartedActivity.
        waitFor("the next screen") { shadowOf(start).peekNextStartedActivity() != null }
        return start
    }

    /** The first login of [email], an account without a key pair: it goes through the key setup to the main screen. */
    fun logInMakingKeyPair(email: String, password: String): MainActivity {
        val start = logIn(email, password)
        // The intent the login started is used to build the key setup activity, so it gets exactly
        // the extras it was given.
        val crypto = Robolectric.buildActivity(CryptoActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        // The key setup holds a single fragment; single() fails if there is none or more than one.
        val keyPage = DataBindingUtil.getBinding<FragmentCryptoGenerateBinding>(crypto.supportFragmentManager.fragments.single().requireView())!!
        // The key password differs from the login password, which the key setup refuses, as
        // GenerateEncryptionKeyTest shows.
        keyPage.etPassword.setText("key-pass-22")
        keyPage.etPasswordConfirm.setText("key-pass-22")
        settle()
        keyPage.executePendingBindings()
        // The positive button belongs to the activity, not to the fragment's binding, so it is
        // looked up by id.
        crypto.findViewById<android.view.View>(R.id.crypto_positive_button).performClick()
        waitFor("the main screen") { shadowOf(crypto).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(crypto).nextStartedActivity).setup().get()
    }

    @Test
    fun messageOfAnotherAccountArrivesLiveAndDecrypted() {
        // Anna has no key pair, so her first login goes through the key setup. Ben acts only
        // through sessions opened straight in the store.
        val anna = store.addAccount("anna.live@example.org", "login-pass1")
        val ben = store.addAccount("ben.live@example.org", "secret")
        logInMakingKeyPair(anna.email, "login-pass1")

        // Ben starts an encrypted conversation with Anna and writes to it
        val conversation = synchronized(store) { store.chats.addConversation(listOf(anna, ben)) }
        // A random 32-byte chat key is registered in the store for the conversation, and Ben's
        // text is encrypted with it. The app must obtain and open this key to show the text.
        val chatKey = ByteArray(32).also { SecureRandom().nextBytes(it) }
        synchronized(store) { store.messages.chatKeys[conversation.id] = chatKey }
        // encryptText returns the ciphertext and its IV as a pair. The request sends both, with
        // encrypted set to "1".
        val (text, iv) = CryptoUtils.encryptText("Hello Anna", chatKey)!!
        val sent = TestDevice.post("/message/send", mapOf(
            "client_key" to store.openSession(ben), "chat_type" to "conversation",
            "chat_id" to conversation.id.toString(), "text" to text, "encrypted" to "1", "iv" to iv
        ))
        // The new message's id is read from the send answer at payload.message.id.
        val id = sent.getJSONObject("payload").getJSONObject("message").getLong("id")

        // settle() runs inside the poll, so work the arriving message queues on the main looper
        // gets done between checks.
        waitFor("the decrypted message") { settle(); MessageDataManager.INSTANCE.getMessageFromDB(id)?.text == "Hello Anna" }
        val message = MessageDataManager.INSTANCE.getMessageFromDB(id)!!
        assertEquals(ben.id, message.senderId)
        assertTrue(message.isUnread)
        // the new conversation came with the message, with its key opened
        assertTrue(ChatDataManager.getEncryptionKey(ChatType.CONVERSATION, conversation.id)!!.isDecrypted())
    }

    @Test
    fun messagesOfAChatLoadPageByPageNewestFirst() {
        // A non-empty encryptedPrivateKey gives Mia a stored key pair, so logIn alone finishes her
        // login without the key setup.
        val mia = store.addAccount("mia.pages@example.org", "secret").apply { encryptedPrivateKey = "stored key" }
        val noah = store.addAccount("noah.pages@example.org", "secret")
        val conversation = store.chats.addConversation(listOf(mia, noah))
        // Thirty messages from Noah; sent keeps them in the order they were added, oldest first.
        val sent = (1..30).map { store.messages.add("conversation", conversation.id, noah.id, "Message $it", false, "") }
        logIn(mia.email, "secret")

        // Each page is the first emission of loadOldMessages at the given offset that is no longer
        // loading.
        fun page(offset: Int) = runBlocking {
            MessageRepository.loadOldMessages(ChatType.CONVERSATION, conversation.id, offset = offset).first { !it.isLoading }
        }
        val first = page(0)
        assertTrue(first.isSuccess)
        // The first page is the newest DEFAULT_PAGE_SIZE messages, newest first, so it starts with
        // "Message 30".
        assertEquals(sent.reversed().take(MessageRepository.DEFAULT_PAGE_SIZE).map { it.id }, first.data!!.map { it.idPrimitive })
        assertEquals("Message 30", first.data!!.first().text)
        // The page at offset DEFAULT_PAGE_SIZE is the five oldest messages, 5 down to 1. With 30
        // messages this holds only while DEFAULT_PAGE_SIZE is 25.
        assertEquals(sent.take(5).reversed().map { it.id }, page(MessageRepository.DEFAULT_PAGE_SIZE).data!!.map { it.idPrimitive })
    }

    @Test
    fun aCopyFetchedBeforeTheReadLeavesTheMessageSeen() {
        val ida = store.addAccount("ida.seen@example.org", "secret").apply { encryptedPrivateKey = "stored key" }
        val jon = store.addAccount("jon.seen@example.org", "secret")
        val conversation = store.chats.addConversation(listOf(ida, jon))
        logIn(ida.email, "secret")
        // The message is sent only once the server's socket has Ida registered, so the app is
        // connected before the send and the read that follow.
        waitFor("the app's socket") { StartTestSupport.server.socket.isRegistered(ida.id) }
        // Ida sends this plain text herself from a second session opened in the store.
        val sent = TestDevice.post("/message/send", mapOf(
            "client_key" to store.openSession(ida), "chat_type" to "conversation",
            "chat_id" to conversation.id.toString(), "text" to "Seen soon"
        ))
        val id = sent.getJSONObject("payload").getJSONObject("message").getLong("id")
        fun stored() = MessageDataManager.INSTANCE.getMessageFromDB(id)
        waitFor("the message stored") { settle(); stored() != null }
        // A copy taken before Jon reads the message, so it still carries the state from before the
        // read.
        val unseenCopy: Message = stored()!!

        TestDevice.post("/message/read", mapOf("client_key" to store.openSession(jon), "message_id" to id.toString()))
        // Jon's read must show up in the app's stored message as seenByOthers above zero.
        waitFor("seen") { settle(); stored()!!.seenByOthers > 0 }
        // the copy's save, late as a send answer's can be, keeps the message seen
        val saved = CountDownLatch(1)
        // Saving the stale copy must not lower seenByOthers again. The latch waits up to 30
        // seconds for the save's callback, which may run on another thread.
        MessageDataManager.INSTANCE.insertMessage(unseenCopy) { saved.countDown() }
        assertTrue(saved.await(30, TimeUnit.SECONDS))
        assertTrue(stored()!!.seenByOthers > 0)
    }
}
