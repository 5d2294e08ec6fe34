/*
 * Turns the server's two kinds of event invitation into rows of one table. A user invitation fills
 * the embedded user and takes the invitee's answer. A channel invitation fills the embedded chat
 * and keeps the default status. isUserInvitation tells the two apart by which embedded part is
 * set.
 */
package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.model.events.ChannelInvitation
import de.weldetia.zennolin_api.model.events.UserInvitation

/**
 * An invitation to an event (INVITATIONS): of a user, with the user's answer, or of a channel.
 */
@Entity(tableName = "INVITATIONS")
data class Invitation_Room(
    @PrimaryKey @ColumnInfo(name = "ID") val id: Long,
    @ColumnInfo(name = "EVENTID") val eventID: Long,
    val status: RespondStatus = RespondStatus.UNSET,
    @Embedded(prefix = "invitee_") val user: UserLite? = null,
    @Embedded(prefix = "channel_") val chat: ChatLite? = null,
) {
    val invitationId: Long
        get() = id

    /**
     * A row built from a user invitation whose server user is null has neither user nor chat, so
     * it counts as a channel invitation here.
     */
    fun isUserInvitation(): Boolean = user != null

    companion object {
        @JvmStatic
        fun fromUserInvitation(eventID: Long, invitation: UserInvitation): Invitation_Room {
            // A missing first or last name becomes an empty string, and the picture stays null.
            val user = invitation.user
            return Invitation_Room(
                invitation.id, eventID, invitation.status,
                user?.let { UserLite(it.id, it.firstName ?: "", it.lastName ?: "", null, it.isDeleted()) }
            )
        }

        /**
         * A channel invitation carries no answer, so status stays UNSET, and a channel with no
         * name is stored with the name "".
         */
        @JvmStatic
        fun fromChannelInvitation(eventID: Long, invitation: ChannelInvitation): Invitation_Room =
            Invitation_Room(
                invitation.id, eventID,
                chat = invitation.channel?.let { ChatLite(it.id, it.name ?: "") }
            )
    }
}
