/*
 * Shows a warning dialog that the cloud is full; it cannot be cancelled. UploadManager's
 * uploadRunning flag allows only one dialog at a time and is cleared when the dialog is dismissed.
 */
package de.weldetia.zennolin.cloud.upload

import android.content.Context
import android.content.DialogInterface
import de.weldetia.zennolin.R
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder

fun showCloudFullWarning(context: Context) {
    if (!UploadManager.uploadRunning.get()) {
        UploadManager.uploadRunning.set(true)
        context.createDialogBuilder()
            .setTitle(R.string.warning)
            .setMessage(R.string.upload_cloud_full)
            .setPositiveButton(R.string.ok, null)
            .setCancelable(false)
            .setOnDismissListener(::onDialogDismissed)
            .show()
    }
}

/**
 * The dialog cannot be cancelled, so pressing OK dismisses it and clears the flag for the next
 * warning.
 */
private fun onDialogDismissed(di: DialogInterface) {
    UploadManager.uploadRunning.set(false)
}
