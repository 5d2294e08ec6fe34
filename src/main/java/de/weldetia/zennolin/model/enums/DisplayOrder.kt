package de.weldetia.zennolin.model.enums

import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.enums.UserDisplay

/**
 * Which of a user's names is shown first (account setting), stored by [typeId].
 */
enum class DisplayOrder(val typeId: Int, @StringRes val stringRes: Int) {
    FIRST_NAME_LAST_NAME(0, R.string.display_order_first_name_last_name),
    LAST_NAME_FIRST_NAME(1, R.string.display_order_last_name_first_name);

    /** The server's account setting ("user_display") for this order. */
    fun toUserDisplay(): UserDisplay = UserDisplay.valueOf(name)

    companion object {
        @JvmStatic
        fun fromTypeId(typeId: Int): DisplayOrder = entries.firstOrNull { it.typeId == typeId } ?: FIRST_NAME_LAST_NAME
    }
}
