package de.weldetia.zennolin_api.model.enums

/** Whom a poll invites: chosen users or the members of channels; named by the server in lower case. */
enum class PollInviteType(val typeString: String) {
    UNSET(""),
    USERS("users"),
    CHANNELS("channels");

    companion object {
        /** The type of the server's name [key]; UNSET for any other text. */
        @JvmStatic
        fun findByKey(key: String?): PollInviteType = values().firstOrNull { it.typeString == key } ?: UNSET
    }
}
