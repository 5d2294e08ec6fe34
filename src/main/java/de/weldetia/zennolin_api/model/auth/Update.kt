package de.weldetia.zennolin_api.model.auth

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.util.Date

/** An app version the server offers; AppStatusSettings builds one from the stored update state. */
@Serializable
data class Update @JvmOverloads constructor(
    val available: Boolean = true,
    val required: Boolean = false,
    @Transient val lastUpdate: Date? = null,
    val version: String = "",
    val url: String? = null
)
