package de.weldetia.zennolin_api.model.enums

/**
 * A sort key of the server's user listing, sent as [text].
 */
enum class UserSorting(val text: String) {
    FIRST_NAME_ASC("first_name_asc"),
    FIRST_NAME_DESC("first_name_desc"),
    LAST_NAME_ASC("last_name_asc"),
    LAST_NAME_DESC("last_name_desc")
}
