/*
 * Drives the chat attachment flow end to end under Robolectric with two files picked at once. The
 * conversation activity asks for content and gets both file URIs in one ClipData. It then starts
 * the upload preview, and the preview's send result goes back to the conversation. The
 * conversation starts upload services, which the test runs by hand. The stub server's store
 * supplies the setup (company, accounts, conversation) and holds the outcome that is checked. The
 * main looper is idled after each hand-off so the app handles it.
 */
package de.zennolin.messenger.media_handling.upload_preview

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ChatAttachmentTest.Companion.attach
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.chat.main.attachment.UploadService
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Several picked files: the upload preview's list of them, all sent into the conversation. */
@RunWith(RobolectricTestRunner::class)
class UploadPreviewListTest {
    /**
     * Evaluated on each access, so every use reads the store StartTestSupport.server holds at that
     * moment.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Runs every task queued on the main looper now; the app's reactions to clicks and results
     * below only happen through this.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Drains this activity's queue of activities started for a result and returns the first intent
     * that matches, or null. Intents before the match are dropped. Because the sequence is lazy,
     * intents after the match stay queued for a later call.
     */
    private fun Activity.startedForResult(matches: (Intent) -> Boolean): Intent? =
        generateSequence { shadowOf(this).nextStartedActivityForResult }.map { it.intent }.firstOrNull(matches)

    @Test
    fun severalPickedFilesAreListedAndAllSent() {
        // Hands the app the stub server's CA public key before any login happens.
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        val company = store.addCompany("Preview List Inc")
        val lena = store.addAccount("lena.previewlist@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.previewlist@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // Two small text files in the app's cache dir; their names and texts are what the server
        // must end up holding.
        val files = listOf("minutes.txt" to "Met at ten", "budget.txt" to "Spend less")
            .map { (name, text) -> File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText(text) } }

        val activity = openConversation(lena, tom, company)
        activity.attach("File")
        val picked = Intent().apply {
            // Both URIs travel in ClipData items, one per file, and no data URI is set on the
            // intent.
            clipData = ClipData.newRawUri("", Uri.fromFile(files[0])).also { it.addItem(ClipData.Item(Uri.fromFile(files[1]))) }
        }
        // Answers the picker request with RESULT_OK and the two URIs; the !! fails the test if the
        // app never asked for content.
        shadowOf(activity).receiveResult(activity.startedForResult { it.action == Intent.ACTION_GET_CONTENT }!!, Activity.RESULT_OK, picked)
        settle()

        // the list shows both files; its send button sends them all
        val previewIntent = activity.startedForResult { it.component?.className == UploadPreviewActivity::class.java.name }!!
        // Built from the intent the conversation started, so the preview gets the same two URIs.
        val preview = Robolectric.buildActivity(UploadPreviewActivity::class.java, previewIntent).setup().get()
        val root = preview.window.decorView
        // Requesting layout and idling each poll lets the list bind its rows before their texts
        // are read.
        waitFor("the listed files") { root.requestLayout(); settle(); visibleTexts(root).containsAll(listOf("minutes.txt", "budget.txt")) }
        preview.findViewById<android.view.View>(R.id.send_fab).performClick()
        // The preview finishes once it has set its result.
        waitFor("the preview's result") { settle(); preview.isFinishing }
        // Passes the preview's result intent to the conversation as its activity result.
        shadowOf(activity).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).resultIntent)
        settle()

        // Robolectric only records started services, so each UploadService start is run here
        // through create and startCommand.
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .filter { it.component?.className == UploadService::class.java.name }
            .forEach { Robolectric.buildService(UploadService::class.java, it).create().startCommand(0, 1) }
        // Counting fileIds across messages accepts one message per file or both files in one
        // message.
        waitFor("both files' messages at the server") {
            // Read under the message list's lock, since it changes while the test waits.
            synchronized(store.messages) { store.messages.messages.filter { it.chatId == conversation.id }.sumOf { it.fileIds.size } == 2 }
        }
        val sent = synchronized(store.messages) { store.messages.messages.filter { it.chatId == conversation.id }.flatMap { it.fileIds } }
            .map { id -> synchronized(store) { store.cloud.files.single { it.id == id } } }
        // Compared as sets, so the order in which the uploads arrive doesn't matter.
        assertEquals(setOf("minutes.txt" to "Met at ten", "budget.txt" to "Spend less"), sent.map { it.name to String(it.content) }.toSet())
    }
}
