package de.weldetia.zennolin_api.model.messages

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import java.util.Date

/**
 * Holds Information of a member of a conversation, which has seen the Message and may be online.
 *
 * @property userID Id of the user
 * @property firstName The first Name of the user
 * @property lastName The last Name of the user
 * @property imageUrl The image url of the user
 * @property time Point in time, when the [Message] has been viewed by the user
 * @property deleted Point in time, when the [Message] has been deleted. If it is null, the [Message] has not been deleted.
 * @property online True, if the user is online, otherwise false.
 */
data class Seen(
    var userID: Long,
    var firstName: String,
    var lastName: String,
    var imageUrl: String,
    var time: APIDate?,
    var deleted: APIDate?,
    var online: Boolean
) : ChangeableBaseModel<Seen>(), UserImageModel {

    /**
     * Online defaults to false when the key is absent.
     */
    @Keep
    constructor(obj: ServerJsonObject) : this(
        obj.optLong("user_id"),
        obj.optString("first_name"),
        obj.optString("last_name"),
        obj.optString("image"),
        obj.optDate("time"),
        obj.optDate("deleted"),
        obj.optBoolean("online", false)
    )

    /**
     * A null string read from the parcel becomes "", matching the non-null properties.
     */
    constructor(`in`: Parcel) : this(
        `in`.readLong() /* userID */,
        `in`.readString() ?: "" /* firstName */,
        `in`.readString() ?: "" /* lastName */,
        `in`.readString() ?: ""/* imageUrl */,
        ParcelUtils.readParcelable(`in`)
            /* time */,
        ParcelUtils.readParcelable(`in`)
            /* deleted */,
        ParcelUtils.readBoolean(`in`) // online
    )

    /** Image url of the user
     * @return String representation of the image url for the user
     */
    override fun getUserImageUrl(): String = imageUrl

    override fun getId(): Long = userID

    /**
     * Only names, online state and image count as a change; time and deleted are ignored here,
     * though equals compares them.
     */
    override fun isChanged(other: Seen): Boolean {
        if (firstName != other.firstName) return true
        if (lastName != other.lastName) return true
        if (online != other.online) return true
        return imageUrl != other.imageUrl
    }

    /**
     * Fills only blank strings and null dates from the old entry, so fresh non-empty values win;
     * online and userID are never taken from the old one.
     */
    override fun mergeMissingFromOld(other: Seen) {
        if (firstName.isEmpty()) firstName = other.firstName
        if (lastName.isEmpty()) lastName = other.lastName
        if (time == null) time = other.time
        if (deleted == null) deleted = other.deleted
        if (imageUrl.isEmpty()) imageUrl = other.imageUrl
    }

    // Named argument picks the generated data class copy instead of this override
    override fun copy(): Seen = copy(userID = userID)

    fun setTimeFromDate(time: Date?) {
        this.time = APIDate.fromDate(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Seen) return false

        if (userID != other.userID) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (imageUrl != other.imageUrl) return false
        if (time != other.time) return false
        if (deleted != other.deleted) return false
        return online == other.online
    }

    /**
     * Uses the same fields as equals; keep the two in sync so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = userID.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (deleted?.hashCode() ?: 0)
        result = 31 * result + online.hashCode()
        return result
    }

    override fun toString(): String {
        return "Seen(userID=$userID, firstName=$firstName, lastName=$lastName, imageUrl=$imageUrl, time=$time, deleted=$deleted, online=$online)"
    }

    /**
     * Write order must match the read order in the Parcel constructor exactly; reordering either
     * side shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userID)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(imageUrl)
        dest.writeParcelable(time, flags)
        dest.writeParcelable(deleted, flags)
        ParcelUtils.writeBoolean(online, dest)
    }

    /**
     * Named CREATOR so the Parcelable framework finds it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<Seen> {
        override fun createFromParcel(parcel: Parcel): Seen {
            return Seen(parcel)
        }

        override fun newArray(size: Int): Array<Seen?> {
            return arrayOfNulls(size)
        }
    }
}
