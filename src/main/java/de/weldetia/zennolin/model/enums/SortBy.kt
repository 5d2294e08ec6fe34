package de.weldetia.zennolin.model.enums

import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin_api.model.enums.UserSorting

/**
 * The name the user lists are sorted by (account setting), stored by [typeId].
 */
enum class SortBy(val typeId: Int, @StringRes val stringRes: Int) {
    FIRST_NAME(0, R.string.sort_by_first_name),
    LAST_NAME(1, R.string.sort_by_last_name);

    /** The server's account setting ("user_sorting") for this name, ascending. */
    fun toUserSorting(): UserSorting = SortUtils.getUserSorting(this, SortOrder.ASCENDING)

    companion object {
        @JvmStatic
        fun fromTypeId(typeId: Int): SortBy = entries.firstOrNull { it.typeId == typeId } ?: FIRST_NAME
    }
}
