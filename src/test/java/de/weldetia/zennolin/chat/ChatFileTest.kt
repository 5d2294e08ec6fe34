package de.weldetia.zennolin.chat

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import de.weldetia.stubs.server.CloudStore
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.adapter.ChatAdapter
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.start.StartTestSupport
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.media_handling.viewers.TextFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import de.zennolin.messenger.error.ActionCancelledException
import de.zennolin.messenger.error.TranslatedResultUtils
import org.robolectric.Shadows.shadowOf

/** A file message in a conversation: shown as the file's row, opened (downloaded) with a tap. */
@RunWith(RobolectricTestRunner::class)
class ChatFileTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** The device is on a Wi-Fi network with internet (not metered): files load without asking. */
    private fun onWifi() = onNetwork(ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI)

    /** The device is on a mobile network with internet (metered): a download is asked for first. */
    private fun onMobileNetwork() = onNetwork(ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR)

    private fun onNetwork(type: Int, transport: Int) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        )
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(transport)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * The tests' starts of the app share one JVM, and `Config` keeps the files directory of the
     * first start that read it, as a process keeps its own; the manifest's file provider is given
     * that start's downloads directory too, so a downloaded file is handed to a viewer as in one
     * process.
     */
    private fun fileProviderOfConfigsDirectory() {
        val strategyClass = Class.forName("androidx.core.content.FileProvider\$SimplePathStrategy")
        val strategy = strategyClass.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(AUTHORITY)
        strategyClass.getDeclaredMethod("addRoot", String::class.java, java.io.File::class.java).apply { isAccessible = true }
            .invoke(strategy, "downloads", Config.getDownloadsDirectory())
        @Suppress("UNCHECKED_CAST")
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<String, Any>
        synchronized(cache) { cache[AUTHORITY] = strategy }
    }

    private companion object {
        const val AUTHORITY = "de.weldetia.zennolin.fileprovider"
    }

    /**
     * Tom sends Lena (of a company permitting [permissions]) a message of [type] with the file
     * [fileName] ([content]) of their conversation; Lena opens the conversation and sees the file.
     */
    private fun partnersFile(name: String, fileName: String, content: ByteArray, type: String, vararg permissions: String): ChatActivity {
        onWifi()
        fileProviderOfConfigsDirectory()
        val company = store.addCompany("$name Inc").apply { this.permissions += permissions }
        val lena = store.addAccount("lena.$name@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.$name@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val file = store.cloud.add { id ->
            CloudStore.StubFile(id, fileName, false, 0, "conversation", conversation.id, tom.id, content)
        }
        store.messages.add("conversation", conversation.id, tom.id, "", false, "", fileIds = listOf(file.id), type = type)
        Config.getDownloadsDirectory().listFiles()?.forEach { it.deleteRecursively() }

        val activity = openConversation(lena, tom, company)
        val chat = activity.chat()
        waitFor("Tom's file") { chat.messages.layOut(); settle(); fileName in chat.shownTexts() }
        waitFor("the company's permissions") { Settings.get().permissionSettings.permissions == company.permissions }
        return activity
    }

    /** Lena taps Tom's file [fileName] ("Meeting at ten"), shown with its type and size. */
    private fun tapPartnersFile(name: String, fileName: String, vararg permissions: String): ChatActivity {
        val activity = partnersFile(name, fileName, "Meeting at ten".toByteArray(), "text", *permissions)
        val chat = activity.chat()
        val type = fileName.substringAfterLast('.').uppercase()
        assertTrue(chat.shownTexts().toString(), chat.shownTexts().any { it.startsWith("$type | ") })
        (visibleView(chat.messages, fileName).parent.parent as View).performClick()
        return activity
    }

    @Test
    fun partnersFileIsShownInTheChatAndOpensWithItsContent() {
        val activity = tapPartnersFile("file", "notes.pdf", "file_export")

        // the file is downloaded and handed to a viewer
        var viewer: Intent? = null
        waitFor("the viewer") {
            settle()
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.let { viewer = it }
            viewer != null
        }
        assertEquals("application/pdf", viewer!!.type)
        assertEquals("notes.pdf", viewer!!.data!!.lastPathSegment)
        val downloaded = Config.getDownloadsDirectory().walk().single { it.name == "notes.pdf" }
        assertEquals("Meeting at ten", downloaded.readText())
    }

    /** Native graphics: the viewer measures the text off the main thread (PrecomputedText), which needs the real text layout. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun partnersTextFileOpensInTheTextViewerWithItsText() {
        val activity = tapPartnersFile("textfile", "notes.txt")

        // a text file opens in the app's own viewer, whatever the company's file export
        var viewer: Intent? = null
        waitFor("the text viewer") {
            settle()
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == TopBarActivity::class.java.name }?.let { viewer = it }
            viewer != null
        }
        // as Android hands it to the other screen: parcelled
        val parcel = Parcel.obtain().apply { viewer!!.writeToParcel(this, 0); setDataPosition(0) }
        val screen = Robolectric.buildActivity(TopBarActivity::class.java, Intent.CREATOR.createFromParcel(parcel)).setup().get()
        assertTrue(screen.supportFragmentManager.fragments.any { it is TextFragment })
        val text = screen.findViewById<TextView>(R.id.tvFileView)
        waitFor("the file's text") { settle(); text.text.toString() == "Meeting at ten\n" }
    }

    @Test
    fun aDownloadConfirmedOnAMobileNetworkOpensTheFileWithoutACancelNotice() {
        val activity = partnersFile("metered", "notes.pdf", "Meeting at ten".toByteArray(), "text", "file_export")
        onMobileNetwork()
        (visibleView(activity.chat().messages, "notes.pdf").parent.parent as View).performClick()

        waitFor("the download question") { settle(); ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        waitFor("the viewer") {
            settle()
            generateSequence { shadowOf(activity).nextStartedActivity }.any { it.action == Intent.ACTION_VIEW }
        }
        assertFalse(ShadowToast.showedToast(TranslatedResultUtils.translate(ActionCancelledException(), activity)))
    }

    @Test
    fun withoutTheCompanysFileExportTheFileIsNotOpened() {
        val activity = tapPartnersFile("noexport", "notes.pdf")

        waitFor("the refusal") { settle(); ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(activity.getString(R.string.notallowed_fileexport), message)
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
        assertTrue(Config.getDownloadsDirectory().walk().none { it.name == "notes.pdf" })
    }

    @Test
    fun partnersAudioMessageShowsAsAudioAndPlays() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        var player: ShadowMediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val activity = partnersFile("audio", "voice.m4a", ByteArray(256) { it.toByte() }, "audio")
        val chat = activity.chat()

        // the audio bubble: its play button, its seek bar; the file is loaded as it is shown
        val row = visibleView(chat.messages, "voice.m4a").parent.parent as View
        val bubble = (chat.messages.adapter as ChatAdapter).findByMessageId(synchronized(store.messages) { store.messages.messages.last { it.type == "audio" }.id }) as ChatMessageModel
        val audio = bubble.filesAdapter!!.getItems().single() as AudioFileMessageModel
        assertTrue(row.findViewById<View>(R.id.audio_seek_bar).isShown)
        // a click while the file is still being fetched is ignored, and the loaded flag is set before that ends
        waitFor("the loaded audio file") { settle(); audio.isAudioFileLoaded && !audio.isGettingFile }

        row.findViewById<View>(R.id.file_icon).performClick()
        waitFor("the playing audio") { settle(); audio.isAudioPlaying }
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        assertEquals(R.drawable.ic_pause_filled, audio.playIconRes)
    }
}
