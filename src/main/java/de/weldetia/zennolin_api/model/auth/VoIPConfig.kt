package de.weldetia.zennolin_api.model.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** The call servers of the server config. */
@Serializable
@Parcelize
data class VoIPConfig(
    val enabled: Boolean = false,
    val servers: List<String> = emptyList()
) : Parcelable
