package de.zennolin.messenger.chat.webhooks.ui.list

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.zennolin.messenger.chat.webhooks.data.IWebhookRepository
import de.zennolin.messenger.chat.webhooks.data.WebhookEntity
import de.zennolin.messenger.chat.webhooks.data.WebhookRepository
import de.zennolin.messenger.core.extensions.isTrue
import kotlinx.coroutines.flow.flow

/**
 * Defaults to the shared WebhookRepository object; any IWebhookRepository can be passed instead.
 */
class WebhooksViewModel(private val repos: IWebhookRepository = WebhookRepository) : BaseViewModel(), IWebhooksViewModel {

    override fun loadWebhooks(channelID: Long,
        callSource: DataHolder.CallSource): LiveData<Resource<List<WebhookEntity>>> {
        return repos.fetchWebhooks(channelID, callSource).toLiveData()
    }

    override fun observeWebhooks(channelID: Long): LiveData<List<WebhookEntity>> {
        return repos.observeWebhooks(channelID).toLiveData()
    }

    override fun observeWebhookDeleting(webhookID: Long): LiveData<Boolean> {
        // The deletion runs inside the flow, so it happens only when the flow is collected, and
        // exactly one result is emitted.
        return flow {
            val res = repos.deleteWebhook(webhookID)
            // A failed deletion is reported as false
            emit(res.getOrNull().isTrue())
        }.toLiveData()
    }
}
