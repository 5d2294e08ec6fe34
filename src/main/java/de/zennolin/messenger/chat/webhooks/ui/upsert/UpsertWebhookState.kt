/*
 * Holds the immutable form state for adding or editing a webhook in one channel, tracking input
 * validity, loading and the last save result.
 */
package de.zennolin.messenger.chat.webhooks.ui.upsert

import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.weldetia.zennolin_api.model.webhook.WebhookTemplate
import de.zennolin.messenger.chat.webhooks.data.WebhookEntity

data class UpsertWebhookState(
    val webhookId: WebhookID?,
    val channelId: Long,
    val name: String = "",
    val template: WebhookTemplate? = null,
    val areValuesValid: Boolean = false,
    val isLoading: Boolean = false,
    val result: Result<WebhookEntity>? = null,
) {

    /**
     * A null result allows submitting, but a failed result blocks it until replaced.
     */
    fun canSubmit() = areValuesValid && !isLoading && (result?.isSuccess ?: true)
}
