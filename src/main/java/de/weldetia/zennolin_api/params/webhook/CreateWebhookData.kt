/*
 * Builds the request parameters for creating a webhook in a channel on top of the builder that
 * ConnectionData supplies.
 */
package de.weldetia.zennolin_api.params.webhook

import de.weldetia.zennolin_api.model.webhook.WebhookTemplate
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

data class CreateWebhookData(
    var channelID: Long,
    var name: String,
    var template: WebhookTemplate? = null
) : ConnectionData() {
    /**
     * A null template gives putOptional a null value rather than failing on value.
     */
    override fun buildParams(): ParamsMapBuilder =
        super.buildParams()
            .put("channel_id", channelID)
            .put("name", name)
            .putOptional("template", template?.value)
}
