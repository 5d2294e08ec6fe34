/*
 * Keeps a local Room copy of channel webhooks in step with the server. Create, edit and delete
 * call the webhook service first and touch the database only after that call succeeds, so a failed
 * request leaves local rows unchanged. Reads come from the DAO, and getAndUpdateWebhooks ties a
 * network refresh to database observation per channel.
 */
package de.zennolin.messenger.chat.webhooks.data

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.globals.PermissionManager
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.enums.MarketplaceModule
import de.weldetia.zennolin_api.model.enums.UserPermission
import de.weldetia.zennolin_api.model.webhook.ApiWebhook
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.weldetia.zennolin_api.model.webhook.WebhookTemplate
import de.weldetia.zennolin_api.params.channel.ChannelData
import de.weldetia.zennolin_api.params.webhook.CreateWebhookData
import de.weldetia.zennolin_api.params.webhook.DeleteWebhookData
import de.weldetia.zennolin_api.params.webhook.EditWebhookData
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

object WebhookRepository : BaseRepository(), IWebhookRepository {

    /**
     * On network failure, the non-local return inside getOrElse exits with that failure. On
     * success it inserts the mapped entity and returns that same instance.
     */
    override suspend fun createWebhook(name: String, channelID: Long): Result<WebhookEntity> {
        return RetrofitClient.getWebhookService().createWebhook(CreateWebhookData(channelID, name))
            .getOrElse { return Result.failure(it) }
            .let { apiWebhook ->
                val entity = WebhookEntity(apiWebhook)
                database.webhookDao().insert(entity)
                Result.success(entity)
            }
    }

    /**
     * Reads only the database and returns null when no row matches.
     */
    override suspend fun getWebhook(webhookID: WebhookID): WebhookEntity? {
        return database.webhookDao().loadWebhookById(webhookID.value)
    }

    override fun getAndUpdateWebhooks(
        channelID: Long,
        callSource: DataHolder.CallSource,
    ): Flow<Resource<List<WebhookEntity>>> {
        // WEBHOOKS and channelID are handed to the bound resource, so its stored timing is kept
        // per channel.
        return object : NetworkAndDBBoundResource_Room<List<WebhookEntity>, List<ApiWebhook>>(
            callSource = callSource,
            timeStorageType = TimeStorageType.WEBHOOKS,
            extraValue = channelID
        ) {
            override suspend fun fetchFromNetwork(): Result<List<ApiWebhook>> {
                return RetrofitClient.getWebhookService().listWebhooks(ChannelData(channelID))
            }

            override suspend fun loadFromDatabase(): Flow<List<WebhookEntity>?> {
                // distinctUntilChanged drops equal consecutive lists, such as when a refresh
                // rewrites identical rows.
                return observeWebhooks(channelID).distinctUntilChanged()
            }

            override suspend fun saveCallResult(item: List<ApiWebhook>) {
                // The whole mapped response is passed to replaceChannelWebhooks for this channel,
                // and an empty response passes an empty list.
                database.webhookDao().replaceChannelWebhooks(channelID, item.map { WebhookEntity(it) })
            }
        }.asFlow()
    }

    override fun observeWebhooks(channelID: Long): Flow<List<WebhookEntity>> {
        return database.webhookDao().observeChannelWebhooks(channelID)
    }

    /**
     * The feature flag, the create permission and the marketplace module must all be present.
     */
    override fun isEnabled(): Boolean {
        return FeatureUtils.isFeatureEnabled("WEBHOOKS") &&
                PermissionManager.getInstance().hasPermission(UserPermission.CREATE_WEBHOOKS.permissionString) &&
                PermissionManager.getInstance().hasMarketplaceModule(MarketplaceModule.WEBHOOK)
    }

    override suspend fun updateWebhook(
        id: WebhookID,
        name: String?,
        template: WebhookTemplate?,
    ): Result<WebhookEntity> {
        // The service answers with a Boolean. A network failure returns early, and false becomes
        // UNKNOWN_SERVER_ERROR.
        return RetrofitClient.getWebhookService().editWebhook(EditWebhookData(id, name, template))
            .getOrElse { return Result.failure(it) }
            .let { result ->
                if (result) {
                    // If the server accepted the edit but no local row exists, the result is
                    // DB_ENTRY_NOT_FOUND and nothing is written.
                    database.webhookDao().loadWebhookById(id.value)
                        ?.apply {
                            // A null argument leaves that field as it is. For example, name "A"
                            // with template null changes only the name before update.
                            name?.let { this.name = it }
                            template?.let { this.template = it }
                            database.webhookDao().update(this)
                        }?.let {
                            Result.success(it)
                        } ?: Result.failure(ZennolinAppErrorException(AppErrors.DB_ENTRY_NOT_FOUND))
                } else {
                    return Result.failure(ZennolinAppErrorException(AppErrors.UNKNOWN_SERVER_ERROR))
                }
            }
    }

    override suspend fun deleteWebhook(id: WebhookID): Result<Boolean> {
        // map runs only on success, so the row is deleted after the server call. Failures pass
        // through as they are.
        return RetrofitClient.getWebhookService().deleteWebhook(DeleteWebhookData(id)).map {
            database.webhookDao().deleteWebhookById(id.value)
            true
        }
    }

}
