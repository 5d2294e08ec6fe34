/*
 * Shows a channel's webhooks as a sorted, searchable list of data-bound rows. setWebhooks maps
 * entities to WebhookAdapterModel and hands them to replaceItems, and the callback registered in
 * init compares each kept item's old and new values to build a set of Name and URL payloads. On
 * bind, a non-empty payload set is applied to the model the row's binding already holds instead of
 * doing a full rebind. Tapping a row opens the navigator's options menu, whose delete action
 * reports the ID through onDeleteClicked.
 */
package de.zennolin.messenger.chat.webhooks.ui.list

import android.view.ViewGroup
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.zennolin.databinding.RowWebhookBinding
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.zennolin.messenger.chat.webhooks.WebhooksNavigator
import de.zennolin.messenger.chat.webhooks.data.WebhookEntity
import de.zennolin.messenger.core.extensions.ui.setupSortedList

class WebhooksAdapter(
    private val navigator: WebhooksNavigator,
    private val onDeleteClicked: (webhookID: WebhookID) -> Unit
) : SortedListBaseAdapter<WebhookID, WebhookAdapterModel, WebhooksAdapter.ViewHolder>() {

    init {
        // For a kept item whose name goes from "a" to "b" with the same URL this yields
        // {Name("b")}; an unchanged item yields an empty set.
        setupSortedList(WebhookAdapterModel::class.java) { oldItem: WebhookAdapterModel, newItem: WebhookAdapterModel ->
            val payloads = mutableSetOf<Any>()
            if (oldItem.name != newItem.name) {
                payloads += WebhookChangePayload.Name(newItem.name)
            }
            if (oldItem.url != newItem.url) {
                payloads += WebhookChangePayload.URL(newItem.url)
            }
            return@setupSortedList payloads
        }
    }

    /**
     * Each payload carries only the new value and writes it onto an existing model, so applying it
     * is idempotent.
     */
    private sealed interface WebhookChangePayload {
        fun apply(model: WebhookAdapterModel)

        data class Name(val newName: String) : WebhookChangePayload {
            override fun apply(model: WebhookAdapterModel) {
                model.name = newName
            }
        }

        data class URL(val newURL: String) : WebhookChangePayload {
            override fun apply(model: WebhookAdapterModel) {
                model.url = newURL
            }
        }
    }

    /**
     * Search matches against the name only, not the URL.
     */
    override fun getSearchText(model: WebhookAdapterModel): String = model.name

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int, payloads: List<Any>) {
        val model = sortedList[position]
        viewHolder.bindPayloads(model, isSelectedId(model.getId()), payloads)
        notifyBindViewHolder(model.getId(), position, isSelectedId(model.getId()))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Rows are inflated with the primary style theme instead of the parent's own theme.
        val inflaterWithTheme = with(ThemeUtils) { parent.context.inflaterWithTheme(ThemeUtils.primaryStyleRes) }
        val binding = RowWebhookBinding.inflate(inflaterWithTheme, parent, false)
        return ViewHolder(binding)
    }

    fun setWebhooks(newWebhooks: List<WebhookEntity>) {
        // Every call replaces the whole list; per-row differences are left to the sorted list and
        // the payload callback.
        val mapped = newWebhooks.map { WebhookAdapterModel(it.id, it.name, it.url) }
        replaceItems(mapped)
    }

    inner class ViewHolder(private val binding: RowWebhookBinding) :
        BaseViewHolder<WebhookAdapterModel>(binding.root) {

        override fun bind(model: WebhookAdapterModel?, isSelected: Boolean) {
            binding.setModel(model)
            // The binding receives the model even when it is null, but the click handler is only
            // installed for a real model.
            model ?: return

            binding.setOnClick {
                // The delete callback ignores its dialog arguments and forwards only the ID
                // captured at bind time.
                navigator.showWebhookOptions(model.getId(), model.name, model.url) { _, _ ->
                    onDeleteClicked(model.getId())
                }
            }
        }

        fun bindPayloads(model: WebhookAdapterModel?, isSelected: Boolean, payloads: List<Any>) {
            // The first payload, if present, is the set built in init; when it is missing or empty
            // the row is fully rebound.
            val payloadsCollection = payloads.firstOrNull() as? Collection<*>
            if (payloadsCollection.isNullOrEmpty()) {
                bind(model, isSelected)
                return
            }
            // Payloads patch the bound model in place; with no bound model there is nothing to
            // patch, so the row is left as is.
            val boundModel = binding.getModel() ?: return
            payloadsCollection.forEach {
                (it as? WebhookChangePayload)?.apply(boundModel)
            }
            // refresh the row after the payloads were applied to the bound model
            binding.executePendingBindings()
        }
    }
}
