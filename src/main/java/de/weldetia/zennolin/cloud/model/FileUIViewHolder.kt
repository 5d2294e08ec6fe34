/*
 * Binds one file row: the constructor wires the row's tap, long-press and trailing-button events
 * to the adapter's callbacks, and bind fills the row's binding with a FileUIListModel. Each
 * handler reads the model from the binding, so it ignores events before the first bind, and it
 * reports the holder's current adapter position.
 */
package de.weldetia.zennolin.cloud.model

import android.view.View
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder
import de.weldetia.zennolin.databinding.RowFilesBinding
import de.weldetia.zennolin.loading.lazy.FileLazyLoader
import de.zennolin.messenger.core.extensions.unsetInt

class FileUIViewHolder(
    binding: RowFilesBinding,
    private val lazyLoader: FileLazyLoader,
    listener: MainListAdapter.ViewHolderClicks?
) : BaseBindingViewHolder<FileUIListModel, RowFilesBinding>(binding) {
    /**
     * Listeners are set once per holder, not on each bind, and a null listener leaves the row
     * without any.
     */
    init {
        listener?.let {
            binding.rowFile.setOnClickListener { view -> onClick(binding, it, this, view) }
            binding.rowFile.setOnLongClickListener { view -> onLongClick(binding, it, this, view) }
            binding.rowFile.setOnTrailingButtonClickListener { view ->
                onTrailingButtonClick(binding, it, this, view)
            }
        }
    }

    private fun onClick(
        binding: RowFilesBinding,
        clicks: MainListAdapter.ViewHolderClicks,
        holder: FileUIViewHolder,
        view: View
    ) {
        binding.model ?: return
        clicks.onItemClick(view, unsetInt(), holder.bindingAdapterPosition)
    }

    private fun onLongClick(
        binding: RowFilesBinding,
        clicks: MainListAdapter.ViewHolderClicks,
        holder: FileUIViewHolder,
        view: View
    ): Boolean {
        // Returning false leaves the long press unconsumed while no model is bound.
        binding.model ?: return false
        clicks.onItemLongClick(view, unsetInt(), holder.bindingAdapterPosition)
        return true
    }

    private fun onTrailingButtonClick(
        binding: RowFilesBinding,
        clicks: MainListAdapter.ViewHolderClicks,
        holder: FileUIViewHolder,
        view: View
    ) {
        binding.model ?: return

        clicks.onChildClick(view, unsetInt(), holder.bindingAdapterPosition)
    }

    override fun bind(item: FileUIListModel, isSelected: Boolean) {
        // The selection flag goes into the item before the binding gets it, so the row reads the
        // current state.
        item.setSelected(isSelected)
        binding.setModel(item)
        lazyLoader.addModel(item.file)
        // Applies the new values at once, so a recycled row doesn't briefly show the previous
        // file.
        binding.executePendingBindings()
    }

}
