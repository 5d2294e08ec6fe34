package de.weldetia.zennolin.model.enums

import androidx.annotation.StringRes
import de.weldetia.zennolin.R

/**
 * The name the user lists are sorted by (account setting), stored by [typeId].
 */
enum class SortBy(val typeId: Int, @StringRes val stringRes: Int) {
    FIRST_NAME(0, R.string.sort_by_first_name),
    LAST_NAME(1, R.string.sort_by_last_name);

    companion object {
        @JvmStatic
        fun fromTypeId(typeId: Int): SortBy = entries.firstOrNull { it.typeId == typeId } ?: FIRST_NAME
    }
}
