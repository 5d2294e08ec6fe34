package de.weldetia.zennolin.model.enums

/**
 * Which of a user's names is shown first (account setting), stored by [typeId].
 */
enum class DisplayOrder(val typeId: Int) {
    FIRST_NAME_LAST_NAME(0),
    LAST_NAME_FIRST_NAME(1);

    companion object {
        @JvmStatic
        fun fromTypeId(typeId: Int): DisplayOrder = entries.firstOrNull { it.typeId == typeId } ?: FIRST_NAME_LAST_NAME
    }
}
