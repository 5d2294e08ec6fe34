/*
 * Backs a sorted upload preview list of UploadPreviewFile items keyed by String. Each row is
 * inflated from FileItemBinding and wrapped in an UploadPreviewListViewHolder, and all holders
 * share the single callback given here. When a row is recycled, its holder releases its file
 * listener and image load through dispose before the view is reused.
 */
package de.zennolin.messenger.media_handling.upload_preview.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.zennolin.databinding.FileItemBinding
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.core.extensions.ui.setSortedListCallbacks
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFile
import java.lang.ref.WeakReference

class UploadPreviewListAdapter(
    private val callback: UploadPreviewItemCallback,
    context: Context
) : SortedListBaseAdapter<String, UploadPreviewFile, BaseViewHolder<UploadPreviewFile>>() {
    /**
     * Held weakly so the adapter does not keep the context alive; once it is gone, getSearchText
     * falls back to the FILE type name.
     */
    private val contextRef = WeakReference(context)

    init {
        setSortedListCallbacks(UploadPreviewFile::class.java)
    }

    override fun onViewRecycled(holder: BaseViewHolder<UploadPreviewFile>) {
        super.onViewRecycled(holder)
        // Detaches the holder from its old file and clears its image before the row shows another
        // item.
        holder.dispose()
    }

    /**
     * Search text is the name of the item's file type; without a context, or if getFileType yields
     * null, the item searches as the FILE type name.
     */
    override fun getSearchText(item: UploadPreviewFile) =
        contextRef.get()?.let { item.getFileType(it) }?.name ?: FileTypeUtils.FileTypes.FILE.name

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadPreviewListViewHolder {
        val binding = FileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UploadPreviewListViewHolder(binding, callback)
    }
}
