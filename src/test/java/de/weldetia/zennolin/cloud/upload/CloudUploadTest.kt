/*
 * Covers uploads from the files tab. uploadFromFilesTab logs in, opens the tab and optionally
 * enters a folder. It then taps the upload menu item and answers the document picker with a file
 * written to the app's cache directory. One test checks that the upload lands in the shown folder
 * with identical bytes, is marked as kept on the device, and downloads back unchanged through
 * FileTransferManager. The other sets the account's quota to zero and expects the cloud-full
 * dialog with nothing stored.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin.cloud.CloudTabTest.Companion.logIn
import de.weldetia.zennolin.cloud.CloudTabTest.Companion.shownTitles
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.interfaces.DownloadListener
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The files tab's upload: a picked file goes into the folder shown, and comes back the same. */
@RunWith(RobolectricTestRunner::class)
class CloudUploadTest {
    private val store get() = StartTestSupport.server.store

    /** Logs [email] in, opens the files tab and picks [file] for an upload into folder [folder]. */
    private fun uploadFromFilesTab(email: String, folder: String?, file: File): Pair<MainActivity, RecyclerView> {
        // The stub server's CA public key is set in APIConfig before the app starts.
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        StartTestSupport.launch()
        logIn(email)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectDrawerIdentifierWithDefaults(MainActivity.DrawerIdentifier.FILES)
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        // A null folder uploads into the root. Otherwise the folder's row is found by its title;
        // the wait first ensures indexOf will not return -1.
        if (folder != null) {
            waitFor("the root folder") { list.shownTitles().contains(folder) }
            list.getChildAt(list.shownTitles().indexOf(folder)).performClick()
            // An opened folder lists itself first, so its title heading the list shows the folder
            // is open.
            waitFor("the opened folder") { list.shownTitles().firstOrNull() == folder }
        }
        // clickMenuItem returns true only if the activity handled the upload item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.cloud_upload))
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return main to list
    }

    /**
     * Writes the content into the app's cache directory, replacing any earlier file with the same
     * name.
     */
    private fun tempFile(name: String, content: ByteArray): File =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(content) }

    @Test
    fun fileIsUploadedIntoTheFolderAndDownloadedBackWithTheSameBytes() {
        val anna = store.addAccount("anna.upload@example.org", "secret")
        val docs = store.cloud.addFolder(anna, "Docs")
        // A Random with a fixed seed gives the same 300,000 bytes on every run.
        val content = Random(7).nextBytes(300_000)
        val (_, list) = uploadFromFilesTab(anna.email, "Docs", tempFile("data.bin", content))

        waitFor("the uploaded file in the folder") { list.shownTitles() == listOf("Docs", "data.bin") }
        // The uploaded file stays on the device, and its row marks it so.
        waitFor("the mark of the local copy") { list.getChildAt(1).findViewById<View>(R.id.sc_row_trailing_icon).visibility == View.VISIBLE }
        val stored = synchronized(store) { store.cloud.files.single { it.name == "data.bin" } }
        assertEquals(docs.id, stored.parentId)
        // The server must hold the file under the opened folder with the exact uploaded bytes.
        assertArrayEquals(content, stored.content)

        val row = runBlocking { CloudRepository.getFiles(longArrayOf(stored.id)).single() }
        // Files left in the downloads directory by earlier work are removed before the download
        // starts.
        File(de.weldetia.zennolin.globals.Config.getDownloadsDirectory(), "").listFiles()?.forEach { it.delete() }
        var downloaded: Result<File>? = null
        // The listener stores either outcome in downloaded, and waitFor polls until one of them
        // arrives.
        FileTransferManager.downloadFile(FileSource(row), false, false, true, object : DownloadListener {
            override fun onDownloadFinished(file: File) {
                downloaded = Result.success(file)
            }

            override fun onDownloadFailed(throwable: Throwable) {
                downloaded = Result.failure(throwable)
            }
        })
        waitFor("the download") { downloaded != null }
        // getOrThrow rethrows a failed download's cause, so a failure is reported with its own
        // error rather than as a byte mismatch.
        assertArrayEquals(content, downloaded!!.getOrThrow().readBytes())
    }

    @Test
    fun fullCloudShowsTheCloudFullWarningAndUploadsNothing() {
        val ben = store.addAccount("ben.upload@example.org", "secret")
        // A quota of zero means any file exceeds the account's space.
        store.cloud.setQuota(ben, 0)
        uploadFromFilesTab(ben.email, null, tempFile("big.txt", "does not fit".toByteArray()))

        waitFor("the cloud-full warning") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        // The dialog's message must be the app's cloud-full string, and the store must hold no
        // file with that name.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload_cloud_full), message)
        assertTrue(synchronized(store) { store.cloud.files.none { it.name == "big.txt" } })
    }
}
