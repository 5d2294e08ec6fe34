package de.weldetia.zennolin_api.model.auth

import kotlinx.serialization.Serializable

/** An app version the server offers. */
@Serializable
data class Update(
    val version: String = "",
    val required: Boolean = false,
    val url: String? = null
)
