package de.weldetia.zennolin_api.model.enums

/** Who may write to or invite into a channel, named by the server in lower case. */
enum class ChatPermission(val key: String) {
    UNSET(""),
    UNKNOWN("unknown"),
    ALL("all"),
    SELECTED("selected"),
    MANAGER("manager"),
    NONE("none");

    companion object {
        /** UNSET when the server sent nothing, UNKNOWN for a name this app doesn't know. */
        @JvmStatic
        fun findByKey(key: String?): ChatPermission =
            if (key.isNullOrEmpty()) UNSET else values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
