package de.weldetia.zennolin_api.model.enums

/** How an event repeats, named by the server in lower case. */
enum class EventRepeat(val key: String) {
    UNKNOWN("unknown"),
    NONE("none"),
    DAILY("daily"),
    WEEKLY("weekly"),
    MONTHLY("monthly"),
    YEARLY("yearly");

    companion object {
        /** UNKNOWN for a name this app doesn't know. */
        @JvmStatic
        fun findByKey(key: String?): EventRepeat = values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
