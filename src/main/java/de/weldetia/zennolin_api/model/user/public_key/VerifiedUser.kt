/*
 * Models a user together with a verified public key, as a record that can be serialized to JSON
 * and passed as an Android Parcel. The profile fields come from IUserInfo. Merging and change
 * detection are handed to that interface's shared helpers, and the class itself only contributes
 * the key and the id setter.
 */
package de.weldetia.zennolin_api.model.user.public_key

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.user.IRole
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.Language
import de.weldetia.zennolin_api.model.user.UserSettings
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Some JSON keys differ from the property names: push_id fills fcmToken, settings fills
 * userSettings and registered_at fills registered. The Byte fields default to -1 rather than 0, so
 * a key missing from the JSON can be told apart from an explicit 0. mxUserId is read and written
 * through MxUserIdentifier's own serializer instead of the default one.
 */
@Parcelize
@Serializable
data class VerifiedUser(
    @SerialName("verifiedPublicKey")
    val verifiedPublicKey: APIVerifiedPublicKey,
    @SerialName("email")
    override var email: String? = null,
    @SerialName("email_validated")
    override var emailValidated: APIDate? = null,
    @SerialName("language")
    override var language: Language = Language.UNKNOWN,
    @SerialName("last_login")
    override var lastLogin: APIDate? = null,
    @SerialName("notifications")
    override var notifications: Byte = -1,
    @SerialName("roles")
    override var roles: List<IRole>? = null,
    @SerialName("settings")
    override var userSettings: UserSettings? = null,
    @SerialName("push_service")
    override var pushService: String? = null,
    @SerialName("push_id")
    override var fcmToken: String? = null,
    @SerialName("socket_id")
    override var socketID: String = "",

    @SerialName("first_name")
    override var firstName: String = "",
    @SerialName("last_name")
    override var lastName: String = "",
    @SerialName("image")
    override var image: String = "",
    @SerialName("status")
    override var status: String? = null,
    @SerialName("user_status")
    override var userStatus: IStatus? = null,

    @SerialName("isUserStatusKnown")
    override var isUserStatusKnown: Boolean = false,

    @SerialName("manager")
    override var manager: Byte = -1,
    @SerialName("online")
    override var online: Byte = -1,
    @SerialName("allows_voip_calls")
    override var allowsVoipCalls: Byte = -1,
    @SerialName("ldap_login")
    override var ldapLogin: Byte = -1,

    @SerialName("time_joined")
    override var timeJoined: APIDate? = null,
    @SerialName("active")
    override var active: APIDate? = null,
    @SerialName("deleted")
    override var deleted: APIDate? = null,
    @SerialName("registered_at")
    override var registered: APIDate? = null,

    @SerialName("mxUserId")
    @Serializable(with = MxUserIdentifier.MxUserIdentifierAsStringSerializer::class)
    override var mxUserId: MxUserIdentifier? = null,

    @SerialName("federated")
    override var federated: Byte = -1
) : ChangeableBaseModel<VerifiedUser>(), IUserInfo {

    // Copies all constructor properties; id and changeDate of the base model are not taken over.
    override fun copy(): VerifiedUser = copy(socketID = socketID).also { it.id = id }

    // Merging relies entirely on the shared user-info helper. This class adds no step of its own
    // for verifiedPublicKey.
    override fun mergeMissingFromOld(other: VerifiedUser) {
        mergeMissingUserInfoFromOld(other)
    }

    // The result comes only from isUserInfoChanged, with no extra comparison made in this class.
    override fun isChanged(other: VerifiedUser): Boolean = isUserInfoChanged(other)

    // Writes the id inherited from ChangeableBaseModel, the same field that copy() carries over to
    // the new instance.
    override fun setUserID(id: Long) {
        this.id = id
    }
}
