/*
 * Declares webhook data access: streams of stored webhooks for a channel, a refreshing load
 * wrapped in Resource, a single lookup, and create, update and delete calls whose outcome comes
 * back as a Result.
 */
package de.zennolin.messenger.chat.webhooks.data

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.weldetia.zennolin_api.model.webhook.WebhookTemplate
import kotlinx.coroutines.flow.Flow

interface IWebhookRepository {

    fun observeWebhooks(channelID: Long): Flow<List<WebhookEntity>>

    /**
     * callSource is BACKGROUND unless the caller passes another value.
     */
    fun getAndUpdateWebhooks(
        channelID: Long,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND
    ): Flow<Resource<List<WebhookEntity>>>

    suspend fun getWebhook(webhookID: WebhookID): WebhookEntity?

    fun isEnabled(): Boolean

    suspend fun createWebhook(name: String, channelID: Long): Result<WebhookEntity>

    /**
     * name and template both default to null.
     */
    suspend fun updateWebhook(id: WebhookID, name: String? = null, template: WebhookTemplate? = null): Result<WebhookEntity>

    suspend fun deleteWebhook(id: WebhookID): Result<Boolean>
}
