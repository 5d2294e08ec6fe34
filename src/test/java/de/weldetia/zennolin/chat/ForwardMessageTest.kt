package de.weldetia.zennolin.chat

import android.app.Activity
import android.os.Looper
import android.widget.CheckBox
import de.weldetia.stubs.server.CloudStore
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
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

/** A message of the conversation screen forwarded into another chat through the share picker. */
@RunWith(RobolectricTestRunner::class)
class ForwardMessageTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun forwardedMessageReachesThePickedChat() {
        val company = store.addCompany("Forward Inc")
        val lena = store.addAccount("lena.forward@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.forward@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val rita = store.addAccount("rita.forward@example.org", "secret", firstName = "Rita", lastName = "Roth", company = company)
        val withTom = store.chats.addConversation(listOf(lena, tom), name = "Lena and Tom")
        val withRita = store.chats.addConversation(listOf(lena, rita), name = "Lena and Rita")
        val agenda = store.cloud.add { CloudStore.StubFile(it, "agenda.pdf", false, 0, "conversation", withTom.id, tom.id, "%PDF".toByteArray()) }
        store.messages.add("conversation", withTom.id, tom.id, "Board meeting at 3", false, "", fileIds = listOf(agenda.id))
        val ritasDevice = TestDevice(store.openSession(rita), "rita-forward-device")

        val activity = openConversation(lena, tom, company)
        waitFor("Tom's message") { settle(); activity.chat().shownTexts().containsAll(listOf("Board meeting at 3", "agenda.pdf")) }
        with(MessageActionsTest()) { activity.act("Board meeting at 3", "Forward") }

        var started: android.content.Intent? = null
        waitFor("the share picker") { settle(); started = shadowOf(activity).peekNextStartedActivityForResult()?.intent; started != null }
        val picker = Robolectric.buildActivity(FullscreenTopbarDialog::class.java, started).setup().get()
        val root = picker.findViewById<android.view.View>(android.R.id.content)
        waitFor("the chats in the share picker") { settle(); runCatching { visibleView(root, "Lena and Rita") }.isSuccess }
        (visibleView(root, "Lena and Rita") as CheckBox).performClick()
        visibleView(root, "Send").performClick()

        waitFor("the forwarded message at the server") { settle(); store.messages.messages.any { it.chatId == withRita.id } }
        val forwarded = store.messages.messages.single { it.chatId == withRita.id }
        assertEquals(listOf("Board meeting at 3", lena.id, listOf(agenda.id)), listOf(forwarded.text, forwarded.senderId, forwarded.fileIds))
        // Rita is told, and she may fetch the file, which stays in the storage of Lena's chat with Tom
        waitFor("Rita told") { ritasDevice.received("notified") != null }
        val told = ritasDevice.received("notified")!!.getJSONObject("message")
        assertEquals(listOf("Board meeting at 3", "agenda.pdf"), listOf(told.getString("text"), told.getJSONArray("files").getJSONObject(0).getString("name")))
        val download = java.net.URL(StartTestSupport.server.baseUrl + "/file/download").openConnection() as java.net.HttpURLConnection
        download.doOutput = true
        download.outputStream.use { it.write("client_key=${store.openSession(rita)}&file_id=${agenda.id}".toByteArray()) }
        assertEquals("%PDF", download.inputStream.use { String(it.readBytes()) })
        ritasDevice.close()

        // the share into one chat opens it
        waitFor("the picker closed") { settle(); picker.isFinishing }
        shadowOf(activity).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertTrue(opened.toString(), ChatActivity::class.java.name in opened)
    }
}
