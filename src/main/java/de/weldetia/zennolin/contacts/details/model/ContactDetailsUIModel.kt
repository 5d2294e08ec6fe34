package de.weldetia.zennolin.contacts.details.model

import android.content.Context
import androidx.databinding.BaseObservable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.users.db.UserAttribute_Room
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.core.extensions.ownUserId
import de.zennolin.messenger.core.extensions.ui.toVisibility

/**
 * The rows of the contact details screen: the header with the user, then the user's companies
 * and the attributes those companies keep for the user.
 */
sealed class ContactDetailsUIModel : BaseObservable() {

    /** The row's place in the list: the header first, then each company with its attributes. */
    abstract val sortKey: Pair<Long, Int>

    /** Shows the user, while loading a progress indicator. */
    abstract class Header : ContactDetailsUIModel() {
        override val sortKey = Pair(Long.MIN_VALUE, 0)

        private var user: IUser? = null
        private var loading = false
        private var userLoaded = false
        private var online = false

        fun getUser(): IUser? = user

        fun setContact(user: IUser?) {
            this.user = user
            notifyChange()
        }

        fun setLoading(loading: Boolean) {
            this.loading = loading
            notifyPropertyChanged(BR.progressBarVisibility)
        }

        fun isLoading(): Boolean = loading

        /** Whether the server gave the user; until then the contact actions stay hidden. */
        fun setUserLoaded(loaded: Boolean) {
            userLoaded = loaded
            notifyChange()
        }

        fun isUserLoaded(): Boolean = userLoaded

        fun setOnline(online: Boolean?) {
            this.online = online == true
            notifyPropertyChanged(BR.online)
        }

        fun isOnline(): Boolean = online

        fun getDisplayName(): String = user?.let { "${it.firstName} ${it.lastName}".trim() }.orEmpty()

        fun getStatus(): String? = user?.status

        fun hasStatus(): Boolean = !getStatus().isNullOrBlank()

        fun getBadgeOnlineVisibility(): Int = (FeatureUtils.isEnabled("USER_ONLINE_STATUS_BADGE") && online).toVisibility()

        fun getProgressBarVisibility(): Int = (loading || imageUploading).toVisibility()

        /** The own user gets no contact actions. */
        fun getShowContact(): Boolean = isUserLoaded() && getUser()?.id != ownUserId()

        fun getStatusIconTitle(): Int = R.string.contact_status

        private var imageUploading = false

        /** While a new profile image is cropped and uploaded, the progress indicator shows. */
        fun setImageUploading(uploading: Boolean) {
            imageUploading = uploading
            notifyPropertyChanged(BR.progressBarVisibility)
        }
    }

    /**
     * The header of another user: the actions to write to and call the user, the fingerprint of
     * the user's key and how far it is verified (a badge where the status has one).
     */
    class ContactHeader : Header() {

        fun hasPendingState(): Boolean = isLoading() && !isUserLoaded()

        fun getButtonOneVisibility(): Int = getShowContact().toVisibility()

        fun getButtonTwoVisibility(): Int =
            (getShowContact() && FeatureUtils.isEnabled("VOIP") && getUser()?.isAllowsVoipCalls() == true).toVisibility()

        fun getButtonThreeVisibility(): Int =
            (getShowContact() && FeatureUtils.isEnabled("VOIP_VIDEO") && getUser()?.isAllowsVoipCalls() == true).toVisibility()

        /** The contact actions stand in one row. */
        fun getActionsLayoutConfig(): Int = android.widget.LinearLayout.HORIZONTAL

        fun hasStatusIcon(): Boolean = hasStatus()

        private var fingerprint: PublicKeyFingerprint? = null
        private var verificationStatus = UserVerificationStatus.NOT_VERIFIED

        /** The fingerprint of the user's signing key, shown in the verify row. */
        fun setFingerprint(fingerprint: PublicKeyFingerprint?) {
            this.fingerprint = fingerprint
            notifyChange()
        }

        fun getFingerprint(): String? = fingerprint?.toString()

        fun getVerifyRowTitle(): Int = R.string.contact_key_fingerprint

        fun setVerificationStatus(status: UserVerificationStatus) {
            verificationStatus = status
            notifyPropertyChanged(BR.verificationStatus)
        }

        fun getVerifyRowVisibility(): Int = (FeatureUtils.isEnabled("USER_VERIFICATION") && fingerprint != null).toVisibility()

        fun getBadgeVerifiedVisibility(): Int = (FeatureUtils.isEnabled("USER_VERIFICATION") && verificationStatus.hasIcon()).toVisibility()

        fun getVerificationBadgeImage(): Int = verificationStatus.icon

        fun getVerificationBadgeTooltip(): Int = 0
    }

    /**
     * The header of the own profile: the button that takes a new profile picture instead of the
     * contact actions.
     */
    class ProfileHeader : Header() {

        fun getShowFab(): Boolean = isUserLoaded() && getUser()?.id == ownUserId()

        fun getFabVisibility(): Int = getShowFab().toVisibility()

        fun getProfileProgressVisibility(): Int = getProgressBarVisibility()
    }

    /** A company of the user. */
    class Company(val name: String, val companyId: Long) : ContactDetailsUIModel() {
        override val sortKey = Pair(companyId, 0)
    }

    /** An attribute that one of the user's companies keeps, with its value as shown. */
    class UserAttribute(val attributeRoom: UserAttribute_Room, val displayValue: String) : ContactDetailsUIModel() {
        override val sortKey = Pair(attributeRoom.getCompanyId(), 1)

        companion object {
            @JvmStatic
            fun create(attribute: UserAttribute_Room, context: Context): UserAttribute =
                UserAttribute(attribute, attribute.getValue().ifBlank { context.getString(R.string.contact_attribute_empty) })
        }
    }
}
