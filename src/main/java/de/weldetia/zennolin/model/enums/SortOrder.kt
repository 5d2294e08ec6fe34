package de.weldetia.zennolin.model.enums

import androidx.annotation.StringRes
import de.weldetia.zennolin.R

/**
 * The direction the user lists are sorted in (UI setting), stored by [typeId].
 */
enum class SortOrder(val typeId: Int, @StringRes val stringRes: Int) {
    ASCENDING(0, R.string.sort_order_ascending),
    DESCENDING(1, R.string.sort_order_descending);

    companion object {
        @JvmStatic
        fun fromTypeId(typeId: Int): SortOrder = entries.firstOrNull { it.typeId == typeId } ?: ASCENDING
    }
}
