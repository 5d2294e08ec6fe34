package de.weldetia.zennolin.picker.share

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.CheckBox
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

/** A file another app shares (ACTION_SEND) goes into the chat picked in the share picker. */
@RunWith(RobolectricTestRunner::class)
class ShareIntoChatTest {
    private val store get() = StartTestSupport.server.store

    @Test
    fun fileSharedFromAnotherAppIsSentIntoThePickedChat() {
        val company = store.addCompany("Share Inc")
        val lena = store.addAccount("lena.sharein@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        val tom = store.addAccount("tom.sharein@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom), name = "Lena and Tom")
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        openMainScreen(lena.email, company)
        val content = "Minutes of the meeting".toByteArray()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "minutes.txt").apply { writeBytes(content) }

        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        val upload = Robolectric.buildActivity(UploadActivity::class.java, intent).setup().get()
        val root = upload.findViewById<android.view.View>(android.R.id.content)
        waitFor("the chat in the share picker") { shadowOf(Looper.getMainLooper()).idle(); runCatching { visibleView(root, "Lena and Tom") }.isSuccess }
        (visibleView(root, "Lena and Tom") as CheckBox).performClick()
        visibleView(root, "Send").performClick()

        waitFor("the shared message") { shadowOf(Looper.getMainLooper()).idle(); store.messages.messages.any { it.chatId == conversation.id && it.fileIds.isNotEmpty() } }
        val sent = store.messages.messages.single { it.chatId == conversation.id }
        val stored = store.cloud.files.single { it.id == sent.fileIds.single() }
        assertEquals("minutes.txt", stored.name)
        assertEquals("conversation" to conversation.id, stored.type to stored.typeId)
        assertArrayEquals(content, stored.content)
        // the share into one chat opens it
        waitFor("the chat") { shadowOf(Looper.getMainLooper()).idle(); upload.isFinishing }
        val started = generateSequence { shadowOf(upload).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertTrue(started.toString(), ChatActivity::class.java.name in started)
    }
}
