package de.weldetia.zennolin_api.model.enums

/** Whose calendar an event is in, named by the server in lower case. */
enum class EventType(val key: String) {
    UNSET(""),
    UNKNOWN("unknown"),
    PERSONAL("personal"),
    CHANNEL("channel"),
    COMPANY("company");

    companion object {
        /** UNSET when the server sent nothing, UNKNOWN for a name this app doesn't know. */
        @JvmStatic
        fun findByKey(key: String?): EventType =
            if (key.isNullOrEmpty()) UNSET else values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
