/*
 * Declares the view-model contract for a channel's webhook list: a LiveData of stored webhooks, a
 * load call returning a Resource-wrapped result, and a per-webhook deletion flag.
 */
package de.zennolin.messenger.chat.webhooks.ui.list

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.zennolin.messenger.chat.webhooks.data.WebhookEntity

interface IWebhooksViewModel {
    fun observeWebhooks(channelID: Long): LiveData<List<WebhookEntity>>
    fun loadWebhooks(
        channelID: Long,
        callSource: DataHolder.CallSource
    ): LiveData<Resource<List<WebhookEntity>>>

    fun observeWebhookDeleting(webhookID: Long): LiveData<Boolean>
}
