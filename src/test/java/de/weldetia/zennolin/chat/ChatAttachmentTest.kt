/*
 * Sends a file into a one-to-one conversation. The path runs from the chat's attach button through
 * the system picker, the upload preview screen and the upload service, and the test then checks
 * the message and the stored file at the stub server. The companion's helpers are extensions that
 * other tests import. attach opens the menu dialog and clicks an item by its title.
 * startedForResult skips started intents until one matches. sendFile hands each result back to the
 * chat in the order Android would deliver it. A second test covers a cancelled pick and the cap of
 * thirty picked files.
 */
package de.weldetia.zennolin.chat

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.chat.main.attachment.UploadService
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A file sent into a conversation: the attachment menu's "File", the picker, the upload preview. */
@RunWith(RobolectricTestRunner::class)
class ChatAttachmentTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        /** Taps the chat input's attach button and the attachment menu's option [title]. */
        fun ChatActivity.attach(title: String) {
            chat().ibAttach.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The menu is the latest dialog once the looper is idle. The item is found by
            // comparing each adapter item's toString with [title], and first throws if nothing
            // matches.
            val menu = ShadowDialog.getLatestDialog() as AlertDialog
            val items = menu.listView.adapter
            val index = (0 until items.count).first { items.getItem(it).toString() == title }
            // performItemClick with a null view fires the list's item listener for that position,
            // as a tap would.
            menu.listView.performItemClick(null, index, index.toLong())
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** The next activity this screen started for a result that [matches] (others started before it are passed). */
        private fun Activity.startedForResult(matches: (Intent) -> Boolean): Intent? =
            generateSequence { shadowOf(this).nextStartedActivityForResult }.map { it.intent }.firstOrNull(matches)

        // A picker is recognised by its ACTION_GET_CONTENT action alone, not by a component.
        private fun Intent.isPicker() = action == Intent.ACTION_GET_CONTENT

        // The preview is matched by the explicit class name of its component.
        private fun Intent.isPreview() = component?.className == UploadPreviewActivity::class.java.name

        /** Sends [picked] with [text] as the user does: the menu's "File", the picker, the upload preview, the upload service. */
        fun ChatActivity.sendFile(picked: File, text: String) {
            fun settle() = shadowOf(Looper.getMainLooper()).idle()
            attach("File")
            // The !! makes the helper fail at once if the menu started no picker.
            val picker = startedForResult { it.isPicker() }!!
            shadowOf(this).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            settle()

            // the upload preview shows the file; its text goes with it
            val previewIntent = startedForResult { it.isPreview() }!!
            // The preview screen is built from the very intent the chat started, so it receives
            // the same extras.
            val preview = Robolectric.buildActivity(UploadPreviewActivity::class.java, previewIntent).setup().get()
            val root = preview.window.decorView
            // requestLayout before idling makes the preview's views get measured again, so that
            // visibleTexts can find the file name.
            waitFor("the previewed file") { root.requestLayout(); settle(); picked.name in visibleTexts(root) }
            preview.findViewById<android.widget.EditText>(R.id.et_message).setText(text)
            settle()
            preview.findViewById<android.view.View>(R.id.btn_send).performClick()
            // The send click finishes the preview. Its result code and result intent are then
            // passed back to the chat under previewIntent, the intent that requested them.
            waitFor("the preview's result") { settle(); preview.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
            shadowOf(this).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).resultIntent)
            settle()

            // the chat starts the upload service, as Android would
            val upload = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            // Robolectric only records startService, so the test checks that the recorded intent
            // targets UploadService and then runs the service itself, with flags 0 and start id 1.
            assertEquals(UploadService::class.java.name, upload.component!!.className)
            Robolectric.buildService(UploadService::class.java, upload).create().startCommand(0, 1)
        }
    }


    @Test
    fun pickedFileIsPreviewedUploadedAndSentIntoTheConversation() {
        // The app's API config receives the stub server's CA public key before the conversation
        // opens.
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        val company = store.addCompany("Attach Inc")
        val lena = store.addAccount("lena.attach@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.attach@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // The file is written to the app's cache directory, and its text is compared later with
        // the content stored at the server.
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "agenda.txt").apply { writeText("Budget at nine") }

        val activity = openConversation(lena, tom, company)
        activity.sendFile(picked, "The agenda")

        // Waits for any message of this conversation that carries a file id. The single calls
        // below also assert that only one message and one file id were sent.
        waitFor("the file's message at the server") { synchronized(store.messages) { store.messages.messages.any { it.chatId == conversation.id && it.fileIds.isNotEmpty() } } }
        val sent = synchronized(store.messages) { store.messages.messages.single { it.chatId == conversation.id } }
        val file = synchronized(store) { store.cloud.files.single { it.id == sent.fileIds.single() } }
        // The stored file must keep the picked file's name, be typed to this conversation, and
        // hold the picked bytes.
        assertEquals(listOf("The agenda", lena.id, "agenda.txt", "conversation", conversation.id, "Budget at nine"),
            listOf(sent.text, sent.senderId, file.name, file.type, file.typeId, String(file.content)))
        val chat = activity.chat()
        // layOut makes the message list bind its rows, so that the file name can appear among the
        // shown texts.
        waitFor("the file in the chat") { chat.messages.layOut(); settle(); "agenda.txt" in chat.shownTexts() }
    }

    @Test
    fun cancelledPickOpensNothingAndMoreThanThirtyFilesAreCutWithAWarning() {
        val company = store.addCompany("Attach Limit Inc")
        val lena = store.addAccount("lena.attachlimit@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.attachlimit@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        store.chats.addConversation(listOf(lena, tom))
        val activity = openConversation(lena, tom, company)

        activity.attach("File")
        // A cancelled result with null data must start no preview, which the assertNull below
        // checks.
        shadowOf(activity).receiveResult(activity.startedForResult { it.isPicker() }!!, Activity.RESULT_CANCELED, null)
        settle()
        assertNull(activity.startedForResult { it.isPreview() })

        // 31 files, one more than the cap of 30 checked below.
        val files = (1..31).map { File(RuntimeEnvironment.getApplication().cacheDir, "page$it.txt").apply { writeText("Page $it") } }
        val picked = Intent().apply {
            // The first URI creates the ClipData and the other 30 are added as items, the way a
            // multi-select result carries them.
            clipData = ClipData.newRawUri("", Uri.fromFile(files.first())).also { clip -> files.drop(1).forEach { clip.addItem(ClipData.Item(Uri.fromFile(it))) } }
        }
        activity.attach("File")
        shadowOf(activity).receiveResult(activity.startedForResult { it.isPicker() }!!, Activity.RESULT_OK, picked)
        settle()
        // The warning toast is the exceed string formatted with 30.
        assertEquals(activity.getString(R.string.upload_preview_exceed_waring, 30), ShadowToast.getTextOfLatestToast())
        val preview = activity.startedForResult { it.isPreview() }!!
        val previewed = androidx.core.content.IntentCompat.getParcelableArrayListExtra(preview, "UPLOAD_PREVIEW_PROVIDERS_KEY", FileProvider::class.java)!!
        // The preview receives exactly the first 30 files in their picked order, compared by URI
        // string; page31 is dropped.
        assertEquals(files.take(30).map { Uri.fromFile(it).toString() }, previewed.map { it.getIdentifier() })
    }
}
