package de.weldetia.zennolin_api.model.poll

/** What a poll's answer holds: a text or a date; named by the server in lower case. */
enum class AnswerType(val key: String) {
    UNSET(""),
    TEXT("text"),
    DATE("date");

    companion object {
        /** The type of the server's name [key]; UNSET for any other text. */
        @JvmStatic
        fun findByKey(key: String?): AnswerType = values().firstOrNull { it.key == key } ?: UNSET
    }
}
