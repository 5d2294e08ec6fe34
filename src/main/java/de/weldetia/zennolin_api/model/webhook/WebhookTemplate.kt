package de.weldetia.zennolin_api.model.webhook

import kotlinx.serialization.Serializable

/** The message template a webhook posts with, as the server stores it. */
@Serializable
@JvmInline
value class WebhookTemplate(val value: String)
