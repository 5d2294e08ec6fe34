package de.weldetia.zennolin_api.model.messages

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.APIDateSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param likeUser [LikeUser] which liked the message
 * @param likedAt [APIDate] when the message has been liked.
 */
@Serializable
data class MessageLike(
    @SerialName("user")
    val likeUser: LikeUser,
    @SerialName("liked_at") @Serializable(with = APIDateSerializer::class)
    val likedAt: APIDate
)
