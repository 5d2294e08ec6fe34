package de.weldetia.zennolin_api.model.voip

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.user.User
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement

/**
 * A call as the server gives it: its id, audio or video, the chat ([target], [targetId]) it is
 * held in and the user who started it ([caller]).
 */
@Serializable
@Parcelize
data class Call(
    val id: Long,
    val type: CallType = CallType.AUDIO,
    val target: CallTarget = CallTarget.CONVERSATION,
    @SerialName("target_id") val targetId: Long = 0,
    @Serializable(with = UserJsonSerializer::class) val caller: User? = null
) : Parcelable

/** A user object of the server's JSON, read the way the app reads users (User(ServerJsonObject)). */
internal object UserJsonSerializer : KSerializer<User> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): User =
        User(ServerJsonObject((decoder as JsonDecoder).decodeJsonElement().toString()))

    override fun serialize(encoder: Encoder, value: User): Unit =
        throw UnsupportedOperationException("A call's caller is not sent to the server")
}
