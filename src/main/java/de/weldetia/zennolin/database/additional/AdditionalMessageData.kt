/*
 * Serializable holder for extra message data, currently only an optional webhook taken from a
 * message.
 */
package de.weldetia.zennolin.database.additional

import android.annotation.SuppressLint
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.messages.MessageWebhook
import kotlinx.serialization.Serializable

/**
 * The null default lets an instance be built or deserialized without a webhook.
 */
@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class AdditionalMessageData(var webhook: MessageWebhook? = null) {
    /**
     * Takes the webhook straight from the given message.
     */
    constructor(message: Message) : this(message.webhook) {}
}
