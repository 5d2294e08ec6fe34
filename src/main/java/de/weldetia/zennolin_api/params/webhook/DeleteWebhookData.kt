/*
 * Builds the request parameters for deleting one webhook, identified by its ID.
 */
package de.weldetia.zennolin_api.params.webhook

import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

data class DeleteWebhookData(var webhookId: WebhookID) : ConnectionData() {
    /**
     * Sends the unwrapped webhookId.value, not the WebhookID wrapper itself.
     */
    override fun buildParams(): ParamsMapBuilder =
        super.buildParams().put("webhook_id", webhookId.value)
}
