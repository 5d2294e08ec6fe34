/*
 * Holds the state of the channel create-and-edit form as a data-binding observable that can also
 * be parcelled. Primary constructor parameters carry the editable values, and the public bindable
 * properties read and write them through delegatedBindable. Visibility flags, string resources and
 * validation results are computed on every read from channelType, isCreating and the entered text.
 * The secondary constructors seed the model from an existing channel in edit mode, fixing its type
 * through preselectedChannelType. Callers run the refresh functions to copy computed errors into
 * the bindable error fields, while isValid recomputes them itself.
 */
package de.weldetia.zennolin.chats.channels.create

import android.graphics.Bitmap
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.globals.bindableWithId
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.InputValidationUtils
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.enums.ChatPermission
import de.zennolin.messenger.core.extensions.isFalse
import de.zennolin.messenger.core.extensions.isSet
import de.zennolin.messenger.core.extensions.unsetToBoolean
import de.zennolin.messenger.core.extensions.unsetValue
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleOrInvisibleFlag
import de.zennolin.messenger.core.ui.adapter.BoldArrayAdapter
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only primary constructor properties, so selectedChannelType and
 * cryptoProperties, declared in the body, come back from their initialisers after a restore. The
 * selection then returns to the preselected or invitation type, and the crypto settings return to
 * their defaults.
 */
@Parcelize
data class ChannelModifierUIModel(
    val isCreating: Boolean = true,
    val channelTypeNames: List<BoldArrayAdapter.StringResWrapper<ChannelType>>? = null,
    @get:Bindable val isSupportingManagedChannels: Boolean = CompanyPermissionUtils.isManagedChannelsSupported(),
    @get:Bindable val isSupportingReadOnlyChannels: Boolean = CompanyPermissionUtils.isReadOnlyChannelsSupported(),
    val preselectedChannelType: ChannelType? = null,
    private var _invitePermission: ChatPermission = ChatPermission.ALL,
    private var _writePermission: ChatPermission = ChatPermission.ALL,
    private var _isHidden: Boolean = false,
    private var _channelName: String = "",
    private var _description: String = "",
    private var _showActivities: Boolean = true,
    private var _showMembershipActivities: Boolean = true,
    private var _password: String = "",
    private var _repeatedPassword: String = "",
    private var _showEnterExitInfo: Boolean = true,
    @StringRes private var _channelNameErrorRes: Int = 0,
    @StringRes private var _passwordErrorRes: Int = 0,
    private var _repeatPasswordErrorRes: Int = 0,
    private var _channelImage: Bitmap? = null,
    private var _isInProgress: Boolean = false,
    private var _mxRoomIdentifier: String? = null,
) : BaseObservable(), Parcelable {

    /**
     * Starts as the text of the wrapper whose value is the preselected type, or INVITATION when
     * none is preselected. It is empty when channelTypeNames is null or has no match, as with both
     * edit constructors, which pass an empty list or null.
     */
    @get:Bindable
    var selectedChannelType: CharSequence =
        channelTypeNames?.firstOrNull { it.value == (preselectedChannelType ?: ChannelType.INVITATION) }?.text ?: ""
        set(value) {
            // contentEquals compares characters, so another CharSequence with the same text
            // neither clears the room identifier nor notifies.
            if (value.contentEquals(field)) {
                return
            }
            field = value
            // While creating, switching to a type for which isFederationAllowed is false clears
            // any entered room identifier. In edit mode it is never cleared here.
            if (isCreating) {
                if (!isFederationAllowed) {
                    mxRoomIdentifier = null
                }
            }
            // Data binding also re-evaluates getters declared as dependent on selectedChannelType,
            // such as channelType, and those in turn refresh the getters that depend on
            // channelType.
            notifyPropertyChanged(BR.selectedChannelType)
        }

    // DELEGATES
    @get:Bindable
    var invitePermission: ChatPermission by delegatedBindable(::_invitePermission)

    @get:Bindable
    var hidden: Boolean by delegatedBindable(::_isHidden)

    @get:Bindable
    var writePermission: ChatPermission by delegatedBindable(::_writePermission)

    @get:Bindable
    var channelImage: Bitmap? by delegatedBindable(::_channelImage)

    @get:Bindable
    var channelName: String by delegatedBindable(::_channelName)

    @get:Bindable
    var description: String by delegatedBindable(::_description)

    @get:Bindable
    var password: String by delegatedBindable(::_password)

    @get:Bindable
    var showActivities: Boolean by delegatedBindable(::_showActivities)

    @get:Bindable
    var repeatedPassword: String by delegatedBindable(::_repeatedPassword)

    @get:Bindable
    var showMembershipActivities: Boolean by delegatedBindable(::_showMembershipActivities)

    @get:Bindable
    var channelNameErrorRes: Int by delegatedBindable(::_channelNameErrorRes)

    @get:Bindable
    var passwordErrorRes: Int by delegatedBindable(::_passwordErrorRes)

    @get:Bindable
    var repeatPasswordErrorRes: Int by delegatedBindable(::_repeatPasswordErrorRes)

    /**
     * The binding id is BR.inProgress rather than one named after this property, which is why
     * dependent getters list "inProgress".
     */
    @get:Bindable
    var isInProgress: Boolean by bindableWithId(BR.inProgress, ::_isInProgress)

    /**
     * A mutable object changed in place by the cryptoKeyLifetimeHours setter.
     */
    @get:Bindable
    var cryptoProperties: CryptoProperties = CryptoProperties.createDefault()

    @get:Bindable
    var mxRoomIdentifier: String? by delegatedBindable(::_mxRoomIdentifier)

    /**
     * preselectedChannelType wins over the selection. Whenever it is non-null, as the secondary
     * constructors set it from the channel, changing the selected text does not change
     * channelType.
     */
    @get:Bindable("selectedChannelType")
    val channelType: ChannelType
        get() = preselectedChannelType ?: selectedChannelTypeWrapper?.value ?: ChannelType.INVITATION

    /**
     * Matches each wrapper's toString() against the selected text. It is null when the list is
     * null or empty or nothing matches, and channelType then falls back to INVITATION.
     */
    @get:Bindable("selectedChannelType")
    val selectedChannelTypeWrapper: BoldArrayAdapter.StringResWrapper<ChannelType>?
        get() = channelTypeNames?.firstOrNull { it.toString().contentEquals(selectedChannelType) }

    val inviteVisibility @Bindable("channelType") get() = (channelType == ChannelType.INVITATION).toVisibleFlag()

    val creatingVisibility @Bindable get() = isCreating.toVisibleFlag()

    val isCreatingFlag: Int
        get() = isCreating.toVisibleFlag()

    val passwordVisibility @Bindable("channelType") get() = (channelType == ChannelType.PASSWORD_PROTECTED).toVisibleFlag()

    /**
     * Encryption options need all three: the MEGOLM feature, the ENCRYPTED type and create mode.
     */
    private fun canUseMegolmEncryption() =
        FeatureUtils.isEnabled("MEGOLM") && channelType == ChannelType.ENCRYPTED && isCreating

    val encryptedVisibility @Bindable("channelType") get() = canUseMegolmEncryption().toVisibleFlag()

    /* pending: comes back with the developer settings (no developer mode in the build)
    val megolmSettingVisibility @Bindable("channelType") get() =
        (canUseMegolmEncryption() && settings().isDeveloperModeEnabled()).toVisibleFlag()
    */

    val encryptedIconVisibility @Bindable("channelType") get() =
        (channelType == ChannelType.ENCRYPTED).toVisibleOrInvisibleFlag()

    val inProgressVisibility @Bindable("inProgress") get() = isInProgress.toVisibleFlag()

    /**
     * In edit mode this asks for a new password, while getChangePasswordTitleRes returns the
     * change_password label for the same case.
     */
    @get:StringRes
    val passwordTitleRes: Int
        get() = if (isCreating) {
            R.string.password
        } else {
            R.string.new_password
        }

    @StringRes
    fun getChangePasswordTitleRes(): Int {
        return if (isCreating) {
            R.string.password
        } else {
            R.string.change_password
        }
    }

    @get:StringRes
    val repeatPasswordHintRes: Int
        get() = if (isCreating) {
            R.string.hint_repeat_password
        } else {
            R.string.hint_repeat_new_password
        }

    @get:Bindable(
        "channelName",
        "password",
        "channelType",
        "inProgress",
        "channelNameErrorRes",
        "passwordErrorRes",
        "repeatedPassword"
    )
    /**
     * Recomputes every error instead of reading the error fields, so it holds even before any
     * refresh function has run. Example: creating an INVITATION channel with a valid name and no
     * request in progress skips both password checks by type, so it yields true.
     */
    val isValid: Boolean
        get() = !validateChannelName().isSet() && !passwordValidationError.isSet() &&
                !repeatPasswordError.isSet() && !isInProgress

    val channelTypeDescriptionRes @Bindable("channelType") @StringRes get() = channelType.descriptionRes

    val showActivitiesVisibility @Bindable("showActivities") get() = showActivities.toVisibleFlag()

    /**
     * The validator returns 0 for no error, and that 0 is mapped to unsetValue so the isSet()
     * checks see no error.
     */
    private fun validateChannelName(): Int {
        val nameError = InputValidationUtils.validateChannelName(channelName)
        return if (nameError == 0) unsetValue() else nameError
    }

    /**
     * The three refresh functions copy the computed errors into the bindable error fields that
     * layouts show. Without a call, those fields keep their last value.
     */
    fun refreshChannelNameError() {
        channelNameErrorRes = validateChannelName()
    }

    fun refreshPasswordError() {
        repeatPasswordErrorRes = repeatPasswordError
    }

    fun refreshPasswordValidationError() {
        passwordErrorRes = passwordValidationError
    }

    /**
     * Checked means MANAGER. isInviteProtected counts any permission other than ALL as protected,
     * so a loaded channel with another permission also appears checked.
     */
    fun setInviteProtected(isChecked: Boolean) {
        invitePermission = if (isChecked) ChatPermission.MANAGER else ChatPermission.ALL
    }

    /**
     * Write protection maps to SELECTED, not MANAGER as invite protection does.
     */
    fun setWriteProtected(isChecked: Boolean) {
        writePermission = if (isChecked) {
            ChatPermission.SELECTED
        } else {
            ChatPermission.ALL
        }
    }

    /**
     * While a request is in progress there is no title resource, only the unset value.
     */
    val submitButtonTitle @Bindable("inProgress") @StringRes
    get() = if (isInProgress) {
        unsetValue()
    } else if (isCreating) {
        R.string.create_channel
    } else {
        R.string.save_changes
    }

    val isPasswordProtected @Bindable("channelType") get() = channelType == ChannelType.PASSWORD_PROTECTED

    // -1 when there is no error to show
    private val passwordValidationError: Int
        @StringRes
        get() {
            return when {
                // Password strength is checked only when creating a password-protected channel. In
                // edit mode an empty new password is therefore not an error here.
                channelType != ChannelType.PASSWORD_PROTECTED || !isCreating -> -1
                else -> {
                    val pwdError = InputValidationUtils.validatePassword(password)
                    if (pwdError != 0) pwdError else -1
                }
            }
        }

    /**
     * Unlike passwordValidationError, this also applies in edit mode. Two empty fields give no
     * error; otherwise the repeated password is validated first, and a mismatch is reported only
     * when it passes. Example: "secret1A" against a valid "secret1B" yields password_mismatch, but
     * if the repeated text fails the validator, that error is returned instead.
     */
    private val repeatPasswordError: Int
        @StringRes
        get() {
            return when {
                channelType != ChannelType.PASSWORD_PROTECTED -> unsetValue()
                password.isEmpty() &&
                        repeatedPassword.isEmpty() -> unsetValue()

                else -> {
                    val pwdError = InputValidationUtils.validatePassword(repeatedPassword)
                    if (!pwdError.isSet() && password != repeatedPassword) {
                        R.string.password_mismatch
                    } else {
                        pwdError
                    }
                }
            }
        }

    val channelImageVisibility
        /**
         * The image picker appears only when creating with the CHANNEL_IMAGES feature enabled and
         * a type other than ENCRYPTED.
         */
        @Bindable("channelType") get() = (isCreating && FeatureUtils.isEnabled("CHANNEL_IMAGES") && channelType != ChannelType.ENCRYPTED).toVisibleFlag()

    /**
     * Builds an edit-mode model from an API channel with an empty type list. hidden is the inverse
     * of hasVisible(), and unset activity flags count as true. Passwords, errors, image and room
     * identifier keep their defaults.
     */
    constructor(
        channel: Channel,
        isManagedChannelEnabled: Boolean = CompanyPermissionUtils.isManagedChannelsSupported(),
        isSupportingReadOnlyChannels: Boolean = CompanyPermissionUtils.isReadOnlyChannelsSupported()
    ) : this(
        false,
        emptyList(),
        isManagedChannelEnabled,
        isSupportingReadOnlyChannels,
        ChannelType.fromChannel(channel),
        channel.inviteable,
        channel.writable,
        !channel.hasVisible(),
        channel.name,
        channel.descriptionOrEmpty,
        channel.showActivities.unsetToBoolean(true),
        channel.showMembershipActivities.unsetToBoolean(true)
    )

    /**
     * The same for a stored channel, with a null type list. A null description becomes "", and
     * null activity flags become true.
     */
    constructor(
        channel: Channel_Room,
        isManagedChannelEnabled: Boolean = CompanyPermissionUtils.isManagedChannelsSupported(),
        isSupportingReadOnlyChannels: Boolean = CompanyPermissionUtils.isReadOnlyChannelsSupported()
    ) : this(
        false,
        null,
        isManagedChannelEnabled,
        isSupportingReadOnlyChannels,
        ChannelType.fromValue(channel.type),
        channel.invitePermission,
        channel.writePermission,
        channel.visible.isFalse(),
        channel.name,
        channel.description ?: "",
        channel.showActivities ?: true,
        channel.showMembershipActivities ?: true
    )

    /**
     * Requires both the company's federation permission and a type whose channelType can be
     * federated. It is read by the selectedChannelType setter and by federationVisibility.
     */
    private val isFederationAllowed
        get() = CompanyPermissionUtils.canUseFederation() && channelType.channelType.canBeFederated()

    val passwordHintVisibility: Int
        /**
         * The password hint appears only when editing a password-protected channel, the case in
         * which passwordValidationError skips its check.
         */
        @Bindable("channelType") get() = (channelType == ChannelType.PASSWORD_PROTECTED && !isCreating).toVisibleFlag()

    val federationVisibility: Int
        @Bindable("channelType") get() = isFederationAllowed.toVisibleFlag()

    val accessHintVisibility: Int
        /**
         * The access hint is hidden for COMPANY and PUBLIC, whereas companyVisibility below hides
         * only for COMPANY.
         */
        @Bindable("channelType") get() = (channelType != ChannelType.COMPANY && channelType != ChannelType.PUBLIC).toVisibleFlag()

    val companyVisibility: Int
        @Bindable("channelType") get() = (channelType != ChannelType.COMPANY).toVisibleFlag()

    val isInviteProtected: Boolean
        @Bindable get() = invitePermission != ChatPermission.ALL

    val isWriteProtected: Boolean
        @Bindable get() = writePermission != ChatPermission.ALL

    // The advanced settings' names (FragmentChannelAdvancedSettingsBinding) of the members above:
    // its name field is the federated room's identifier, its messages switches the activity
    // flags, its rotation time the key's lifetime in hours.
    var name: String?
        get() = mxRoomIdentifier
        set(value) { mxRoomIdentifier = value }

    var isMessagesActivated: Boolean
        get() = showActivities
        set(value) { showActivities = value }

    var isMessageInputActivated: Boolean
        get() = showMembershipActivities
        set(value) { showMembershipActivities = value }

    var rotationTime: Long
        get() = cryptoKeyLifetimeHours
        set(value) { cryptoKeyLifetimeHours = value }

    val nameInputVisibility @Bindable("channelType") get() = federationVisibility

    val messageInputVisibility @Bindable("showActivities") get() = showActivitiesVisibility

    /**
     * Shares the encryption gate, so the selection appears only when creating an encrypted channel
     * with MEGOLM enabled.
     */
    val selectionVisibility @Bindable("channelType") get() = encryptedVisibility

    /** The megolm developer settings: hidden, as the build has no developer mode (see megolmSettingVisibility above). */
    val megolmGroupVisibility @Bindable("channelType") get() = false.toVisibleFlag()

    val isEditingExistingChannel get() = !isCreating

    val hideEncryptionOptions get() = !canUseMegolmEncryption()

    /**
     * inWholeHours truncates, so a stored 5,400,000 ms reads as 1 hour, and setting 2 writes
     * 7,200,000 ms. The setter calls no notifyPropertyChanged itself, and the value lives in
     * cryptoProperties, which is not parcelled.
     */
    @get:Bindable
    @set:Bindable
    var cryptoKeyLifetimeHours: Long
        get() = cryptoProperties.rotationIntervalMillis.toDuration(DurationUnit.MILLISECONDS).inWholeHours
        set(newTime) {
            cryptoProperties.rotationIntervalMillis = newTime.toDuration(DurationUnit.HOURS).inWholeMilliseconds
        }
}
