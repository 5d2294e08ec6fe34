package de.weldetia.zennolin.cloud.upload

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.zennolin.messenger.core.extensions.ui.showFormattedToast

fun showUploadNoContentToast(context: Context, data: UploadData) {
    // The no-content message is formatted with the file name.
    context.showFormattedToast(R.string.upload_fail_no_content, data.fileName)
}
