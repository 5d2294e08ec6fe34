package de.zennolin.messenger.chat.webhooks.ui.list

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.zennolin.messenger.chat.webhooks.data.IWebhookRepository
import de.zennolin.messenger.chat.webhooks.data.WebhookEntity
import de.zennolin.messenger.chat.webhooks.data.WebhookRepository
import de.zennolin.messenger.core.extensions.isTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Defaults to the shared WebhookRepository object; any IWebhookRepository can be passed instead.
 */
class WebhooksViewModel(private val repos: IWebhookRepository = WebhookRepository) : BaseViewModel(), IWebhooksViewModel {

    override fun loadWebhooks(channelID: Long,
        callSource: DataHolder.CallSource): LiveData<Resource<List<WebhookEntity>>> {
        return repos.getAndUpdateWebhooks(channelID, callSource).asLiveData()
    }

    override fun observeWebhooks(channelID: Long): LiveData<List<WebhookEntity>> {
        return repos.observeWebhooks(channelID).asLiveData()
    }

    override fun observeWebhookDeleting(webhookID: Long): LiveData<Boolean> {
        // The deletion runs inside the flow (off the main thread, as the DAO's delete needs), so it
        // happens only when the flow is collected, and exactly one result is emitted.
        return flow {
            val res = repos.deleteWebhook(WebhookID(webhookID))
            // A failed deletion is reported as false
            emit(res.getOrNull().isTrue())
        }.flowOn(Dispatchers.IO).asLiveData()
    }
}
