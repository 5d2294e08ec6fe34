package de.weldetia.zennolin_api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The kind of a chat, named by the server in lower case. */
@Serializable
enum class ChatType(val text: String) {
    @SerialName("conversation") CONVERSATION("conversation"),
    @SerialName("channel") CHANNEL("channel"),
    @SerialName("broadcast") BROADCAST("broadcast"),
    @SerialName("thread") THREAD("thread"),
    @SerialName("none") NONE("none");

    companion object {
        /** The type of the server's name [key]; NONE for any other text. */
        @JvmStatic
        fun findByKey(key: String?): ChatType = values().firstOrNull { it.text == key } ?: NONE
    }
}
