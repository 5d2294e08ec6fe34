/*
 * Opens a cloud file's info dialog through CloudTabTest.openFileInfo and checks what the offline
 * switch and the save button do with the file's bytes. The content is seeded into the stub
 * server's store. The offline test reads the device copy back through FileSourceProvider. The save
 * test registers a buffer in Robolectric's content resolver for the document the user would pick
 * and compares what the app wrote there.
 */
package de.weldetia.zennolin.cloud

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.cloud.CloudTabTest.Companion.openFileInfo
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.file_handling.file_provider.FileSourceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import kotlin.random.Random

/** A cloud file's info page, opened from the files tab: made available offline, and saved where the user picks. */
@RunWith(RobolectricTestRunner::class)
class CloudFileInfoTest {
    /**
     * A getter, so each access reads the store of the server StartTestSupport currently holds.
     */
    private val store get() = StartTestSupport.server.store

    @Test
    fun fileMadeAvailableOfflineHasTheServersBytesOnTheDevice() {
        val dora = store.addAccount("dora.offline@example.org", "secret")
        // A Random with a fixed seed gives the same 40,000 bytes on every run, so a mismatch can
        // be reproduced.
        val content = Random(11).nextBytes(40_000)
        val file = store.cloud.addFile(dora, "scan.bin", content)
        val screen = openFileInfo(dora.email, "scan.bin")
        val state = screen.findViewById<TextView>(R.id.tv_offline)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_local_info).visibility)
        // Before the switch is used, the info page reports no copy on the device.
        assertEquals("No", state.text.toString())

        screen.findViewById<View>(R.id.layout_offline).performClick()
        waitFor("the file on the device") { state.text.toString() == "Yes" }
        // The local row is looked up by the server's file id; it is what FileSource needs to find
        // the device copy.
        val row = CloudRepository.getFiles(longArrayOf(file.id)).single()
        // read from the device's copy only (no download), off the main thread as the app reads it
        val onDevice = runBlocking(Dispatchers.IO) { FileSourceProvider(FileSource(row), false).openInputStream(screen, false)?.use { it.readBytes() } }
        assertArrayEquals(content, onDevice)
    }

    @Test
    fun savedFileIsWrittenWhereTheUserPicks() {
        val emil = store.addAccount("emil.save@example.org", "secret")
        store.cloud.addFile(emil, "budget.txt", "Budget 2026".toByteArray())
        val screen = openFileInfo(emil.email, "budget.txt")

        screen.findViewById<View>(R.id.btn_save).performClick()
        // Saving starts ACTION_CREATE_DOCUMENT asynchronously. peek leaves the request in place,
        // so the next line can still take it.
        waitFor("the save screen") { shadowOf(screen).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_CREATE_DOCUMENT }
        val asked = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals("budget.txt", asked.getStringExtra(Intent.EXTRA_TITLE))
        val picked = Uri.parse("content://documents.test/budget.txt")
        val written = ByteArrayOutputStream()
        // With a stream registered for the picked URI, whatever the app writes to that URI lands
        // in the in-memory buffer.
        shadowOf(screen.contentResolver).registerOutputStream(picked, written)
        // Answers the save request as if the user had picked that document.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, Intent().setData(picked))

        // The content is ASCII, so comparing the buffer decoded as a string is enough to check the
        // bytes.
        waitFor("the file's content saved") { written.toString() == "Budget 2026" }
    }
}
