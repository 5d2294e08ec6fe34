/*
 * Sealed base of the preview row holders: each keeps its binding and the preview click listener,
 * binds one UploadPreviewFile, and recycles when the adapter says.
 */
package de.zennolin.messenger.media_handling.upload_preview.file_preview

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFile

sealed class FilePreviewViewHolder(
    open val binding: ViewDataBinding,
    protected val onPreviewClickListener: View.OnClickListener
) : RecyclerView.ViewHolder(binding.root) {

    abstract fun bind(item: UploadPreviewFile)

    abstract fun recycle()
}
