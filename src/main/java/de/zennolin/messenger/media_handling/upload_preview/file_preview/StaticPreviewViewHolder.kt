/*
 * Shows the page of a file that isn't played. bind decides whether the file is an image with a
 * URI, fills the UI model, and loads the image into the subsampling preview view; otherwise the
 * type's icon shows. recycle releases the loaded image.
 */
package de.zennolin.messenger.media_handling.upload_preview.file_preview

import android.view.View
import com.davemorrissey.labs.subscaleview.ImageSource
import de.weldetia.zennolin.databinding.UploadPreviewStaticFilePreviewBinding
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFile

/** The page of a file that isn't played: an image shown whole, else the type's icon and the name. */
class StaticPreviewViewHolder(
    override val binding: UploadPreviewStaticFilePreviewBinding,
    onPreviewClickListener: View.OnClickListener
) : FilePreviewViewHolder(binding, onPreviewClickListener) {

    private val model = StaticPreviewUIModel()

    init {
        binding.staticPreviewModel = model
        binding.root.setOnClickListener(onPreviewClickListener)
    }

    override fun bind(item: UploadPreviewFile) {
        val context = binding.root.context
        val uri = (item.getFileProvider() as? UriFileProvider)?.uri
        // An image without a URI falls back to the icon page, because only a UriFileProvider
        // yields a URI.
        model.isImage = item.getFileType(context) == FileTypeUtils.FileTypes.IMAGE && uri != null
        model.fileSizeText = item.getName(context)
        binding.placeholderImage.setImageResource(item.iconResId)
        binding.previewView.visibility = model.isImage.toVisibleFlag()
        if (model.isImage && uri != null) binding.previewView.setImage(ImageSource.uri(uri))
        // Runs the bindings at once, so the placeholder's visibility already matches isImage when
        // the page is drawn.
        binding.executePendingBindings()
    }

    override fun recycle() {
        binding.previewView.recycle()
    }
}
