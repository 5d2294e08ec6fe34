package de.weldetia.zennolin.filter.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.databinding.RowCheckableSimpleTextBinding

/**
 * A row of the filter choice: the group's name, checked when chosen.
 */
class UserFilterViewHolder(private val binding: RowCheckableSimpleTextBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(model: UserFilterSelectionUIModel, clickListener: ClickOnRow) {
        binding.setModel(model)
        binding.setClickListener(clickListener)
        binding.executePendingBindings()
    }

    /** Told the row the user tapped. */
    fun interface ClickOnRow {
        fun onRowClick(model: UserFilterSelectionUIModel?)
    }
}
