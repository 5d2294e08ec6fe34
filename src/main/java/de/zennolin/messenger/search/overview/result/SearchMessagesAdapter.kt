/*
 * Holds message search results in a sorted, filterable adapter keyed by long ids and binds each
 * one through a SearchedMessageViewHolder. Filtering matches each model's plain text. applyFilter
 * saves the Context, and setFilter stores the trimmed query in searchText. setItems stores the
 * items and then, in a coroutine, pushes searchText into every model using the saved Context. Call
 * applyFilter before items arrive so that the saved Context is used instead of the fallbacks.
 */
package de.zennolin.messenger.search.overview.result

import android.content.Context
import android.view.ViewGroup
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.databinding.SearchedMessageViewHolderBinding
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.zennolin.messenger.core.extensions.ui.setupSortedList

class SearchMessagesAdapter : LongIdentifierBaseAdapter<ChatMessageModel, SearchMessagesAdapter.SearchedMessageViewHolder>() {

    private var searchContext: Context? = null
    private var searchText: String

    init {
        setupSortedList(ChatMessageModel::class.java)
        searchText = ""
    }

    /**
     * The base list gets the items right away, and the search text is applied afterwards in a
     * coroutine. A null collection reaches only the base class and skips the loop.
     */
    private fun updateMessages(context: Context, messages: Collection<ChatMessageModel>?) {
        super.setItems(messages)
        launchCoroutine {
            messages?.forEach { it.setSearchedText(context, searchText) }
        }
    }

    fun applyFilter(context: Context, filter: String): Boolean {
        searchContext = context
        return setFilter(filter)
    }

    /**
     * A model with null plain text is searched as an empty string.
     */
    override fun getSearchText(model: ChatMessageModel): String {
        return model.getPlainText() ?: ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchedMessageViewHolder {
        // Inflates the row with a theme-wrapped inflater so search rows use the tertiary style.
        return SearchedMessageViewHolder(
            SearchedMessageViewHolderBinding.inflate(
                with(ThemeUtils) { parent.context.inflaterWithTheme(ThemeUtils.tertiaryStyleRes) }, parent, false
            )
        )
    }

    /**
     * Only searchText is trimmed. For " hi ", models get "hi" while the base filter still receives
     * " hi ".
     */
    override fun setFilter(filter: String): Boolean {
        searchText = filter.trim()
        return super.setFilter(filter)
    }

    override fun setItems(data: Collection<ChatMessageModel>?) {
        // The Context falls back in order: the one saved by applyFilter, then the current
        // activity, then the app context.
        updateMessages(searchContext ?: App.getCurrentActivity() ?: App.requireContext(), data)
    }

    class SearchedMessageViewHolder(binding: SearchedMessageViewHolderBinding)
        : BaseBindingViewHolder<ChatMessageModel?, SearchedMessageViewHolderBinding>(binding) {

        /**
         * The selection flag is written to the model before binding, and a model that is not a
         * MessageSearchModel binds as null.
         */
        override fun bind(model: ChatMessageModel?, isSelected: Boolean) {
            model?.isSelected = isSelected
            binding.setModel(model as? MessageSearchModel)
        }

        override fun dispose() {
        }
    }
}
