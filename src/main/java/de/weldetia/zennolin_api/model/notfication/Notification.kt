package de.weldetia.zennolin_api.model.notfication

import kotlinx.serialization.Serializable

/**
 * An in-app notification of the account (the notifications tab): what happened ([type]), its
 * title and text, and when (seconds since the epoch).
 */
@Serializable
data class Notification(
    val id: Long,
    val type: String = "",
    val title: String = "",
    val text: String = "",
    val created: Long = 0
)
