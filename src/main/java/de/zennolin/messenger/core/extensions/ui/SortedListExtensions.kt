package de.zennolin.messenger.core.extensions.ui

import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement

/**
 * Sets the adapter's sorted list up for elements of [cls]: sorted by their own order, the same
 * item where the ids match, changed where the element says so; [changePayload] gives the payload
 * of a changed item (none by default, so the row binds anew).
 */
fun <I, M : SortedListBaseElement<in M, I>, VH : BaseViewHolder<in M>> SortedListBaseAdapter<I, M, VH>.setupSortedList(
    cls: Class<M>,
    changePayload: ((oldItem: M, newItem: M) -> Any?)? = null
) {
    initSortedList(cls, SortedList.BatchedCallback(object : SortedListAdapterCallback<M>(this) {
        override fun compare(o1: M, o2: M): Int = o1.compareTo(o2)

        override fun areContentsTheSame(oldItem: M, newItem: M): Boolean = !newItem.isContentChanged(oldItem)

        override fun areItemsTheSame(item1: M, item2: M): Boolean = item1.id == item2.id

        override fun getChangePayload(item1: M, item2: M): Any? = changePayload?.invoke(item1, item2)
    }))
}
