package de.weldetia.zennolin_api.model.poll

/** Whether a poll's voters are shown (OPEN) or not (HIDDEN); named by the server in lower case. */
enum class PollPrivacyType(val keyName: String) {
    UNKNOWN(""),
    OPEN("open"),
    HIDDEN("hidden");

    /** Who answered what is shown where the poll is open, and to its creator. */
    fun canSeeUserDetails(isCreator: Boolean): Boolean = this == OPEN || isCreator

    companion object {
        /** The type of the server's name [keyName]; UNKNOWN for any other text. */
        @JvmStatic
        fun getByKeyName(keyName: String?): PollPrivacyType = values().firstOrNull { it.keyName == keyName } ?: UNKNOWN
    }
}
