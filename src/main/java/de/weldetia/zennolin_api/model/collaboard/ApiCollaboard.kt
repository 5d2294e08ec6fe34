package de.weldetia.zennolin_api.model.collaboard

import de.weldetia.zennolin_api.collaboard.CollaboardID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A Collaboard (whiteboard) link of a channel, as the server lists it. */
@Serializable
data class ApiCollaboard(
    val id: CollaboardID,
    val name: String,
    val link: String,
    @SerialName("channel_id") val channelId: Long,
    @SerialName("created_by") val createdBy: Long
)
