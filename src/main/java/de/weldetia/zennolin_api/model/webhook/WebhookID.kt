package de.weldetia.zennolin_api.model.webhook

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** The server's id of a webhook. */
@Serializable
@Parcelize
@JvmInline
value class WebhookID(val value: Long) : Parcelable
