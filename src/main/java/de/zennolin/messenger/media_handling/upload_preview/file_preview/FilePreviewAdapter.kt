/*
 * Feeds a RecyclerView the upload-preview files, choosing a playable holder for video and audio
 * and a static holder otherwise. getItemViewType decides the type, onCreateViewHolder inflates the
 * matching binding, onBindViewHolder hands the item to the holder, and onViewRecycled lets the
 * holder recycle itself. Submitted lists are diffed with DiffCallbackFilePreview.
 */
package de.zennolin.messenger.media_handling.upload_preview.file_preview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import de.weldetia.zennolin.databinding.UploadPreviewPlayableFilePreviewBinding
import de.weldetia.zennolin.databinding.UploadPreviewStaticFilePreviewBinding
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFile
import java.lang.ref.WeakReference

class FilePreviewAdapter(
    context: Context,
    private val previewModel: FilePreviewModel,
    private val onPreviewClickListener: View.OnClickListener
) : ListAdapter<UploadPreviewFile, FilePreviewViewHolder>(DiffCallbackFilePreview()) {

    companion object {
        private const val VIEW_TYPE_STATIC = 100
        const val VIEW_TYPE_VIDEO = 200
        const val VIEW_TYPE_AUDIO = 300
    }

    /**
     * Held weakly so the adapter does not keep the context alive; once it is cleared, every row
     * falls back to the static type.
     */
    private val contextRef = WeakReference<Context>(context)

    /**
     * Gives null for an index outside the current list instead of throwing.
     */
    fun getFileAt(index: Int): UploadPreviewFile? = currentList.getOrNull(index)

    override fun onBindViewHolder(holder: FilePreviewViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        VIEW_TYPE_VIDEO, VIEW_TYPE_AUDIO -> {
            PlayablePreviewViewHolder(
                UploadPreviewPlayableFilePreviewBinding.inflateWithRoot(
                    LayoutInflater.from(parent.context), parent, false
                ), previewModel, onPreviewClickListener
            )
        }

        else -> {
            StaticPreviewViewHolder(
                UploadPreviewStaticFilePreviewBinding.inflateWithRoot(
                    LayoutInflater.from(parent.context), parent, false
                ), onPreviewClickListener
            )
        }
    }

    /**
     * Calls the holder's own recycle before RecyclerView reuses it for another item.
     */
    override fun onViewRecycled(holder: FilePreviewViewHolder) {
        holder.recycle()
    }

    override fun getItemViewType(position: Int): Int {
        // Video gives 200 and audio 300, both of which build a playable holder; any other file
        // type, a null item or a cleared context gives 100.
        val file: UploadPreviewFile = getItem(position) ?: return VIEW_TYPE_STATIC
        return contextRef.get()?.let {
            when (file.getFileType(it)) {
                FileTypeUtils.FileTypes.VIDEO -> VIEW_TYPE_VIDEO
                FileTypeUtils.FileTypes.AUDIO -> VIEW_TYPE_AUDIO
                else -> VIEW_TYPE_STATIC
            }
        } ?: VIEW_TYPE_STATIC
    }
}
