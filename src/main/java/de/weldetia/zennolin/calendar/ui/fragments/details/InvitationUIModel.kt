/*
 * Models one invitee in a calendar event's details list, either a channel or a user, as an
 * observable, parcelable UI item. The sealed base holds the id and a bindable name. Each subclass
 * derives that name from its channel or user and rewrites it whenever that bound property is set.
 * Equality and hashing use only the id, while hasChanges compares content, so two items with the
 * same id can still count as changed. compareTo orders channels against channels and users against
 * users, and otherwise defers to EventDetailsUIModel's default.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.customs.views.UIModelImageView
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.weldetia.zennolin_api.model.enums.RespondStatus
import kotlinx.parcelize.Parcelize

/**
 * UI model for an invited channel or user of a calendar event.
 */
@Parcelize
sealed class InvitationUIModel private constructor(
    private val modelID: Long,
    private var _name: String,
) : BaseObservable(), EventDetailsUIModel, UIModelImageView.UIImageModel, Parcelable {

    //region Properties
    @get:Bindable
    var name: String by bindable(::_name)

    /**
     * Channels always return GONE and users always return VISIBLE, so the status icon only appears
     * for user invitations.
     */
    @get:Bindable
    abstract val statusVisibility: Int

    override val id: Long
        get() = modelID
    //endregion

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a channel and a user that share an id are never equal.
        if (javaClass != other?.javaClass) return false
        other as InvitationUIModel
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    @DrawableRes
    @Bindable
    abstract fun getStatusDrawableRes(): Int


    @Parcelize
    data class ChannelInvitationUIModel(
        private val modelID: Long,
        private var _channel: ChatLite,
    ) : InvitationUIModel(modelID, _channel.name) {

        /**
         * The copy reuses the same ChatLite reference, and the base name is read again from it.
         */
        constructor(other: ChannelInvitationUIModel) : this(other.modelID, other.channel)

        //region Binding Properties
        @get:Bindable
        var channel: ChatLite by bindable(::_channel) { _, _ -> name = channel.name }

        @get:Bindable
        override val statusVisibility: Int
            get() = View.GONE
        //endregion

        override val id: Long
            get() = modelID

        /**
         * A channel counts as changed only when the base check reports it or the other item is not
         * a channel; the channel's own content is not compared here.
         */
        override fun hasChanges(other: EventDetailsUIModel?): Boolean {
            return super.hasChanges(other) || other !is ChannelInvitationUIModel
        }

        override fun compareTo(other: EventDetailsUIModel?): Int {
            return when (other) {
                is ChannelInvitationUIModel -> SortUtils.compareChats(channel, other.channel)
                else -> super.compareTo(other)
            }
        }

        override fun copy(): ChannelInvitationUIModel {
            return ChannelInvitationUIModel(this)
        }

        override fun getFileTypeIcon(): Int = R.drawable.ic_hash

        override fun getFileType(): FileTypeUtils.FileTypes = FileTypeUtils.FileTypes.CHAT_IMAGE

        /**
         * The image comes from the channel itself, so context is not used.
         */
        override fun getFileSource(context: Context?): FileSource? {
            return _channel.getImageFileSource()
        }

        /**
         * Channels carry no response, so they always show the pending drawable.
         */
        @Bindable
        override fun getStatusDrawableRes(): Int {
            return R.drawable.participate_pending
        }
    }


    @Parcelize
    data class UserInvitationUIModel(
        private val modelID: Long,
        private var _status: RespondStatus,
        private var _user: BaseUserLite,
    ) : InvitationUIModel(modelID, StringUtils.getUsernameWithDisplaySettings(_user)) {

        //region Binding Properties
        @get:Bindable
        var status: RespondStatus by bindable(::_status)

        // The displayed name follows the user
        @get:Bindable
        var user: BaseUserLite by bindable(::_user) { _, _ -> updateName() }

        @get:Bindable
        override val statusVisibility: Int
            get() = View.VISIBLE
        //endregion

        override val id: Long
            get() = modelID

        /**
         * Besides a type mismatch, a user invitation changes when its response status differs or
         * when user.differsFrom reports a difference.
         */
        override fun hasChanges(other: EventDetailsUIModel?): Boolean {
            return super.hasChanges(other) ||
                    other !is UserInvitationUIModel ||
                    status != other.status ||
                    user.differsFrom(other.user)
        }

        /**
         * Against any EventUIModel this returns 1, so user invitations sort after the event entry.
         */
        override fun compareTo(other: EventDetailsUIModel?): Int {
            return when (other) {
                is EventUIModel -> 1
                is UserInvitationUIModel -> SortUtils.compareUsers(user, other.user)
                else -> super.compareTo(other)
            }
        }

        /**
         * This calls the generated data-class copy with the same id, so status and the user
         * reference are carried over unchanged.
         */
        override fun copy(): UserInvitationUIModel {
            return copy(modelID = modelID)
        }

        override fun getFileTypeIcon(): Int = R.drawable.ic_person

        override fun getFileType(): FileTypeUtils.FileTypes = FileTypeUtils.FileTypes.PROFILE_IMAGE

        /**
         * Re-derives the name from the current user; assigning name notifies bindings of the new
         * text.
         */
        fun updateName(){
            name = (StringUtils.getUsernameWithDisplaySettings(user))
        }

        /**
         * Only users that implement UserImageModel produce an image source; any other user gives
         * null.
         */
        override fun getFileSource(context: Context?): FileSource? {
            return user.let {
                if (it is UserImageModel) {
                    ImageFileUtils.getFileSource(it, FileType.USER)
                } else null
            }
        }


        /**
         * Binding to "status" makes the icon re-evaluate when status is set. For example, ACCEPTED
         * maps to the accept drawable and DECLINED to the reject drawable, and any other status
         * shows pending.
         */
        @DrawableRes
        @Bindable("status")
        override fun getStatusDrawableRes(): Int {
            return when (status) {
                RespondStatus.ACCEPTED -> R.drawable.participate_accept
                RespondStatus.DECLINED -> R.drawable.participate_reject
                else -> R.drawable.participate_pending
            }
        }
    }
}
