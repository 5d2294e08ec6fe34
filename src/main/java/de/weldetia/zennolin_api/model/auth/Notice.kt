package de.weldetia.zennolin_api.model.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A notice the server shows to every user of the app. -1 is an unset id. */
@Serializable
data class Notice(
    @SerialName("id") val idPrimitive: Long = -1L,
    val title: String = "",
    val text: String = ""
)
