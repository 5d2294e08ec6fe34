package de.weldetia.zennolin.chat.chat_info.signature

/**
 * State of the signature over a chat's access (its encryption key), as stored with the chat. The
 * [key] is the text kept in the database; a chat whose state is not known yet is UNSET.
 */
enum class ChatAccessSignatureStatus(val key: String) {
    UNSET("unset"),
    NOT_ATTACHED("not_attached");

    companion object {
        /** The state stored as [key]; an unknown text reads as UNSET. */
        @JvmStatic
        fun fromKey(key: String?): ChatAccessSignatureStatus = entries.firstOrNull { it.key == key } ?: UNSET
    }
}
