/*
 * Lets a FileResultReceiver pick content through the AndroidX GetContent or GetMultipleContents
 * contracts. registerForFileResult chooses the contract by allowsMultipleFiles and stores the
 * launcher in fileLauncher. launchFilePicker checks the external-file setting and then launches.
 * Both callbacks wrap each Uri in a UriFileProvider and call onFilesReceived.
 */
@file:JvmName("FileResultReceiverKt")

package de.zennolin.messenger.media_handling.result_receiver

import android.net.Uri

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

import de.heinkingmedia.zennolin.stashlog.logException
import de.heinkingmedia.zennolin.stashlog.logMessage
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity
import de.zennolin.messenger.settings.Settings

fun FileResultReceiver.launchFilePicker(): Boolean {
    // The setting is checked before the launcher, so a disabled setting gives false and a log
    // entry even when nothing was registered.
    if (!Settings.getInstance().canAccessExternalFiles()) {
        logMessage(this, "Tried to get external files, even though it's not allowed.")
        return false
    }

    val launcher = fileLauncher ?: return false

    try {
        launcher.launch("*/*")
        return true
    } catch (ex: IllegalStateException) {
        logException(this, "Couldn't launch for file result", ex)
        return false
    }
}

fun FileResultReceiver.registerForFileResult(resultCaller: ActivityResultCaller): Boolean {
    // The contract is fixed at registration, so allowsMultipleFiles must already return its final
    // value here.
    if (allowsMultipleFiles()) {
        try {
            fileLauncher =
                resultCaller.registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris: List<Uri> ->
                    handleMultipleFiles(uris)
                }
        } catch (ex: IllegalStateException) {
            logException(this, "Couldn't register for multi file result", ex)
            return false
        }
    } else {
        try {
            this.fileLauncher =
                resultCaller.registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
                    handleSingleFile(uri)
                }
        } catch (ex: IllegalStateException) {
            logException(this, "Couldn't register for single file result", ex)
            return false
        }
    }

    return true
}

private fun FileResultReceiver.handleMultipleFiles(list: List<Uri>) {
    // An empty list, as when the picker is dismissed, calls nothing.
    if (list.isEmpty()) return

    if (list.size > UploadPreviewActivity.MAX_FILE_COUNT) {
        // Keeps the first MAX_FILE_COUNT uris in picker order and flags the cut. If the limit were
        // 10 and 12 files were picked, the first 10 would be delivered with true.
        val max = list.slice(0 until UploadPreviewActivity.MAX_FILE_COUNT)
        onFilesReceived(max.map { UriFileProvider(it) }, true)
    } else {
        onFilesReceived(list.map { UriFileProvider(it) }, false)
    }
}

private fun FileResultReceiver.handleSingleFile(uri: Uri?) {
    // A cancelled single pick still calls onFilesReceived, with an empty list and false.
    onFilesReceived(if (uri != null) listOf(UriFileProvider(uri)) else emptyList(), false)
}
