package de.weldetia.zennolin_api.model.account

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.APIDateSerializer
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

/** A user's status as the server sends it. */
@Serializable
@Parcelize
data class APIStatus(
    override val name: String = "",
    override val emoji: String? = null,
    @SerialName("expires") @Serializable(with = APIDateSerializer::class) val expires: APIDate? = null
) : IStatus, JavaSerializable
