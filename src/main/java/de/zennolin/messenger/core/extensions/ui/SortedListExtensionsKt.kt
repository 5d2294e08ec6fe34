/*
 * Sets an adapter's sorted list up with callbacks taken from lambdas, each defaulting to the
 * element's own order and change check.
 */
package de.zennolin.messenger.core.extensions.ui

import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement

/**
 * Items count as the same only where equals holds, so an item whose equals differs is removed and
 * re-added rather than updated.
 */
fun <Identifier, Model : SortedListBaseElement<in Model, Identifier>> SortedListBaseAdapter<Identifier, Model, *>.setSortedListCallbacks(
    modelClass: Class<Model>,
    compare: (first: Model, second: Model) -> Int = { model1, model2 -> model1.compareTo(model2) },
    areContentsTheSame: (oldItem: Model, newItem: Model) -> Boolean = { oldModel, newModel -> !oldModel.isContentChanged(newModel) },
    areItemsTheSame: (item1: Model, item2: Model) -> Boolean = { model1, model2 -> model1 == model2 },
    changePayload: (oldModel: Model, newModel: Model) -> Any? = { _, _ -> null }) {
    // BatchedCallback merges consecutive changes of one kind into a single adapter notification.
    initSortedList(
        modelClass,
        SortedList.BatchedCallback(
            object : SortedListAdapterCallback<Model>(this) {
                // Here compare names the lambda parameter, not this method, so the call forwards
                // and doesn't recurse.
                override fun compare(first: Model, second: Model): Int = compare.invoke(first, second)

                override fun areContentsTheSame(oldItem: Model, newItem: Model): Boolean = areContentsTheSame.invoke(oldItem, newItem)

                override fun areItemsTheSame(item1: Model, item2: Model): Boolean = areItemsTheSame.invoke(item1, item2)

                override fun getChangePayload(oldItem: Model, newItem: Model): Any? = changePayload.invoke(oldItem, newItem)
            }
        )
    )
}
