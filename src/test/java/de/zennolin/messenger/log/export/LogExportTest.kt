/*
 * Tests the log export sheet through Sheet, a small LogExportUI host on the MainActivity of a
 * logged-in account. Sheet inflates the sheet's binding, binds a LogExportationDialogModel and
 * wires the export button to startExport. setExportEnabled and dismiss record into that model and
 * into the dismissed flag, which the tests read. Each test writes a crash log with the app's
 * writer, taps the sheet's controls, then checks toasts, the log file and the server's cloud
 * store. The error directory is emptied before each test, so only that test's log is exported.
 */
package de.zennolin.messenger.log.export

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import de.weldetia.stubs.server.StubStore
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.cloud.CloudTabTest
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.databinding.SheetExportLogBinding
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.utils.SystemUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.enums.Type
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The log export sheet (sheet_export_log with LogExportUI and LogExportViewModel). No screen of
 * the app opens it, so the test hosts it as a sheet would: the binding bound to its model, the
 * export button starting the export, in the main screen of a logged-in account.
 */
@RunWith(RobolectricTestRunner::class)
class LogExportTest {
    private val store get() = StartTestSupport.server.store

    private class Sheet(private val activity: FragmentActivity) : LogExportUI {
        val binding: SheetExportLogBinding = SheetExportLogBinding.inflate(activity.layoutInflater)
        var dismissed = false
        override val context: Context get() = activity
        /**
         * ViewModelProvider on the activity gives the activity-scoped LogExportViewModel.
         */
        override val viewModel = ViewModelProvider(activity)[LogExportViewModel::class.java]
        override val lifecycleOwner: LifecycleOwner = activity
        override var listener: LogExportUI.LogExportListener? = null
        override var dialogModel = LogExportationDialogModel()
        override lateinit var permissionLauncher: ActivityResultLauncher<String>
        override fun setCancelable(cancelable: Boolean) {}
        /**
         * Disabling marks an export in progress and enabling ends it. The bound button follows the
         * model, as the test's disabled check after the tap shows.
         */
        override fun setExportEnabled(enabled: Boolean) {
            dialogModel.isExportEnabled = enabled
            dialogModel.exportInProgress = !enabled
        }
        override fun dismiss() {
            dismissed = true
        }

        init {
            binding.model = dialogModel
            binding.btnExport.setOnClickListener { startExport(activity) }
            // Executes pending bindings so the views show the model's initial state before any
            // click.
            binding.executePendingBindings()
        }
    }

    /** A crash's error log, written as the app's crash handler writes it. */
    private fun crashLog(activity: MainActivity, message: String): java.io.File =
        Config.getErrorLogFile().also { SystemUtils.writeExceptionToFile(activity, it, IllegalStateException(message)) }

    private fun openSheet(account: StubStore.Account): Pair<MainActivity, Sheet> {
        // the server's signing key, which the app knows (as CloudUploadTest does)
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        // The app is launched before logIn, and both happen before MainActivity is built.
        StartTestSupport.launch()
        CloudTabTest.logIn(account.email)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main to Sheet(main)
    }

    @Before
    fun noEarlierErrorLogs() {
        // listFiles() returns null if the directory doesn't exist; the safe call then skips
        // deleting.
        Config.getErrorDirectory().listFiles()?.forEach { it.delete() }
    }

    @Test
    fun exportToTheCloudUploadsTheLogsIntoTheExportFolderAndDeletesThemWhenAsked() {
        val lena = store.addAccount("lena.logexport@example.org", "secret")
        val (main, sheet) = openSheet(lena)
        val log = crashLog(main, "crash of lena's app")

        // Tapping the cloud target and the delete box updates the bound model, as the next
        // assertion checks.
        sheet.binding.btnExportCloud.performClick()
        sheet.binding.cbDelete.performClick()
        sheet.binding.executePendingBindings()
        assertTrue(sheet.dialogModel.isCloudSelected && sheet.dialogModel.deleteFiles)
        sheet.binding.btnExport.performClick()
        sheet.binding.executePendingBindings()
        // The button is disabled while the export runs, through setExportEnabled(false).
        assertFalse(sheet.binding.btnExport.isEnabled)

        // A successful export ends by dismissing the sheet, which sets the flag this waits for.
        waitFor("the upload's message") { sheet.dismissed }
        // The success toast uses the plural resource with a count of 1 for the one log.
        assertTrue(ShadowToast.showedToast(main.resources.getQuantityString(R.plurals.upload_success_error_log, 1, 1)))
        val folder = synchronized(store) { store.cloud.files.single { it.isFolder && it.typeId == lena.id && it.name == Config.exportFolderName } }
        // A parentId of 0 places the export folder at the top of the account's personal cloud.
        assertEquals(0L, folder.parentId)
        val uploaded = synchronized(store) { store.cloud.files.single { it.parentId == folder.id } }
        assertEquals(log.name, uploaded.name)
        assertTrue(String(uploaded.content).contains("crash of lena's app"))
        // The local log is gone because the delete box was checked.
        assertFalse(log.exists())
        // The export folder's content is fetched for the cloud tab.
        assertEquals(listOf(log.name), runBlocking { CloudRepository.observeFolder(Type.Personal, lena.id, folder.id).first() }.map { it.name })
    }

    @Test
    fun aFailedUploadNamesTheLogKeepsItAndEnablesTheExportAgain() {
        val max = store.addAccount("max.logexport@example.org", "secret")
        // A quota of 0 makes the upload fail at the server.
        store.cloud.setQuota(max, 0)
        val (main, sheet) = openSheet(max)
        val log = crashLog(main, "crash of max's app")

        sheet.binding.btnExport.performClick()

        // The failure message names the log without its file extension.
        val message = main.getString(R.string.upload_fail, log.nameWithoutExtension)
        waitFor("the upload's error") { ShadowToast.showedToast(message) }
        // After the failure the button turns enabled again, and the sheet stays open.
        waitFor("the export button") { sheet.binding.executePendingBindings(); sheet.binding.btnExport.isEnabled }
        assertFalse(sheet.dismissed)
        assertTrue(log.exists())
        // The export folder is made, but holds nothing.
        val folder = synchronized(store) { store.cloud.files.single { it.isFolder && it.typeId == max.id && it.name == Config.exportFolderName } }
        assertTrue(synchronized(store) { store.cloud.files.none { it.parentId == folder.id } })
    }
}
