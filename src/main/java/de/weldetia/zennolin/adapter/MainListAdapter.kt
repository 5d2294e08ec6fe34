package de.weldetia.zennolin.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.adapter.view_holder.main.MainViewHolder

/**
 * Base of the main screen's list adapters: items sorted by [compareItems], searched by their
 * [getDisplayName], one layout per position as view type, and the clicks handed to
 * [viewHolderClicks].
 */
abstract class MainListAdapter<Model : SortedListBaseElement<in Model, Long>, VH : MainViewHolder<in Model>>(
    protected val viewHolderClicks: ViewHolderClicks?,
    modelClass: Class<Model>
) : LongIdentifierBaseAdapter<Model, VH>() {

    /** Told when a row of the list is clicked. */
    interface ViewHolderClicks {
        fun onItemClick(item: View?, type: Int, position: Int)

        fun onItemLongClick(item: View?, type: Int, position: Int) {}

        fun onItemDoubleClick(item: View?, type: Int, position: Int) {}

        fun onChildClick(caller: View, index: Int, position: Int) {}
    }

    init {
        initSortedList(modelClass, SortedList.BatchedCallback(object : SortedListAdapterCallback<Model>(this) {
            override fun compare(o1: Model, o2: Model): Int = compareItems(o1, o2)

            override fun areContentsTheSame(oldItem: Model, newItem: Model): Boolean = !newItem.isContentChanged(oldItem)

            override fun areItemsTheSame(item1: Model, item2: Model): Boolean = item1.id == item2.id
        }))
    }

    abstract fun getLayoutResId(position: Int): Int

    abstract fun compareItems(model1: Model?, model2: Model?): Int

    abstract fun getDisplayName(model: Model?): String

    /** Whether the list shows the alphabet index beside it. */
    open fun isAlphabetIndexEnabled(): Boolean = false

    override fun getItemViewType(position: Int): Int = getLayoutResId(position)

    override fun getSearchText(item: Model): String = getDisplayName(item)

    protected fun getThemedContextFromParent(parent: ViewGroup): Context = parent.context

    fun findItemById(id: Long): Model? = findById(id)

    /** The item at [position], null where there is none. */
    fun getItemAt(position: Int): Model? = if (position in 0 until sortedList.size()) sortedList.get(position) else null
}
