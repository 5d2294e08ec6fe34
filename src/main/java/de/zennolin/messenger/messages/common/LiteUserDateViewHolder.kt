package de.zennolin.messenger.messages.common

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.zennolin.databinding.RowUserDateBinding

/**
 * Shows a [LiteUserDateAdapterModel] and reports clicks on it to the given listener.
 */
class LiteUserDateViewHolder(private val binding: RowUserDateBinding, private val onItemClickListener: (LiteUserDateAdapterModel) -> Unit) :
    BaseViewHolder<LiteUserDateAdapterModel>(binding.root) {


    /**
     * Each bind sets a new click listener, so a recycled row reports the model it currently shows.
     */
    override fun bind(model: LiteUserDateAdapterModel, isSelected: Boolean) {

        binding.model = model

        binding.root.setOnClickListener { onItemClick(model) }
    }


    /**
     * Called if an item in the list was clicked and will inform the click listener.
     *
     * @param user the user, which the clicked item represents
     */
    private fun onItemClick(user: LiteUserDateAdapterModel) {
        // Passes the model that was bound when the listener was set.
        onItemClickListener(user)
    }
}
