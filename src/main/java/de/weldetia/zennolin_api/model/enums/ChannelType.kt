package de.weldetia.zennolin_api.model.enums

/** The kind of a channel, named by the server in lower case; UNSET while unknown. */
enum class ChannelType(val key: String) {
    UNSET(""),
    PUBLIC("public"),
    CLOSED("closed"),
    PASSWORD("password"),
    COMPANY("company"),
    CONTACT_GROUP("contact_group"),
    ENCRYPTED("encrypted");

    /** Whether a channel of this type may be joined with a room of another server. */
    fun canBeFederated(): Boolean = this == PUBLIC || this == CLOSED || this == PASSWORD

    companion object {
        /** The type of the server's name [key]; UNSET for any other text. */
        @JvmStatic
        fun findByKey(key: String?): ChannelType = values().firstOrNull { it.key == key } ?: UNSET
    }
}
