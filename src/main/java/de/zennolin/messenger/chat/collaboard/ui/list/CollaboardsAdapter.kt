/*
 * Shows collaboards in a sorted list whose rows are inflated with a themed inflater and filled
 * through data binding. When the sorted list reports that an item changed, buildChangePayload
 * records which of name and url differ. bindWithPayloads then writes those values into the already
 * bound model and re-runs the bindings instead of doing a full bind. Tapping a row's trailing view
 * opens CollaboardsBottomSheet, and choosing delete there passes the board's id to
 * onDeleteClicked.
 */
package de.zennolin.messenger.chat.collaboard.ui.list

import android.view.View
import android.view.ViewGroup
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.zennolin.databinding.RowCollaboardBinding
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.collaboard.CollaboardID
import de.zennolin.messenger.chat.collaboard.ui.CollaboardNavigator
import de.zennolin.messenger.core.extensions.ui.setupSortedList

class CollaboardsAdapter(
    private val navigator: CollaboardNavigator,
    private val onDeleteClicked: (CollaboardID) -> Unit,
) : SortedListBaseAdapter<CollaboardID, CollaboardAdapterModel, CollaboardsAdapter.ViewHolder>() {

    init {
        // Hands buildChangePayload to setupSortedList as the callback that turns an old and a new
        // item into a change payload.
        setupSortedList(CollaboardAdapterModel::class.java) { oldItem, newItem ->
            buildChangePayload(oldItem, newItem)
        }
    }

    /**
     * Each payload carries the new value of exactly one field and writes that value into whatever
     * model it is applied to.
     */
    private interface CollaboardChangePayload {
        fun apply(model: CollaboardAdapterModel)

        data class Name(val newName: String) : CollaboardChangePayload {
            override fun apply(model: CollaboardAdapterModel) {
                model.name = newName
            }
        }

        data class URL(val newURL: String) : CollaboardChangePayload {
            override fun apply(model: CollaboardAdapterModel) {
                model.url = newURL
            }
        }
    }

    companion object {
        private fun buildChangePayload(
            oldItem: CollaboardAdapterModel,
            newItem: CollaboardAdapterModel
        ): Any? {
            // Always returns a set, possibly empty; for example, if only the url changed the
            // result is {URL(newUrl)}, and if neither field changed, the empty set makes
            // bindWithPayloads fall back to a full bind.
            val payload = mutableSetOf<CollaboardChangePayload>()
            if (oldItem.name != newItem.name) {
                payload.add(CollaboardChangePayload.Name(newItem.name))
            }
            if (oldItem.url != newItem.url) {
                payload.add(CollaboardChangePayload.URL(newItem.url))
            }
            return payload
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the list attaches the row view itself.
        val binding: RowCollaboardBinding = RowCollaboardBinding.inflate(
            with(ThemeUtils) { parent.context.inflaterWithTheme(ThemeUtils.primaryStyleRes) },
            parent, false
        )
        return ViewHolder(binding)
    }

    /**
     * Search matches only the name, never the url.
     */
    override fun getSearchText(model: CollaboardAdapterModel): String {
        return model.name
    }

    inner class ViewHolder(private val binding: RowCollaboardBinding) :
        BaseViewHolder<CollaboardAdapterModel>(binding.root) {
        override fun bind(model: CollaboardAdapterModel, isSelected: Boolean) {
            binding.model = model
            // The click listener captures the model bound at this moment, and each later bind
            // replaces it.
            binding.setTrailingClickListener { view -> showOptions(this@CollaboardsAdapter, model, this, view) }
        }

        fun bindWithPayloads(
            model: CollaboardAdapterModel,
            isSelected: Boolean,
            payloads: MutableList<Any?>
        ) {
            // Only the first payload entry is read; anything other than a non-empty collection,
            // such as an empty list, leads to a full bind.
            val payloadSet = payloads.firstOrNull() as? Collection<*>
            if (!payloadSet.isNullOrEmpty()) {
                // Payloads are applied to the previously bound model rather than to the incoming
                // one; if no model has been bound yet, the method returns and the row is left
                // unchanged.
                val boundModel = binding.model ?: return
                payloadSet.forEach { payload ->
                    (payload as? CollaboardChangePayload)?.apply(boundModel)
                }
                // The model was changed in place without notifying observers, so every binding is
                // invalidated; executePendingBindings applies them now rather than on the next
                // frame.
                binding.invalidateAll()
                binding.executePendingBindings()
            } else
                this.bind(model, isSelected)
        }

        private fun showOptions(
            adapter: CollaboardsAdapter,
            model: CollaboardAdapterModel,
            viewHolder: ViewHolder,
            view: View?
        ) {
            // The sheet's delete callback ignores the dialog and the index it is given.
            CollaboardsBottomSheet(adapter.navigator, model) { _, _ ->
                onDeleteSelected(adapter, model)
            }.show(viewHolder.binding.root.context, true)
        }

        private fun onDeleteSelected(adapter: CollaboardsAdapter, model: CollaboardAdapterModel) {
            adapter.onDeleteClicked.invoke(model.collaboardID)
        }
    }
}
