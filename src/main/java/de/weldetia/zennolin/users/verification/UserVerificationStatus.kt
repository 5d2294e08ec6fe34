package de.weldetia.zennolin.users.verification

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * How far the own device has verified a user's key, with the badge that shows it (none: 0).
 */
enum class UserVerificationStatus(@DrawableRes val icon: Int, @ColorRes val tint: Int) {
    NOT_VERIFIED(0, 0);

    fun hasIcon(): Boolean = icon != 0
}
