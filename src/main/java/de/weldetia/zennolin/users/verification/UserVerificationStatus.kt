package de.weldetia.zennolin.users.verification

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import de.weldetia.zennolin.R

/**
 * How far the own device has verified a user's key, with the badge that shows it (none: 0).
 */
enum class UserVerificationStatus(@DrawableRes val icon: Int, @ColorRes val tint: Int) {
    NOT_VERIFIED(0, 0),

    /** The key the user has now is the one the own user scanned (UserVerifyActivity). */
    VERIFIED(R.drawable.ic_check_circle, R.color.user_verified);

    fun hasIcon(): Boolean = icon != 0
}
