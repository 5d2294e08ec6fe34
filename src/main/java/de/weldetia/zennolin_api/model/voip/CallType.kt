package de.weldetia.zennolin_api.model.voip

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Whether a call carries video, named by the server in lower case. */
@Serializable
enum class CallType(val text: String) {
    @SerialName("audio") AUDIO("audio"),
    @SerialName("video") VIDEO("video")
}
