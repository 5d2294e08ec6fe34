package de.weldetia.zennolin.chat

import android.os.Looper
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatAttachmentTest.Companion.sendFile
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.MessageDataTest
import de.weldetia.zennolin.fragments.main.ChatsTabTest.Companion.row
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import java.io.File
import java.security.SecureRandom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun fileFromTheChatScreenGoesEncryptedIntoTheConversation() {
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        val company = store.addCompany("Encrypted Attach Inc").apply { permissions += CompanyPermissionUtils.PERMISSION_ENCRYPTION }
        val lena = store.addAccount("lena.encattach@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        val tom = store.addAccount("tom.encattach@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = synchronized(store) { store.chats.addConversation(listOf(lena, tom), name = "Lena and Tom attach") }
        val chatKey = ByteArray(32).also(SecureRandom()::nextBytes)
        synchronized(store) { store.messages.chatKeys[conversation.id] = chatKey }
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "minutes.txt").apply { writeText("Minutes of Monday") }

        // a new user opens the encrypted conversation from the chats tab and sends a file from its attachment menu
        val main = MessageDataTest().logInMakingKeyPair(lena.email, "secret")
        waitFor("the conversation") { settle(); main.row(1, "Lena and Tom attach") != null }
        main.row(1, "Lena and Tom attach")!!.performClick()
        val activity = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor("the chat's key opened") { settle(); ChatDataManager.getEncryptionKey(ChatType.CONVERSATION, conversation.id)?.isDecrypted() == true }
        activity.sendFile(picked, "The minutes")

        // the server holds the file and its message encrypted with the chat's key
        waitFor("the file's message at the server") { synchronized(store.messages) { store.messages.messages.any { it.chatId == conversation.id && it.fileIds.isNotEmpty() } } }
        val sent = synchronized(store.messages) { store.messages.messages.single { it.chatId == conversation.id } }
        val file = synchronized(store) { store.cloud.files.single { it.id == sent.fileIds.single() } }
        assertEquals(listOf(true, true), listOf(sent.encrypted, file.encrypted))
        assertEquals("The minutes", CryptoUtils.decryptText(sent.text, chatKey, sent.iv))
        assertNotEquals("Minutes of Monday", String(file.content))
    }
}
