package de.weldetia.zennolin_api.model.voip

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The kind of chat a call is held in, named by the server in lower case. */
@Serializable
enum class CallTarget(val text: String) {
    @SerialName("conversation") CONVERSATION("conversation"),
    @SerialName("channel") CHANNEL("channel")
}
