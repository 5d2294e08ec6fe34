package de.weldetia.zennolin_api.model.messages

import android.os.Parcelable
import de.weldetia.zennolin_api.model.webhook.WebhookID
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * @param id the id of the webhook
 * @param name the display name
 */
@Serializable
@Parcelize
data class MessageWebhook(
    val id: WebhookID,
    val name: String,
) : Parcelable
