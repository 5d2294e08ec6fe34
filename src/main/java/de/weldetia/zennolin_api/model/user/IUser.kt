/*
 * Describes a user as the server sends it, as mutable properties whose Byte flags use this file's
 * private UNSET (-1), NO (0) and YES (1) constants. The Boolean readers count only YES as true, so
 * a flag that was never sent reads the same as NO; the has... checks are what tell UNSET apart.
 * isUserChanged compares the stored fields, and mergeMissingUserFromOld fills each gap in a
 * partial copy from an older one. A copy that is compared before it is merged counts every missing
 * field as a change.
 */
package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.base.IdModel
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier

/**
 * A user as the server describes it. Byte flags: -1 unknown, 0 no, 1 yes.
 */
interface IUser : IdModel, UserImageModel {
    var socketID: String
    var firstName: String
    var lastName: String
    var image: String
    var status: String?
    /** Whether the user status was sent (possibly empty), as opposed to never received. */
    var isUserStatusKnown: Boolean
    var userStatus: IStatus?
    var manager: Byte
    var online: Byte
    var allowsVoipCalls: Byte
    var ldapLogin: Byte
    var timeJoined: APIDate?
    var active: APIDate?
    var deleted: APIDate?
    var registered: APIDate?
    var federated: Byte
    var mxUserId: MxUserIdentifier?

    /** First and last name joined by a space; a blank part is left out. */
    val fullName: String
        get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    /** The user's picture is [image]. */
    override fun getUserImageUrl(): String = image

    fun setUserID(id: Long)

    fun getSocketId(): String = socketID

    fun setSocketId(socketId: String) {
        socketID = socketId
    }

    fun getUserStatusSet(): Boolean = isUserStatusKnown

    fun setUserStatusSet(userStatusSet: Boolean) {
        isUserStatusKnown = userStatusSet
    }

    fun getRegisteredAt(): APIDate? = registered

    fun setRegisteredAt(registeredAt: APIDate?) {
        registered = registeredAt
    }

    fun getAllowsVoipCallsValue(): Byte = allowsVoipCalls

    fun getLdapLoginValue(): Byte = ldapLogin

    fun isManager(): Boolean = manager == YES

    fun isOnline(): Boolean = online == YES

    /**
     * Only YES or NO is written, so this setter cannot put the flag back to UNSET.
     */
    fun setOnline(online: Boolean) {
        this.online = if (online) YES else NO
    }

    /**
     * Any deletion date marks the user deleted; no flag is involved.
     */
    fun isDeleted(): Boolean = deleted != null

    fun isAllowsVoipCalls(): Boolean = allowsVoipCalls == YES

    /**
     * True for both NO and YES; false only when the flag was never sent.
     */
    fun hasAllowsVoipCalls(): Boolean = allowsVoipCalls != UNSET

    fun hasLdapLogin(): Boolean = ldapLogin != UNSET

    /**
     * isUserStatusKnown is not compared, and an UNSET flag differs from NO, so a copy with online
     * -1 against one with 0 counts as changed.
     */
    fun isUserChanged(other: IUser): Boolean =
        id != other.id || socketID != other.socketID || firstName != other.firstName ||
            lastName != other.lastName || image != other.image || status != other.status ||
            userStatus != other.userStatus || manager != other.manager || online != other.online ||
            allowsVoipCalls != other.allowsVoipCalls || ldapLogin != other.ldapLogin ||
            timeJoined != other.timeJoined || active != other.active || deleted != other.deleted ||
            registered != other.registered || federated != other.federated || mxUserId != other.mxUserId

    /** Takes over from [old] each value this copy lacks (empty text, -1 flag, null date). */
    fun mergeMissingUserFromOld(old: IUser) {
        // An empty string counts as missing, so a name or image that really became empty is
        // replaced by the old value.
        if (socketID.isEmpty()) socketID = old.socketID
        if (firstName.isEmpty()) firstName = old.firstName
        if (lastName.isEmpty()) lastName = old.lastName
        if (image.isEmpty()) image = old.image
        if (status == null) status = old.status
        // The old status is taken only when the old copy had actually received one. A status this
        // copy received as null stays null.
        if (!isUserStatusKnown && old.isUserStatusKnown) {
            userStatus = old.userStatus
            isUserStatusKnown = true
        }
        if (manager == UNSET) manager = old.manager
        if (online == UNSET) online = old.online
        if (allowsVoipCalls == UNSET) allowsVoipCalls = old.allowsVoipCalls
        if (ldapLogin == UNSET) ldapLogin = old.ldapLogin
        if (timeJoined == null) timeJoined = old.timeJoined
        if (active == null) active = old.active
        // Once an old copy has a deletion date, a newer copy without one keeps that date, so the
        // user stays deleted after the merge.
        if (deleted == null) deleted = old.deleted
        if (registered == null) registered = old.registered
        if (federated == UNSET) federated = old.federated
        if (mxUserId == null) mxUserId = old.mxUserId
    }
}

private const val UNSET: Byte = -1
private const val NO: Byte = 0
private const val YES: Byte = 1
