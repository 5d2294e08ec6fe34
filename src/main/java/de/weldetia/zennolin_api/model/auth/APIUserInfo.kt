/*
 * Holds a user's profile, contact details, account flags, roles, settings, push tokens and
 * mxUserId as one mutable data class that implements IUserInfo and extends ChangeableBaseModel.
 * Comparing an instance with an older one and filling in its missing values are both delegated to
 * shared user-info helpers, so callers work through isChanged and mergeMissingFromOld. copy()
 * duplicates an instance together with its inherited id. A deprecated companion extension turns a
 * UserInfo into this type.
 */
package de.weldetia.zennolin_api.model.auth

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.user.APIUserInfoSerializerInstance
import de.weldetia.zennolin_api.model.user.IRole
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.Language
import de.weldetia.zennolin_api.model.user.UserSettings

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Serialization goes through APIUserInfoSerializerInstance instead of a generated serializer.
 * Parcelize builds the Parcelable implementation from the primary-constructor properties.
 */
@Serializable(with = APIUserInfoSerializerInstance::class)
@Parcelize
data class APIUserInfo @JvmOverloads constructor(
    override var email: String? = null,
    override var emailValidated: APIDate? = null,
    override var language: Language = Language.UNKNOWN,
    override var lastLogin: APIDate? = null,
    override var notifications: Byte = -1,
    override var roles: List<IRole>? = null,
    override var userSettings: UserSettings? = null,
    override var pushService: String? = null,
    override var fcmToken: String? = null,
    override var socketID: String = "",
    override var firstName: String = "",
    override var lastName: String = "",
    override var image: String = "",
    override var status: String? = null,
    override var userStatus: IStatus? = null,
    override var isUserStatusKnown: Boolean = false,
    override var manager: Byte = -1,
    override var online: Byte = -1,
    override var allowsVoipCalls: Byte = -1,
    override var ldapLogin: Byte = -1,
    override var timeJoined: APIDate? = null,
    override var active: APIDate? = null,
    override var deleted: APIDate? = null,
    override var registered: APIDate? = null,
    override var mxUserId: MxUserIdentifier? = null,
    override var federated: Byte = -1
) : IUserInfo, ChangeableBaseModel<APIUserInfo>() {
    /**
     * Writes the id inherited from ChangeableBaseModel, which the constructor cannot set.
     */
    override fun setUserID(id: Long) {
        this.id = id
    }

    /**
     * Passes the older instance to mergeMissingUserInfoFromOld, so the merge logic sits in that
     * helper and not in this class.
     */
    override fun mergeMissingFromOld(other: APIUserInfo) {
        mergeMissingUserInfoFromOld(other)
    }

    /**
     * Leaves the comparison to isUserInfoChanged, so this class adds no change checks of its own.
     */
    override fun isChanged(other: APIUserInfo): Boolean {
        return isUserInfoChanged(other)
    }

    /**
     * Passing one named argument makes this call the generated data-class copy; a bare copy()
     * would resolve to this override and recurse forever. The copy is shallow, so roles,
     * userSettings and other objects stay shared, and id, being no constructor property, is
     * carried over separately.
     */
    override fun copy(): APIUserInfo {
        return copy(
            socketID = socketID
        ).also { it.id = id }
    }

    companion object {

        /**
         * Passes each UserInfo property by name into a new instance. No id is assigned here,
         * unlike in copy().
         */
        @Deprecated("Support for old json parsing, remove if moshi is main json parser.")
        fun UserInfo.fromUserInfo(): APIUserInfo {
            return APIUserInfo(
                email = email,
                emailValidated = emailValidated,
                language = language,
                lastLogin = lastLogin,
                notifications = notifications,
                roles = roles,
                userSettings = userSettings,
                pushService = pushService,
                fcmToken = fcmToken,
                socketID = socketID,
                firstName = firstName,
                lastName = lastName,
                image = image,
                status = status,
                userStatus = userStatus,
                isUserStatusKnown = isUserStatusKnown,
                manager = manager,
                online = online,
                allowsVoipCalls = allowsVoipCalls,
                ldapLogin = ldapLogin,
                timeJoined = timeJoined,
                active = active,
                deleted = deleted,
                registered = registered,
                mxUserId = mxUserId,
                federated = federated
            )
        }
    }
}
