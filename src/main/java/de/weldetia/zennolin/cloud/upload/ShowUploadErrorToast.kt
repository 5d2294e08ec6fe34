/*
 * Shows a toast with the upload_fail string, formatted with the file name of the upload.
 */
package de.weldetia.zennolin.cloud.upload

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.zennolin.messenger.core.extensions.ui.showToast

fun showUploadErrorToast(context: Context, data: UploadData) {
    context.showToast(R.string.upload_fail, data.getFileName())
}
