package de.zennolin.messenger.chat.webhooks.data

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.Flow

interface IWebhookRepository {

    fun observeWebhooks(channelID: Long): Flow<List<WebhookEntity>>

    /**
     * The call source defaults to BACKGROUND. Emits Resource states for the channel's webhooks
     * while they refresh.
     */
    fun getAndUpdateWebhooks(
        channelID: Long,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND
    ): Flow<Resource<List<WebhookEntity>>>

    /**
     * Null means no webhook with that id is known.
     */
    suspend fun getWebhook(webhookID: Long): WebhookEntity?

    fun isLoaded(): Boolean

    suspend fun createWebhook(name: String, channelID: Long): Result<WebhookEntity>

    suspend fun editWebhook(id: Long, name: String? = null, template: String? = null): Result<WebhookEntity>

    suspend fun deleteWebhook(id: Long): Result<Boolean>
}
