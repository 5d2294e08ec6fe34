package de.weldetia.zennolin.users.adapter

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.core.extensions.ui.toVisibility
import de.zennolin.messenger.core.ui.row.SCRow

/**
 * A user as a row shows it: name, profile image, online and verification badges, selection.
 */
class UserAdapterModel(
    @get:Bindable val user: IUser,
    @get:Bindable val isSelected: Boolean = false,
    @get:Bindable val isEnabled: Boolean = true,
    /**
     * The action buttons of a row with actions (`row_user_icon_action`, `row_user_two_actions`):
     * the primary button's text, the secondary button's icon, its tint and tooltip; 0 where the
     * row has no such button.
     */
    @StringRes val primaryButtonText: Int = 0,
    @DrawableRes val secondaryButtonIcon: Int = 0,
    @ColorRes val secondaryButtonIconTint: Int = 0,
    @StringRes val secondaryButtonTooltipStringRes: Int = 0
) : BaseObservable() {

    @get:Bindable
    var verificationStatus: UserVerificationStatus = UserVerificationStatus.NOT_VERIFIED
        set(value) {
            field = value
            notifyPropertyChanged(BR.userVerificationStatus)
        }

    @get:Bindable
    val name: String
        get() = StringUtils.getUsernameWithDisplaySettings(user.firstName, user.lastName)

    /** The row's second line: the user's status, empty without one. */
    @get:Bindable
    val description: String
        get() = user.status.orEmpty()

    /** Two lines where the user has a status, else one. */
    @get:Bindable
    val lineMode: SCRow.LineMode
        get() = if (description.isEmpty()) SCRow.LineMode.SINGLE_LINE else SCRow.LineMode.TWO_LINES

    val itemKey: Long
        get() = user.id

    val itemTag: String
        get() = "user_${user.id}"

    @get:Bindable
    val isOnline: Boolean
        get() = user.isOnline()

    @get:Bindable
    val onlineBadgeVisibility: Int
        get() = (FeatureUtils.isEnabled("USER_ONLINE_STATUS_BADGE") && user.isOnline()).toVisibility()

    val verificationBadgeRes: Int
        get() = verificationStatus.icon

    val verificationBadgeTint: Int
        get() = verificationStatus.tint

    val verificationBadgeVisibility: Int
        get() = (FeatureUtils.isEnabled("USER_VERIFICATION") && verificationStatus.hasIcon()).toVisibility()

    // The rows with actions read the members above under other names.
    val userVerificationStatus: UserVerificationStatus get() = verificationStatus
    val userVerificationIcon: Int get() = verificationBadgeRes
    val userVerificationTint: Int get() = verificationBadgeTint
    val userVerificationVisibility: Int get() = verificationBadgeVisibility
    val isSelectionSupported: Boolean get() = isEnabled
    val secondaryButtonDrawableRes: Int get() = secondaryButtonIcon

    /** The online badge, marked where the row is selected. */
    @get:DrawableRes
    val onlineBadgeDrawableRes: Int
        get() = if (isSelected) R.drawable.online_badge_background_selected else R.drawable.online_badge_background

    @get:ColorRes
    val onlineBadgeColor: Int
        get() = if (isOnline) R.color.success else 0

    val primaryButtonVisibility: Int get() = (primaryButtonText != 0).toVisibility()
    val secondaryButtonVisibility: Int get() = (secondaryButtonIcon != 0).toVisibility()
}
