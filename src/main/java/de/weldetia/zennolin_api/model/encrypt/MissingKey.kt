package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyFormat
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A chat key a member lacks (the server's answer to get_missing_keys for that member): the chat,
 * the member's public key ([keyBytes] in [keyFormat]) and the chat's key as this device holds it
 * ([base64Key]), which is sealed anew for the member.
 */
@Serializable
class MissingKey(
    @SerialName("chat_id") val chatId: Long,
    @SerialName("chat_type") val chatType: ChatType,
    @SerialName("public_key") val keyBytes: String,
    @SerialName("key_format") val keyFormat: KeyFormat = KeyFormat.PEM,
    @SerialName("key") val base64Key: String? = null
) {
    /** When the key was sent to the member (milliseconds); unset until then. */
    @Transient
    var sentAt: Long = -1L
        private set

    fun markSent(timestamp: Long) {
        sentAt = timestamp
    }
}
