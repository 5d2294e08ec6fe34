package de.weldetia.zennolin_api.model.enums

/**
 * The kind of a chat entry, named by the server in lower case ("kind"): a message written by a
 * member, or an action that the chat shows in its stead (someone joined, a call ended, ...).
 */
enum class MessageKind(val key: String?, val isAction: Boolean = false) {
    /** No kind given (yet). */
    UNSET(null),
    /** A kind this app doesn't know. */
    UNKNOWN(null),
    MESSAGE("message"),
    DELETED("deleted"),
    JOINED("joined", true),
    LEFT("left", true),
    KEY_RESET("key_reset", true),
    NEW_SECRET_GENERATED("new_secret_generated", true),
    ENCRYPTED("encrypted", true),
    EVENT_CREATED("event_created", true),
    POLL_INVITED("poll_invited", true),
    CALL_STARTED("call_started", true),
    CALL_ENDED("call_ended", true);

    companion object {
        /** The kind of the server's name [key]: UNSET for none, UNKNOWN for a name not listed. */
        @JvmStatic
        fun findByKey(key: String?): MessageKind =
            if (key.isNullOrEmpty()) UNSET else entries.firstOrNull { it.key == key } ?: UNKNOWN

        /** Whether [kind] is one this app knows. */
        @JvmStatic
        fun isMessageKind(kind: MessageKind?): Boolean = kind != null && kind != UNSET && kind != UNKNOWN

        /** Whether [kind] is an action shown in the chat rather than a member's message. */
        @JvmStatic
        fun isActionKind(kind: MessageKind?): Boolean = kind?.isAction == true
    }
}
