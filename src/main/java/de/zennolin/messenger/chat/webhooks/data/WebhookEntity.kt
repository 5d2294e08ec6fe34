/*
 * Room table row for a webhook, built either directly or from the API model, exposing the
 * WebhookID's numeric value as the key RoomEntity expects.
 */
package de.zennolin.messenger.chat.webhooks.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin.room.encrypted.entities.RoomEntity
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.webhook.ApiWebhook
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.weldetia.zennolin_api.model.webhook.WebhookTemplate

@Entity(tableName = "Webhooks")
data class WebhookEntity(
    @PrimaryKey
    val id: WebhookID,
    var name: String,
    var url: String,
    var token: String,
    val chatType: ChatType,
    val chatId: Long,
    var template: WebhookTemplate? = null,
    val created: APIDate,
    var deleted: APIDate? = null,
) : RoomEntity<Long> {

    /**
     * chatType is fixed to CHANNEL rather than read from the API object, while every other field
     * is copied from it as given.
     */
    constructor(apiWebHook: ApiWebhook) : this(
        id = apiWebHook.id,
        name = apiWebHook.name,
        url = apiWebHook.url,
        token = apiWebHook.token,
        chatType = ChatType.CHANNEL,
        chatId = apiWebHook.chatId,
        template = apiWebHook.template,
        created = apiWebHook.created,
        deleted = apiWebHook.deleted
    )

    /**
     * Unwraps the WebhookID so the generic key is a plain Long.
     */
    override val primaryKey: Long
        get() = id.value

}
