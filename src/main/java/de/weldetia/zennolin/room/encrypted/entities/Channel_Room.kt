/*
 * Holds one channel as a Room row in the Channels table and converts it to and from the API's
 * Channel. fromChannel fills the constructor by position from the Channel's getters. toChannel
 * writes the values back through copyToBaseChat and the channel setters, turning the nullable
 * flags into bytes. Where a ColumnInfo name is set the schema uses it, so renaming such a property
 * keeps its column, while editing the name attribute changes the table. Invite checks read the
 * stored type, invitePermission and mayManage columns.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatPermission
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.core.extensions.nullableUnsetToBoolean
import de.zennolin.messenger.core.extensions.unsetLong
import kotlinx.parcelize.Parcelize

/**
 * An entity to store a [Channel] object in the local database: the chat's common values under the
 * same columns as a conversation's, plus the channel's company and the own membership.
 */
@Parcelize
@Entity(tableName = "Channels")
data class Channel_Room(
    @PrimaryKey @ColumnInfo(name = "channelID") override val chatId: Long,
    @ColumnInfo(name = "uniqueIdentifier") override var slug: String?,
    override var name: String = "",
    @ColumnInfo(name = "memberIDs") override var memberIds: List<Long>?,
    override var image: String?,
    @ColumnInfo(name = "unread") override var status: Int,
    @ColumnInfo(name = "isEncrypted") override var encrypted: Boolean?,
    @ColumnInfo(name = "isFavorite") override var pinned: Boolean?,
    @ColumnInfo(name = "membersWithoutKeys") override var adminIds: List<Long>?,
    @ColumnInfo(name = "membersWithoutKeysCount") override var sequence: Long = 0,
    @ColumnInfo(name = "chat_muted") override var mutedUntil: APIDate?,
    @ColumnInfo(name = "lastAction") override var createdAt: APIDate?,
    @ColumnInfo(name = "lastActivity") override var deletedAt: APIDate?,
    @ColumnInfo(name = "lastMembersUpdate") override var invitedAt: APIDate?,
    @ColumnInfo(name = "serviceTimestamp") override var archivedAt: APIDate?,
    @ColumnInfo(name = "keyRequested") override var lastModified: APIDate?,
    override var deletedMemberCount: Long = 0,
    override var memberCount: Long,
    @ColumnInfo(name = "isLiteObject") override var isHidden: Boolean,
    override var encryptionKey: ChatEncryptionKey?,
    @ColumnInfo(name = "encryptionKeySignature") override var description: String? = null,
    @ColumnInfo(name = "signatureExpiry") override var lastMessageAt: APIDate?,
    @ColumnInfo(name = "encryptionKeySenderID", defaultValue = "-1")
    override var lastReadId: Long = unsetLong(),
    @ColumnInfo(name = "encryptionKeySignatureStatus", defaultValue = "unset")
    override var accessSignatureStatus: ChatAccessSignatureStatus = ChatAccessSignatureStatus.UNSET,
    @ColumnInfo(defaultValue = "NULL")
    override var cryptoProperties: CryptoProperties? = null,
    var companyID: Long,
    @ColumnInfo(name = "ISMEMBER") var isMember: Boolean,
    var mayManage: Boolean,
    /** The server's channel type key ("public", "closed", ...), as [ChannelType.findByKey] reads it. */
    var type: String? = null,
    @ColumnInfo(name = "inviteable") var invitePermission: ChatPermission = ChatPermission.UNSET,
    @ColumnInfo(name = "writable") var writePermission: ChatPermission = ChatPermission.UNSET,
    var visible: Boolean? = null,
    var showActivities: Boolean? = null,
    var showMembershipActivities: Boolean? = null,
    @ColumnInfo(name = "requestCount") var openMembershipRequests: Long = unsetLong(),
    @ColumnInfo(name = "pendingCount") var openMembershipInvitations: Long = unsetLong()
) : BaseChat_Room(), Parcelable {
    /** Not stored as a column, because every row in this table is a channel. */
    @Ignore
    override val chatType: ChatType = ChatType.CHANNEL

    // Builds a new Channel: the shared chat fields go through copyToBaseChat, and then each
    // channel-only column is set, with the type resolved from its key by getChannelType.
    fun toChannel(): Channel {
        return Channel().also { c ->
            copyToBaseChat(c)
            c.setCompanyId(companyID)
            c.setType(getChannelType())
            c.setInviteable(invitePermission)
            c.setWritable(writePermission)
            // The three display flags keep a null value as -1 rather than collapsing it to false.
            c.setVisible(visible.toByte())
            c.setShowActivities(showActivities.toByte())
            c.setShowMembershipActivities(showMembershipActivities.toByte())
            // Both counts are copied as stored, including the unsetLong() default of a row built
            // without them.
            c.setRequestCount(openMembershipRequests)
            c.setPendingCount(openMembershipInvitations)
        }
    }

    /** The own membership from its [mayManage] column, the flag as the server sends it (1 for true). */
    val membership: ChannelMembership
        get() = ChannelMembership(if (mayManage) 1 else 0)

    // Carries only the manage flag, as the Int that the membership getter computes.
    class ChannelMembership(val mayManage: Int)

    fun getChannelType(): ChannelType = ChannelType.findByKey(type)

    /**
     * As [Channel.canInvite]: never in a company channel; ALL (or no permission sent) lets anyone
     * invite, MANAGER and SELECTED only a negative id (the account itself) that may manage.
     */
    fun hasInvitePermission(userId: Long): Boolean = getChannelType() != ChannelType.COMPANY && when (invitePermission) {
        // UNKNOWN and UNSET count as no restriction, so a channel stored without a permission lets
        // anyone invite.
        ChatPermission.ALL, ChatPermission.UNKNOWN, ChatPermission.UNSET -> true
        // For example, MANAGER with userId -3 and mayManage true gives true, while userId 42 gives
        // false whatever mayManage is.
        ChatPermission.SELECTED, ChatPermission.MANAGER -> userId < 0 && mayManage
        // NONE blocks everyone, managers included.
        ChatPermission.NONE -> false
    }

    companion object {
        /**
         * Maps by position in constructor order, so each argument must stay aligned with the
         * parameter list. memberIds and adminIds start as null and the signature status as UNSET
         * whatever the channel holds. Missing membership data reads as neither a member nor a
         * manager.
         */
        @JvmStatic
        fun fromChannel(channel: Channel) = Channel_Room(
            channel.getIDPrimitive(),
            channel.getUniqueIdentifier(),
            channel.getName(),
            null,
            channel.getImage(),
            channel.getUnreadCount(),
            channel.getEncryptedByte().nullableUnsetToBoolean(),
            channel.isFavorite(),
            null,
            channel.getMembersWithoutKeys() ?: 0,
            channel.getMutedUntil(),
            channel.getLastAction(),
            channel.getLastActivity(),
            channel.getLastEdit(),
            channel.getLastSeen(),
            channel.getKeyRequested(),
            channel.getDeletedUserCount(),
            channel.getUserCount(),
            channel.isFlagged(),
            channel.getEncryptionKey(),
            channel.getKeySignature(),
            channel.getSignatureExpiry(),
            channel.getKeySender(),
            ChatAccessSignatureStatus.UNSET,
            channel.getCryptoProperties(),
            channel.getCompanyId(),
            channel.getMembership()?.isMember() ?: false,
            channel.getMembership()?.canManage() ?: false,
            channel.getType().key,
            channel.getInviteable(),
            channel.getWritable(),
            channel.getVisible().nullableUnsetToBoolean(),
            channel.getShowActivities().nullableUnsetToBoolean(),
            channel.getShowMembershipActivities().nullableUnsetToBoolean(),
            channel.getRequestCount(),
            channel.getPendingCount()
        )

        /**
         * Encodes a nullable flag for the Channel setters as -1 for null, 1 for true and 0 for
         * false.
         */
        private fun Boolean?.toByte(): Byte = when (this) {
            null -> -1
            true -> 1
            false -> 0
        }
    }
}
