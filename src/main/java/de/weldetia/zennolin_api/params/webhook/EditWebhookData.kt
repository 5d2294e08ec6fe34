/*
 * Builds the request parameters for editing a webhook, where the ID is required and name and
 * template may be null.
 */
package de.weldetia.zennolin_api.params.webhook

import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.weldetia.zennolin_api.model.webhook.WebhookTemplate
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

data class EditWebhookData(
    var webhookId: WebhookID,
    var name: String?,
    var template: WebhookTemplate?
) : ConnectionData() {
    /**
     * Only name and template go through putOptional, and a null template passes null rather than
     * failing on value.
     */
    override fun buildParams(): ParamsMapBuilder =
        super.buildParams()
            .put("webhook_id", webhookId.value)
            .putOptional("name", name)
            .putOptional("template", template?.value)
}
