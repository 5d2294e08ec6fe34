package de.weldetia.zennolin.model.enums

/**
 * The name the user lists are sorted by (account setting), stored by [typeId].
 */
enum class SortBy(val typeId: Int) {
    FIRST_NAME(0),
    LAST_NAME(1);

    companion object {
        @JvmStatic
        fun fromTypeId(typeId: Int): SortBy = entries.firstOrNull { it.typeId == typeId } ?: FIRST_NAME
    }
}
