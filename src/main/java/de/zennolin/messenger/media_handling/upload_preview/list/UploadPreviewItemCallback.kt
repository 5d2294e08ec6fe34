/*
 * Receives click, long-click and thumbnail-loaded events from upload preview rows; every view
 * holder reports to the callback it was given.
 */
package de.zennolin.messenger.media_handling.upload_preview.list

import android.view.View
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFile

interface UploadPreviewItemCallback {
    fun onItemClick(view: View?, file: UploadPreviewFile)
    fun onItemLongClick(view: View?, file: UploadPreviewFile)

    fun onThumbnailLoaded()
}
