package de.weldetia.zennolin.adapter.view_holder.main

import android.view.View
import android.widget.ImageView
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.zennolin.adapter.MainListAdapter

/**
 * A row of a [MainListAdapter]: a click on it is handed to the adapter's listener with its
 * position.
 */
abstract class MainViewHolder<Model>(itemView: View, private val listener: MainListAdapter.ViewHolderClicks?) :
    BaseViewHolder<Model>(itemView) {

    /** The row's image, where it has one. */
    protected var imageView: ImageView? = null

    /** The id of the model the row shows. */
    var modelId: Long = -1

    init {
        itemView.setOnClickListener { view -> listener?.onItemClick(view, itemViewType, bindingAdapterPosition) }
    }
}
