package de.weldetia.zennolin_api.model.account

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.APIDateSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A user's status as the server sends it. */
@Serializable
data class APIStatus(
    override val name: String = "",
    override val emoji: String? = null,
    @SerialName("expires") @Serializable(with = APIDateSerializer::class) val expires: APIDate? = null
) : IStatus
