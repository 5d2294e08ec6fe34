/*
 * Drives a log-export dialog that either writes logs locally or uploads them, turning view-model
 * LiveData into dialog-model updates and toasts. startExport disables the export button and
 * branches by target. A local export on Android Q or below without storage permission goes through
 * the permission launcher first, and the answer either resumes the export or cancels and
 * dismisses. A cloud export observes the upload progress range and the upload resource at the same
 * time. Finished states re-enable the button on error and dismiss on success.
 */
package de.zennolin.messenger.log.export

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.R
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.heinkingmedia.zennolin.stashlog.logMessage
import de.heinkingmedia.zennolin.stashlog.logWithTag
import de.zennolin.messenger.core.extensions.observeUntil
import de.zennolin.messenger.core.extensions.observeResource
import de.zennolin.messenger.core.extensions.ui.showShortPluralToast
import de.zennolin.messenger.core.extensions.ui.showShortToast

interface LogExportUI {

    interface LogExportListener {

        fun onSuccess()
        fun onCancel()
    }

    /**
     * Nullable: exportFiles only logs when it is null, and toasts are skipped.
     */
    val context: Context?
    val viewModel: LogExportViewModel
    val lifecycleOwner: LifecycleOwner
    var listener: LogExportListener?

    var dialogModel: LogExportationDialogModel

    var permissionLauncher: ActivityResultLauncher<String>

    fun setCancelable(cancelable: Boolean)


    fun setExportEnabled(enabled: Boolean)

    /**
     * Must be called before startExport can need the storage permission, because the permission
     * launcher is used there.
     */
    fun registerPermissionLauncher(fragment: Fragment) {
        permissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            handlePermissionResult(it)
        }
    }

    /**
     * Returns the dialog to a non-cancelable state with no files counted; called when an upload
     * reports its first range.
     */
    fun resetExportDialog() {
        dialogModel.apply {
            exportInProgress = false
            filesToUpload = 0
            setCancelable(false)
        }
    }

    /**
     * Prepares the UI for an upcoming data export to given target. Will request the storage
     * permission first if exporting files locally and the permission is not granted yet.
     */
    fun startExport(context: Context, target: LogExportTarget = dialogModel.exportTarget) {
        setExportEnabled(false)
        when (target) {
            LogExportTarget.LOCAL -> {
                // Check for storage permission if we are on Android Q or below
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && !SystemPermissionUtils.hasStoragePermission(context)) {
                    // this is async. Will continue with export if permission is granted.
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    exportLocally(dialogModel.deleteFiles)
                }
            }

            LogExportTarget.CLOUD -> exportToCloud(dialogModel.deleteFiles)
        }
    }

    fun exportToCloud(deleteAfterSuccess: Boolean) {
        // handleUploadProgress answers true only when the range's first equals its last, meaning
        // every file is uploaded.
        viewModel.getRangeLiveData().observeUntil(lifecycleOwner) {
            handleUploadProgress(it)
        }
        exportFiles(deleteAfterSuccess)
    }

    fun exportLocally(deleteAfterSuccess: Boolean) {
        viewModel.shareLogs(deleteAfterSuccess).observe(lifecycleOwner) {
            handleExportState(it)
        }
    }

    fun exportFiles(deleteAfterSuccess: Boolean) {
        context?.let { context ->
            viewModel.exportLogs(context, deleteAfterSuccess).observeResource(lifecycleOwner) {
                handleUploadState(context, it)
            }
        } ?: logMessage("Context was null, can't export files")
    }

    fun updateUploadProgress(uploadedFiles: Int, filesToUpload: Int) {
        // Clamps progress to the total: 7 uploaded of 5 is stored as 5 of 5, which also makes the
        // dialog cancelable. With a total of 0 the dialog becomes cancelable at once.
        val uploadedFiles = minOf(filesToUpload, uploadedFiles)
        dialogModel.apply {
            this.filesToUpload = filesToUpload
            this.uploadedFiles = uploadedFiles
            // If all files were uploaded, we can allow canceling the dialog
            if (uploadedFiles >= filesToUpload) {
                setCancelable(true)
            }
        }
    }

    /**
     * The range holds uploaded files as first and the total as last. 0..4 resets the dialog and is
     * not finished. 2..4 shows 2 of 4 and returns false. 4..4 returns true. 0..0 skips the reset
     * and counts as finished.
     */
    private fun handleUploadProgress(range: IntRange): Boolean {
        // Reset the model if this is the first upload status
        if (range.first == 0 && range.last > 0) {
            resetExportDialog()
            return false
        }
        updateUploadProgress(range.first, range.last)
        return range.first == range.last
    }

    private fun handleExportState(it: Resource<LogFileModel.LogFileType>) {
        if (it.isLoading()) return // Not finished yet

        // The file type's display name is needed only for the toast text and falls back to empty
        // when data or context is missing.
        val name = it.data?.let { type ->
            context?.getString(type.typeNameRes) ?: ""
        } ?: ""

        // Enable export button again
        setExportEnabled(true)

        if (it.isError()) {
            context?.showShortToast(R.string.export_log_local_error, name)
        } else if (it.isSuccess()) {
            context?.showShortToast(R.string.export_log_local_success, name)
            dismiss()
        }
    }

    /**
     * Only an error re-enables the export button. The error text prefers the exception message
     * over the resource message. Success toasts and dismisses, and any other state is ignored.
     */
    private fun handleUploadState(context: Context, it: Resource<LogFileModel>) = when {
        it.isError() -> {
            setExportEnabled(true)
            showUploadError(context, it.data, it.error?.message ?: it.message)
        }

        it.isSuccess() -> {
            showUploadSuccess(context, it.data)
            dismiss()
        }

        else -> {}
    }

    /**
     * A denied permission is treated as a cancel: the listener is told and the dialog closes.
     */
    private fun handlePermissionResult(result: Boolean) {
        if (result) exportLocally(dialogModel.deleteFiles)
        else {
            listener?.onCancel()
            dismiss()
        }
    }

    fun dismiss()

    companion object {
        // A null model is shown as an upload error. PUSH, VOIP and ERROR logs get a plural toast
        // with the file count. GENERAL logs get a toast naming the file only when exactly one file
        // was uploaded.
        fun showUploadSuccess(context: Context, fileModel: LogFileModel?) {
            if (fileModel == null) {
                showUploadError(context, null, null)
                return
            }
            when (fileModel.type) {
                LogFileModel.LogFileType.PUSH -> context.showShortPluralToast(R.plurals.upload_success_push_log, fileModel.fileCount, fileModel.fileCount)
                LogFileModel.LogFileType.VOIP -> context.showShortPluralToast(R.plurals.upload_success_voip_log, fileModel.fileCount, fileModel.fileCount)
                LogFileModel.LogFileType.ERROR -> context.showShortPluralToast(R.plurals.upload_success_error_log, fileModel.fileCount, fileModel.fileCount)
                LogFileModel.LogFileType.GENERAL -> {
                    if (fileModel.fileCount == 1) context.showShortToast(R.string.upload_success, fileModel.fileNames.first())
                }

            }
        }

        fun showUploadError(context: Context, fileModel: LogFileModel?, debug: String?) {
            // The generic message is used when no file is named. The debug text goes to the log,
            // not the toast.
            if (fileModel?.fileNames?.firstOrNull() == null) context.showShortToast(R.string.upload_log_undefined_error)
            else {
                context.showShortToast(R.string.upload_fail, fileModel.fileNames.firstOrNull()!!)
            }
            // Logged under the interface's simple class name, with a fixed fallback when no debug
            // text is given.
            logWithTag(LogExportUI::class.java.simpleName, debug
                ?: "Undefined error while trying to upload log files")
        }
    }

    enum class LogExportTarget {
        LOCAL,
        CLOUD
    }
}
