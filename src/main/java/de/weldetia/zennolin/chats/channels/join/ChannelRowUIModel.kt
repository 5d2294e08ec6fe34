/*
 * Wraps a Channel as a row of the channel list. The row shows the channel's name as its title, its
 * description, and a federated badge. It also shows a status icon and text colour taken from the
 * account's membership, a pending approval, or a password. Only the channel and the view type are
 * parcelled, and a row's identity is its channel's id.
 */
package de.weldetia.zennolin.chats.channels.join

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.channel.Channel

/** A channel's row in the channel list, with an icon for the account's place in it. */
class ChannelRowUIModel(val channel: Channel, viewType: ItemViewType = ItemViewType.ROW_VISIBLE) :
    BaseChannelRowUIModel(channel.name.orEmpty(), viewType) {

    /**
     * Reads in the order writeToParcel writes: the channel first, then the view type's ordinal.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable<Channel>(Channel::class.java.classLoader)!!,
        ItemViewType.entries[parcel.readInt()]
    )

    val descriptionText: String
        get() = channel.descriptionOrEmpty

    /**
     * Visible only when federated converts to 1. Any other value hides the badge.
     */
    val badgeFederatedVisibility: Int
        get() = if (channel.federated.toInt() == 1) View.VISIBLE else View.GONE

    private val isMember: Boolean
        get() = channel.membership?.isMember == true

    /**
     * The first matching case wins. For example, a member of a password-protected channel gets the
     * check icon, not the lock.
     */
    private val statusIconRes: Int
        get() = when {
            isMember -> R.drawable.ic_check
            channel.isPendingApproval -> R.drawable.ic_channel_pending
            channel.isPasswordProtected -> R.drawable.ic_channel_locked
            else -> R.drawable.ic_channel_join
        }

    fun getStatusIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, statusIconRes)

    fun getStatusTextColor(context: Context): Int = ContextCompat.getColor(
        context, if (isMember) R.color.channel_status_member else R.color.channel_status_other
    )

    /**
     * A row of another class always counts as changed.
     */
    override fun hasChanged(model: BaseChannelRowUIModel): Boolean =
        model !is ChannelRowUIModel || title != model.title || descriptionText != model.descriptionText ||
                isMember != model.isMember || channel.isPendingApproval != model.channel.isPendingApproval

    override fun copy(): BaseChannelRowUIModel = ChannelRowUIModel(channel, itemViewType)

    /**
     * The id that equals and hashCode in the base class compare, so two rows of the same channel
     * are the same row.
     */
    override fun getId(): Long = channel.idPrimitive

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(channel, flags)
        dest.writeInt(itemViewType.ordinal)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChannelRowUIModel> {
        override fun createFromParcel(parcel: Parcel) = ChannelRowUIModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ChannelRowUIModel>(size)
    }
}
