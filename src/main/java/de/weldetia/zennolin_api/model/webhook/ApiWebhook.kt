package de.weldetia.zennolin_api.model.webhook

import de.weldetia.zennolin_api.customs.APIDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A channel's webhook as the server lists it: its address and token for posting. */
@Serializable
data class ApiWebhook(
    val id: WebhookID,
    val name: String,
    val url: String,
    val token: String,
    @SerialName("channel_id") val chatId: Long,
    val template: WebhookTemplate? = null,
    val created: APIDate,
    val deleted: APIDate? = null
)
