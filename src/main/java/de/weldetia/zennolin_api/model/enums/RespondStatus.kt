package de.weldetia.zennolin_api.model.enums

/** A user's answer to an event invitation, named by the server in lower case. */
enum class RespondStatus(val key: String) {
    UNSET(""),
    UNKNOWN("unknown"),
    ACCEPTED("accepted"),
    DECLINED("declined");

    companion object {
        /** UNSET when the server sent nothing, UNKNOWN for an answer not yet given or not known. */
        @JvmStatic
        fun findByKey(key: String?): RespondStatus =
            if (key.isNullOrEmpty()) UNSET else values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
