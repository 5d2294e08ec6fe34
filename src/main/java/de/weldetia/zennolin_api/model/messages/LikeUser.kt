package de.weldetia.zennolin_api.model.messages

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.APIDateSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The user of a [MessageLike], as the server names them: deleted holds when the user was deleted. */
@Serializable
data class LikeUser(
    @SerialName("user_id") val userId: Long,
    @SerialName("first_name") val firstName: String = "",
    @SerialName("last_name") val lastName: String = "",
    @SerialName("image") val imageUrl: String = "",
    @SerialName("deleted") @Serializable(with = APIDateSerializer::class) val deleted: APIDate? = null,
    @SerialName("online") val isOnline: Boolean = false
)
