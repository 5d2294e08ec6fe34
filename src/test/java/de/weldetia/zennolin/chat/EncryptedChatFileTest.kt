/*
 * Tests that files Lena sends into a conversation of a company with the encryption permission
 * reach the stub server encrypted with the conversation's key. openEncryptedConversation seeds a
 * random 32-byte chat key, logs Lena in (making her key pair) and opens the chat from the chats
 * tab. It returns only once the app holds that key decrypted. sendAndFetch then sends a file and
 * returns the server's message and file records. The tests assert on those records or decrypt them
 * with the test's own copy of the key. The store's records are read under its locks.
 */
package de.weldetia.zennolin.chat

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import de.weldetia.stubs.server.CloudRoutes
import de.weldetia.stubs.server.CloudStore
import de.weldetia.stubs.server.MessageState
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatAttachmentTest.Companion.sendFile
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.MessageDataTest
import de.weldetia.zennolin.fragments.main.ChatsTabTest.Companion.row
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.activities.UploadActivity
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Files a new user sends into an encrypted conversation. */
@RunWith(RobolectricTestRunner::class)
class EncryptedChatFileTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * What a test needs after opening the chat: its activity, the conversation id, and the raw key
     * to decrypt the server's records with.
     */
    private class Opened(val activity: ChatActivity, val conversationId: Long, val chatKey: ByteArray)

    /** A new user [name] (of a company that encrypts) opens an encrypted conversation with Tom from the chats tab, its key opened. */
    private fun openEncryptedConversation(name: String): Opened {
        // Gives the app's API config the stub store's CA public key before any login.
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        // The encryption permission on the company makes its conversations encrypted ones.
        val company = store.addCompany("$name Inc").apply { permissions += CompanyPermissionUtils.PERMISSION_ENCRYPTION }
        val lena = store.addAccount("lena.$name@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        val tom = store.addAccount("tom.$name@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        // The name is unique per test and is how the chats tab row is found below.
        val conversation = synchronized(store) { store.chats.addConversation(listOf(lena, tom), name = "Lena and Tom $name") }
        // 32 random bytes used as the conversation's key. also() fills the fresh array in place.
        val chatKey = ByteArray(32).also(SecureRandom()::nextBytes)
        synchronized(store) { store.messages.chatKeys[conversation.id] = chatKey }
        val main = MessageDataTest().logInMakingKeyPair(lena.email, "secret")
        waitFor("the conversation") { settle(); main.row(1, "Lena and Tom $name") != null }
        main.row(1, "Lena and Tom $name")!!.performClick()
        val activity = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Returns only once ChatDataManager holds this conversation's key and reports it as
        // decrypted.
        waitFor("the chat's key opened") { settle(); ChatDataManager.getEncryptionKey(ChatType.CONVERSATION, conversation.id)?.isDecrypted() == true }
        return Opened(activity, conversation.id, chatKey)
    }

    /** The file [picked] sent into [chat] from its attachment menu with [text], as the server holds it and its message. */
    private fun sendAndFetch(chat: Opened, picked: File, text: String): Pair<MessageState.Message, CloudStore.StubFile> {
        chat.activity.sendFile(picked, text)
        // Waits for a message in this conversation that carries at least one file id.
        waitFor("the file's message at the server") { synchronized(store.messages) { store.messages.messages.any { it.chatId == chat.conversationId && it.fileIds.isNotEmpty() } } }
        // The conversation held no message before, so single() holds. It throws if the send
        // produced more than one message.
        val sent = synchronized(store.messages) { store.messages.messages.single { it.chatId == chat.conversationId } }
        // The message must carry exactly one file id, and the cloud must hold exactly one file
        // with that id.
        return sent to synchronized(store) { store.cloud.files.single { it.id == sent.fileIds.single() } }
    }

    @Test
    fun fileFromTheChatScreenGoesEncryptedIntoTheConversation() {
        val chat = openEncryptedConversation("encattach")
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "minutes.txt").apply { writeText("Minutes of Monday") }
        val (sent, file) = sendAndFetch(chat, picked, "The minutes")

        // the server holds the file and its message encrypted with the chat's key
        assertEquals(listOf(true, true), listOf(sent.encrypted, file.encrypted))
        // The stored text decrypts with the test's copy of the chat key and the message's IV back
        // to the caption typed.
        assertEquals("The minutes", CryptoUtils.decryptText(sent.text, chat.chatKey, sent.iv))
        // The stored content differs from the file's plain text.
        assertNotEquals("Minutes of Monday", String(file.content))
    }

    @Test
    fun fileWithoutTextGoesIntoTheEncryptedConversation() {
        val chat = openEncryptedConversation("encnotext")
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "plan.txt").apply { writeText("Plan for Tuesday") }
        val (sent, file) = sendAndFetch(chat, picked, "")

        // no text to encrypt: the message carries the encrypted file alone
        assertEquals(listOf("", true), listOf(sent.text, file.encrypted))
    }

    @Test
    fun fileSharedAfterTheChatsRefreshGoesEncryptedIntoTheConversation() {
        val chat = openEncryptedConversation("encshare")
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "report.txt").apply { writeText("Report of Wednesday") }

        // another app shares a file; the share picker fetches the chats anew and Lena sends it into the conversation
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picked))
        // Another app's ACTION_SEND with the file as EXTRA_STREAM starts the share picker.
        val root = Robolectric.buildActivity(UploadActivity::class.java, intent).setup().get().findViewById<View>(android.R.id.content)
        // runCatching, because visibleView throws until the conversation's row is shown.
        waitFor("the conversation in the share picker") { settle(); runCatching { visibleView(root, "Lena and Tom encshare") }.isSuccess }
        (visibleView(root, "Lena and Tom encshare") as CheckBox).performClick()
        visibleView(root, "Send").performClick()

        // the refreshed chat kept its opened key: the file goes encrypted
        waitFor("the file's message at the server") { settle(); synchronized(store.messages) { store.messages.messages.any { it.chatId == chat.conversationId && it.fileIds.isNotEmpty() } } }
        val sent = synchronized(store.messages) { store.messages.messages.single { it.chatId == chat.conversationId } }
        // Exactly one message, with exactly one file, whose stored record is marked encrypted.
        assertEquals(true, synchronized(store) { store.cloud.files.single { it.id == sent.fileIds.single() }.encrypted })
    }

    @Test
    fun memberOpensTheEncryptedFileWithTheChatsKey() {
        val chat = openEncryptedConversation("encmember")
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "budget.txt").apply { writeText("Budget of Thursday") }
        val (_, stored) = sendAndFetch(chat, picked, "The budget")

        // Tom's app reads the file as the server lists it, opens its key with the chat's key (as its download does) and the content with it
        val file = de.weldetia.zennolin_api.model.cloud.File(ServerJsonObject(CloudRoutes.fileJson(stored).toString()))
        // The file carries exactly one key entry. Opening it with the chat key gives the file's
        // AES key, and the non-null assertion fails if it cannot be opened.
        val fileKey = file.encryptionKeys.single().open(chat.chatKey)!!
        // AES in CBC mode with PKCS5 padding, using the file's IV, turns the stored bytes back
        // into the plain text.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(fileKey.key, "AES"), IvParameterSpec(file.getIV())) }
        assertEquals("Budget of Thursday", String(cipher.doFinal(stored.content)))
    }
}
