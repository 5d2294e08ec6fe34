package de.weldetia.zennolin.chat

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import de.weldetia.stubs.server.CloudStore
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.Shadows.shadowOf

/** A file message in a conversation: shown as the file's row, opened (downloaded) with a tap. */
@RunWith(RobolectricTestRunner::class)
class ChatFileTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** The device is on a Wi-Fi network with internet (not metered): files load without asking. */
    private fun onWifi() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @Test
    fun partnersFileIsShownInTheChatAndOpensWithItsContent() {
        onWifi()
        val company = store.addCompany("File Inc").apply { permissions += "file_export" }
        val lena = store.addAccount("lena.file@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.file@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val notes = store.cloud.add { id ->
            CloudStore.StubFile(id, "notes.txt", false, 0, "conversation", conversation.id, tom.id, "Meeting at ten".toByteArray())
        }
        store.messages.add("conversation", conversation.id, tom.id, "", false, "", fileIds = listOf(notes.id))

        val activity = openConversation(lena, tom, company)
        val chat = activity.chat()
        waitFor("Tom's file") { chat.messages.layOut(); settle(); "notes.txt" in chat.shownTexts() }
        assertTrue(chat.shownTexts().toString(), chat.shownTexts().any { it.startsWith("TXT | ") })

        // a tap on the file's row downloads it and hands it to a viewer
        (visibleView(chat.messages, "notes.txt").parent.parent as View).performClick()
        var viewer: Intent? = null
        waitFor("the viewer") {
            settle()
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.let { viewer = it }
            viewer != null
        }
        assertEquals("text/plain", viewer!!.type)
        assertEquals("notes.txt", viewer!!.data!!.lastPathSegment)
        val downloaded = Config.getDownloadsDirectory().walk().single { it.name == "notes.txt" }
        assertEquals("Meeting at ten", downloaded.readText())
    }
}
