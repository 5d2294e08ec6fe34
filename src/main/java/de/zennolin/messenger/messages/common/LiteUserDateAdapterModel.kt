/*
 * Describes one user together with a timestamp for a sorted user list, built either from a message
 * like or from a seen record. The adapter identifies items by user id and orders them with
 * SortUtils.compareUsers. It uses isContentChanged to decide whether a row must be redrawn.
 * Description and display name are computed on demand from the stored fields and a Context.
 */
package de.zennolin.messenger.messages.common

import android.content.Context
import android.os.Parcelable
import androidx.annotation.StringRes
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.weldetia.zennolin_api.model.messages.MessageLike
import de.weldetia.zennolin_api.model.messages.Seen
import de.zennolin.messenger.other.MaterialItemDecorationListItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiteUserDateAdapterModel(
    var userID: Long,
    var firstName: String,
    var lastName: String,
    var imageUrl: String,
    var deleted: APIDate?,
    var time: APIDate?,
    var online: Boolean,
    val showTrailingIcon: Boolean,
    @StringRes val customDescription: Int?
) : SortedListBaseElement<LiteUserDateAdapterModel, Long>,
    UserImageModel,
    MaterialItemDecorationListItem, Parcelable {

    /**
     * For the current user the trailing icon is hidden and the description becomes the
     * tap-to-unlike hint. Other users show the icon and the time of the like.
     */
    constructor(like: MessageLike, isCurrentUser: Boolean) : this(
        userID = like.likeUser.userId,
        firstName = like.likeUser.firstName,
        lastName = like.likeUser.lastName,
        imageUrl = like.likeUser.imageUrl,
        deleted = like.likeUser.deleted,
        time = like.likedAt,
        online = like.likeUser.isOnline,
        showTrailingIcon = !isCurrentUser,
        customDescription = if (isCurrentUser) R.string.message_likes_tap_to_unlike else null
    )

    /**
     * Seen entries always show the trailing icon and have no custom description, so their
     * description is the seen time.
     */
    constructor(seen: Seen): this(
        userID = seen.userID,
        firstName = seen.firstName,
        lastName = seen.lastName,
        imageUrl = seen.imageUrl,
        deleted =  seen.deleted,
        time = seen.time,
        online = seen.online,
        showTrailingIcon = true,
        customDescription = null
    )

    /**
     * A deleted user's name comes from a placeholder deleted user created with the deletion time.
     * Otherwise the name is built from the first and last name using the display settings.
     */
    val displayName: String
        get() {
            val deleted = this.deleted
            return if (deleted != null) {
                StringUtils.getUsername(UserRepository.createDeletedUser(time = APIDate(deleted.time)))
            } else {
                StringUtils.getUsernameWithDisplaySettings(firstName, lastName)
            }
        }

    /**
     * Priority is: custom string resource first, then the formatted time, then an empty string
     * when time is null. For example, the current user's like shows the unlike hint even though
     * its time is set.
     */
    fun getDescription(context: Context): String {
        customDescription?.let { return context.getString(it) }
        val time = this.time ?: return ""
        return DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(context, time)
    }

    override fun compareTo(other: LiteUserDateAdapterModel): Int {
        return SortUtils.compareUsers(userID, firstName, lastName, other.userID, other.firstName, other.lastName)
    }

    /**
     * Because the id is the user id, two models for the same user count as the same list item, and
     * isContentChanged then decides whether the row is rebound.
     */
    override fun getId(): Long {
        return userID
    }

    fun getUserImageId(): Long {
        return userID
    }

    /**
     * Name, image URL, time, online and deleted changes count.
     */
    override fun isContentChanged(model: LiteUserDateAdapterModel): Boolean {
        if (firstName != model.firstName) return true
        if (lastName != model.lastName) return true
        if (online != model.online) return true
        // Times are compared by their time values, and two nulls count as equal. Changes to
        // showTrailingIcon or customDescription alone do not count as a content change.
        if (time?.time != model.time?.time) return true
        if (deleted?.time != model.deleted?.time) return true
        return imageUrl != model.imageUrl
    }

    /**
     * This delegates to the data-class copy with every field unchanged. The copy is shallow, so
     * the APIDate objects are shared with the original.
     */
    override fun copy(): LiteUserDateAdapterModel {
        return copy(
            userID = this.userID,
            firstName = this.firstName,
            lastName = this.lastName,
            imageUrl = this.imageUrl,
            deleted = this.deleted,
            time = this.time,
            online = this.online,
            showTrailingIcon = this.showTrailingIcon,
            customDescription = this.customDescription
        )
    }

    override fun getUserImageUrl(): String {
        return imageUrl
    }

}
