/*
 * Binds one UploadPreviewFile to a list row, showing either a Glide-loaded thumbnail or a
 * file-type icon with the file name, together with a duration label and the selection state. bind
 * stores the file, registers a property listener on it and wires clicks and long clicks to the
 * callback. When the file reports a change, the listener either reloads the thumbnail as animated
 * or updates the selection. dispose removes the listener and clears both images; the adapter calls
 * it on recycle.
 */
package de.zennolin.messenger.media_handling.upload_preview.list

import android.graphics.drawable.Drawable
import androidx.databinding.Observable
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.databinding.FileItemBinding
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.media_handling.images.glideAnimatedOptions
import de.zennolin.messenger.media_handling.images.glideStaticOptions
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFile

class UploadPreviewListViewHolder(
    private val binding: FileItemBinding,
    private val callback: UploadPreviewItemCallback
) : BaseViewHolder<UploadPreviewFile>(binding.root) {
    /**
     * The file bound last; the property listener and loadThumbnail both read it, so bind sets it
     * before either can run.
     */
    private var currentFile: UploadPreviewFile? = null
    /**
     * Starts in thumbnail mode with no duration; bind overwrites both values.
     */
    private val model = ListFileUIModel(true, "")

    init {
        binding.uiModel = model
    }

    /**
     * One listener instance per holder, so dispose removes exactly the callback that bind added.
     */
    private val propertyListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // data binding ids of the file's animated image and selection properties
            when (propertyId) {
                360 -> {
                    // Reloads only when the file now reports an animated image, replacing the
                    // static request with an animated one.
                    val hasAnimatedImage = currentFile?.hasAnimatedImage.isTrue()
                    if (hasAnimatedImage) {
                        launchCoroutine {
                            loadThumbnail(true)
                            // Runs once loadThumbnail has returned, which means the Glide request
                            // has started, not that the image has arrived.
                            callback.onThumbnailLoaded()
                        }
                    }
                }
                748 -> {
                    // Mirrors the file's new selection flag onto the row.
                    currentFile?.selected?.let { updateSelection(it) }
                }
            }

        }
    }

    /**
     * Fallback display: switches the model out of thumbnail mode and shows the file's icon and
     * name instead.
     */
    private fun showFileIcon(item: UploadPreviewFile) {
        model.isThumbnail = false
        binding.placeholderIcon.setImageResource(item.iconResId)
        binding.fileNameText.text = item.getName(binding.root.context)
    }

    private fun loadThumbnail(isAnimated: Boolean) {
        // Does nothing if no file has been bound yet.
        val item = currentFile ?: return
        model.isThumbnail = true

        Glide.with(binding.root.context)
            .load(item.getFileProvider())
            .let {
                // Animated and static loads differ only in the option set applied here.
                if (isAnimated) it.glideAnimatedOptions() else it.glideStaticOptions()
            }
            .placeholder(CircularProgressDrawable(binding.root.context).apply {
                setStyle(CircularProgressDrawable.LARGE)
                start()
            })
            .transition(
                DrawableTransitionOptions.withCrossFade(
                    DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                )
            )
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean
                ): Boolean {
                    // On failure the row falls back to the icon; returning false leaves Glide's
                    // own error handling for the target in place.
                    showFileIcon(item)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable?>?,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide set the drawable on the view with the cross-fade.
                    return false
                }
            })
            .into(binding.thumbnail)
    }

    /**
     * The container's selected state and the check icon both follow the same flag.
     */
    private fun updateSelection(isSelected: Boolean) {
        binding.squareContainer.isSelected = isSelected
        binding.checkIcon.visibility = isSelected.toVisibleFlag()
    }

    override fun bind(item: UploadPreviewFile?, isSelected: Boolean) {
        // A null item leaves the row unchanged.
        item ?: return
        currentFile = item
        // Paired with the removal in dispose, which the adapter calls when the row is recycled.
        item.addOnPropertyChangedCallback(propertyListener)
        binding.root.setOnLongClickListener { view ->
            callback.onItemLongClick(view, item)
            // Returning true consumes the long press, so no click follows it.
            true
        }
        binding.root.setOnClickListener {
            callback.onItemClick(it, item)
        }
        // Setting this also updates durationTextVisibility through the model's dependency
        // declaration.
        model.durationText = item.getFormattedDuration(binding.root.context)
        updateSelection(item.selected)

        // Files that cannot be previewed get the icon; all others load a thumbnail, animated when
        // the file reports an animated image.
        if (!item.isPreviewable(binding.root.context)) {
            showFileIcon(item)
        } else {
            loadThumbnail(item.hasAnimatedImage.isTrue())
        }
    }

    override fun dispose() {
        // Stops this row from reacting to later changes of the file it showed.
        currentFile?.removeOnPropertyChangedCallback(propertyListener)
        binding.placeholderIcon.setImageDrawable(null)
        // Cancels any pending load and frees the thumbnail, so a late result does not appear in
        // the reused row.
        Glide.with(itemView).clear(binding.thumbnail)
    }
}
