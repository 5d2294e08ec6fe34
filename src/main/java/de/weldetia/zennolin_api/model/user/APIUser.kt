package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/*
 * This class represents the user model.
 *
 * @param socketID The socket id of the user.
 * @param firstName The first name.
 * @param lastName The last name.
 * @param image The profile picture of the user.
 * @param status Status, what the user is doing at the moment.
 * @param userStatus Status, if online, offline or inactive.
 * @param manager Whether the user is an administrator.
 * @param online Whether the user is online.
 * @param ldapLogin LDAP login state.
 * @param timeJoined Date, when the user was created.
 * @param deleted Date, when the user was deleted.
 */
@Parcelize
@Serializable(with = APIUserSerializerInstance::class)
data class APIUser @JvmOverloads constructor(
    override var socketID: String = "",
    override var firstName: String = "",
    override var lastName: String = "",
    override var image: String = "",
    override var status: String? = null,
    override var isUserStatusKnown: Boolean = false,
    override var userStatus: IStatus? = null,
    override var manager: Byte = -1,
    override var online: Byte = -1,
    override var allowsVoipCalls: Byte = -1,
    override var ldapLogin: Byte = -1,
    override var timeJoined: APIDate? = null,
    override var active: APIDate? = null,
    override var deleted: APIDate? = null,
    override var registered: APIDate? = null,
    override var federated: Byte = -1,
    override var mxUserId: MxUserIdentifier? = null,
) : ChangeableBaseModel<APIUser>(), IUser {
    override fun copy(): APIUser {
        // Naming an argument selects the generated data-class copy; a bare copy() call would
        // resolve to this override and recurse forever.
        return this.copy(
            socketID = socketID,
        ).also { it.id = id }
    }

    override fun isChanged(other: APIUser): Boolean {
        return isUserChanged(other)
    }

    override fun mergeMissingFromOld(other: APIUser) {
        mergeMissingUserFromOld(other)
    }

    override fun setUserID(id: Long) {
        setId(id)
    }

    // Users are equal when the other object is an IUser with the same id.
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        // Any IUser implementation can match, not only APIUser, so users from different model
        // classes with the same id compare equal.
        if (!IUser::class.java.isAssignableFrom(other.javaClass)) {
            return false
        }
        return getIDPrimitive() == (other as IUser).id
    }

    override fun hashCode(): Int {
        // Uses only the id, matching equals. toInt() truncates the Long, so distinct ids may share
        // a hash, e.g. id 5 gives 337.
        return 332 + getIDPrimitive().toInt()
    }
}
