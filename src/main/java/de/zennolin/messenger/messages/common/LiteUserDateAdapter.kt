package de.zennolin.messenger.messages.common

import android.view.LayoutInflater
import android.view.ViewGroup
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.zennolin.databinding.RowUserDateBinding
import de.zennolin.messenger.core.extensions.ui.setSortedListCallbacks

/**
 * The adapter holds [LiteUserDateAdapterModel] objects and shows them.
 *
 * @param onItemClickListener a callback that will be called, if an item was clicked
 */
class LiteUserDateAdapter(private val onItemClickListener: (LiteUserDateAdapterModel) -> Unit) :
    SortedListBaseAdapter<Long, LiteUserDateAdapterModel, LiteUserDateViewHolder>() {

    /**
     * Sorted-list callbacks are set up for the model class once, when the adapter is built.
     */
    init {
        setSortedListCallbacks(LiteUserDateAdapterModel::class.java)
    }

    /**
     * Every row returns an empty section title.
     */
    override fun getSearchText(model: LiteUserDateAdapterModel): String {
        return ""
    }

    /**
     * All view holders share the one click listener given to the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiteUserDateViewHolder {
        return LiteUserDateViewHolder(
            RowUserDateBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItemClickListener
        )
    }
}
