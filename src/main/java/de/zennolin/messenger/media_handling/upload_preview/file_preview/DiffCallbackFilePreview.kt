package de.zennolin.messenger.media_handling.upload_preview.file_preview

import androidx.recyclerview.widget.DiffUtil
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFile

/**
 * Tells ListAdapter which rows to keep, move or rebind when a new list is submitted; both checks
 * look only at the fields each compares.
 */
class DiffCallbackFilePreview : DiffUtil.ItemCallback<UploadPreviewFile>() {
    override fun areItemsTheSame(
        oldItem: UploadPreviewFile,
        newItem: UploadPreviewFile
    ) = oldItem.getFileProvider() == newItem.getFileProvider() && oldItem.getCachedName() == newItem.getCachedName()

    override fun areContentsTheSame(
        oldItem: UploadPreviewFile,
        newItem: UploadPreviewFile
    ) = oldItem.getFileProvider() == newItem.getFileProvider() && oldItem.getCachedName() == newItem.getCachedName()
}
