package de.weldetia.zennolin_api.model.enums

/**
 * A sort key of the server's user listing, sent as [text].
 */
enum class UserSorting(val text: String) {
    FIRST_NAME_ASC("first_name_asc"),
    FIRST_NAME_DESC("first_name_desc"),
    LAST_NAME_ASC("last_name_asc"),
    LAST_NAME_DESC("last_name_desc");

    companion object {
        /** The sorting the server names [key]; the first, [FIRST_NAME_ASC], for any other text. */
        @JvmStatic
        fun findByKey(key: String?): UserSorting = entries.firstOrNull { it.text == key } ?: FIRST_NAME_ASC
    }
}
