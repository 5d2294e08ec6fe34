/*
 * One test: Lena shares an image into an encrypted conversation through the share picker. The
 * server must then hold the file and its preview encrypted, with the preview differing from the
 * plain thumbnail. Tom, with his own RSA key pair and the chat key sealed for him, must be able to
 * decrypt the message his device was notified of. The decrypted caption must match, and the
 * decrypted preview must equal the thumbnail loadThumbnail makes from the plain image. Tom's side
 * is played by a TestDevice and by the app's model classes, not by a second app.
 */
package de.weldetia.zennolin.chat

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import de.weldetia.stubs.server.MessageRoutes
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.MessageDataTest
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.loadThumbnail
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.chat.extensions.decryptMessage
import de.zennolin.messenger.chat.extensions.hasEncryptedContent
import de.zennolin.messenger.activities.UploadActivity
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider
import java.io.File
import java.security.SecureRandom
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An image shared into an encrypted conversation: its preview reaches the server sealed and opens for the other member. */
@RunWith(RobolectricTestRunner::class)
class EncryptedFilePreviewTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun imagePreviewIsSealedAtTheServerAndOpensForTheOtherMember() {
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        val company = store.addCompany("Preview Inc").apply { permissions += CompanyPermissionUtils.PERMISSION_ENCRYPTION }
        val lena = store.addAccount("lena.preview@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        val tom = store.addAccount("tom.preview@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        // A 2048-bit pair for Tom. The public half goes onto his account as PEM, and the private
        // half opens the chat key sealed for him at the end.
        val tomKeys = CryptoUtils.generateKeyPair(2048)!!
        tom.publicKey = CryptoUtils.toPem(tomKeys.public)
        // Lena's first login makes her key pair
        MessageDataTest().logInMakingKeyPair(lena.email, "secret")
        val conversation = store.chats.addConversation(listOf(lena, tom), name = "Lena and Tom")
        val chatKey = ByteArray(32).also(SecureRandom()::nextBytes)
        store.messages.chatKeys[conversation.id] = chatKey
        val tomsDevice = TestDevice(store.openSession(tom), "toms-preview-device")
        val app = RuntimeEnvironment.getApplication()
        val picked = File(app.cacheDir, "photo.png").apply {
            // A 40×30 red PNG written to the cache directory and used as the shared image.
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The thumbnail the app makes from the plain image. It is the reference both for the
        // sealed preview, which must differ, and for Tom's decrypted one, which must match.
        val plainPreview = runBlocking { loadThumbnail(UriFileProvider(Uri.fromFile(picked)), app) }!!

        // another app shares the image; Lena sends it into the conversation with a comment
        val intent = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picked))
        val root = Robolectric.buildActivity(UploadActivity::class.java, intent).setup().get().findViewById<View>(android.R.id.content)
        waitFor("the conversation in the share picker") { settle(); runCatching { visibleView(root, "Lena and Tom") }.isSuccess }
        // the picker fetched the chats anew, their keys sealed; Tom writes, and Lena's app opens the chat's key to read it
        val (text, iv) = CryptoUtils.encryptText("Hi Lena", chatKey)!!
        TestDevice.post("/message/send", mapOf("client_key" to store.openSession(tom), "chat_type" to "conversation",
            "chat_id" to conversation.id.toString(), "text" to text, "encrypted" to "1", "iv" to iv))
        // The picker row is only selected once the app holds this chat's key decrypted.
        waitFor("the chat's key opened") { settle(); ChatDataManager.getEncryptionKey(ChatType.CONVERSATION, conversation.id)?.isDecrypted() == true }
        (visibleView(root, "Lena and Tom") as CheckBox).performClick()
        // Collects every EditText under a view. single() on the next line needs the picker to show
        // exactly one, the comment field.
        fun edits(view: View): List<EditText> = if (view is EditText) listOf(view) else
            (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { edits(group.getChildAt(it)) } }.orEmpty()
        edits(root).single().setText("The photo")
        visibleView(root, "Send").performClick()

        // the server holds the file and its preview sealed
        waitFor("the file's message at the server") { settle(); store.messages.messages.any { it.chatId == conversation.id && it.fileIds.isNotEmpty() } }
        // Lena's single message in the conversation, and the cloud file its single file id names.
        val file = store.cloud.files.single { it.id == store.messages.messages.single { it.chatId == conversation.id && it.senderId == lena.id }.fileIds.single() }
        assertTrue(file.encrypted && file.preview.isNotEmpty())
        assertNotEquals(plainPreview, file.preview)

        // Tom's copy of the message opens with his copy of the chat key, its file's preview too
        fun lenasMessage() = tomsDevice.receivedAll("notified").map { it.getJSONObject("message") }.firstOrNull { it.getJSONObject("sender").getLong("id") == lena.id }
        waitFor("Lena's message at Tom's device") { lenasMessage() != null }
        tomsDevice.close()
        val received = Message(ServerJsonObject(lenasMessage().toString()))
        // Wraps the chat key sealed for Tom. decrypt with his private key returns true when the
        // key was opened.
        val tomsKey = ChatEncryptionKey(MessageRoutes.sealedChatKey(store, conversation.id, tom.id)!!, conversation.id, ChatType.CONVERSATION)
        assertTrue(tomsKey.decrypt(tomKeys.private))
        // decryptMessage returns true when the message was opened. After that its text and its
        // file's preview read as plain values.
        assertTrue(received.decryptMessage(tomsKey))
        assertEquals(listOf("The photo", plainPreview), listOf(received.text, received.files.single().preview))
        // Nothing encrypted is left in the message once it has been decrypted.
        assertFalse(received.hasEncryptedContent())
    }
}
