package de.weldetia.zennolin.users.adapter

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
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
    @get:Bindable val isEnabled: Boolean = true
) : BaseObservable() {

    @get:Bindable
    var verificationStatus: UserVerificationStatus = UserVerificationStatus.NOT_VERIFIED
        set(value) {
            field = value
            notifyPropertyChanged(BR.userVerificationStatus)
        }

    @get:Bindable
    val name: String
        get() = StringUtils.getUsername(user)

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
}
