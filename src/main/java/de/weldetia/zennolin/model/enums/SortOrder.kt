package de.weldetia.zennolin.model.enums

/**
 * The direction the user lists are sorted in (UI setting), stored by [typeId].
 */
enum class SortOrder(val typeId: Int) {
    ASCENDING(0),
    DESCENDING(1);

    companion object {
        @JvmStatic
        fun fromTypeId(typeId: Int): SortOrder = entries.firstOrNull { it.typeId == typeId } ?: ASCENDING
    }
}
