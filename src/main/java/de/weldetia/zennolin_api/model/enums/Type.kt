package de.weldetia.zennolin_api.model.enums

/**
 * Whose storage a cloud file belongs to: the user's own, the company's or a chat's; the file's
 * typeID is then the owner's id (the user's, the company's or the chat's).
 */
enum class Type(val text: String) {
    Personal("personal"), COMPANY("company"), CONVERSATION("conversation"), CHANNEL("channel"),
    PROFILE("profile"), NONE("none"), UNKNOWN("unknown");

    companion object {
        /** The type named [key]; [UNKNOWN] for any other text. */
        @JvmStatic
        fun findByKey(key: String?): Type = values().firstOrNull { it.text == key } ?: UNKNOWN

        /** The storage of a chat of [chatType]: the conversation's or the channel's, else [NONE]. */
        @JvmStatic
        fun findByMessageType(chatType: ChatType?): Type = when (chatType) {
            ChatType.CONVERSATION -> CONVERSATION
            ChatType.CHANNEL -> CHANNEL
            else -> NONE
        }
    }
}
