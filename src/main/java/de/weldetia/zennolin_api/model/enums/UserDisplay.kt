package de.weldetia.zennolin_api.model.enums

/**
 * Which of a user's names is shown first, the server's account setting "user_display", sent as [text].
 */
enum class UserDisplay(val text: String) {
    FIRST_NAME_LAST_NAME("first_name_last_name"),
    LAST_NAME_FIRST_NAME("last_name_first_name");

    companion object {
        /** The display the server names [key]; the first, [FIRST_NAME_LAST_NAME], for any other text. */
        @JvmStatic
        fun findByKey(key: String?): UserDisplay = entries.firstOrNull { it.text == key } ?: FIRST_NAME_LAST_NAME
    }
}
