/*
 * Stores a broadcast list as a row of a Room table and converts it to and from the API's
 * BroadcastList. The entity overrides the shared chat properties of BaseChat_Room, storing many
 * under column names that differ from the property names (slug in uniqueIdentifier, status in
 * unread), and adds the broadcast-only userID and created. toRoom builds a row from an API object,
 * and toBroadcastList lets the base class copy the shared values before setting the two broadcast
 * fields. fillMissingFrom merges a second row of the same broadcast into this one.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.broadcast.BroadcastList
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.nullableUnsetToBoolean
import kotlinx.parcelize.Parcelize

/**
 * chatId is the primary key in column broadcastID, and the defaultValue entries set the SQL
 * defaults Room puts into the schema for those three columns.
 */
@Entity(tableName = "BroadcastList")
@Parcelize
data class BroadcastList_Room(
    @ColumnInfo(name = "broadcastID") @PrimaryKey
    override val chatId: Long,
    @ColumnInfo(name = "uniqueIdentifier") override var slug: String?,
    override var name: String = "",
    var userID: Long,
    var created: APIDate? = null,
    @ColumnInfo(name = "unread") override var status: Int,
    @ColumnInfo(name = "isEncrypted") override var encrypted: Boolean?,
    @ColumnInfo(name = "isFavorite") override var pinned: Boolean?,
    override var image: String?,
    @ColumnInfo(name = "memberIDs") override var memberIds: List<Long>?,
    @ColumnInfo(name = "membersWithoutKeys") override var adminIds: List<Long>?,
    @ColumnInfo(name = "membersWithoutKeysCount") override var sequence: Long,
    @ColumnInfo(name = "muted") override var mutedUntil: APIDate?,
    @ColumnInfo(name = "lastAction") override var createdAt: APIDate?,
    @ColumnInfo(name = "lastActivity") override var deletedAt: APIDate?,
    @ColumnInfo(name = "lastMembersUpdate") override var invitedAt: APIDate?,
    @ColumnInfo(name = "serviceTimestamp") override var archivedAt: APIDate?,
    @ColumnInfo(name = "keyRequested") override var lastModified: APIDate?,
    @ColumnInfo(name = "isLiteObject") override var isHidden: Boolean,
    override var encryptionKey: ChatEncryptionKey?,
    @ColumnInfo(name = "encryptionKeySignature") override var description: String?,
    @ColumnInfo(name = "signatureExpiry") override var lastMessageAt: APIDate?,
    @ColumnInfo(name = "encryptionKeySenderID", defaultValue = "-1")
    override var lastReadId: Long,
    @ColumnInfo(name = "encryptionKeySignatureStatus", defaultValue = "unset")
    override var accessSignatureStatus: ChatAccessSignatureStatus = ChatAccessSignatureStatus.UNSET,
    override var memberCount: Long,
    override var deletedMemberCount: Long,
    @ColumnInfo(defaultValue = "NULL")
    override var cryptoProperties: CryptoProperties? = null,
) : BaseChat_Room(), Parcelable {
    // Ignored by Room, so it is not stored; every row reports BROADCAST because the value is fixed
    // here.
    @Ignore
    override val chatType: ChatType = ChatType.BROADCAST

    // Takes over the broadcast specific values that are still missing here from the same broadcast list
    override fun fillMissingFrom(chat: BaseChat_Room?) {
        // Returns without change for null, another chat id or another chat kind, so values never
        // cross between chats; the type check also smart-casts chat so its userID and created can
        // be read.
        if (chat == null || this.chatId != chat.chatId || chat !is BroadcastList_Room) return
        // Shared chat fields go through the base implementation before the two broadcast-only
        // fields below.
        super.fillMissingFrom(chat)
        // userID is only taken from chat when isUnset says it is unset here; a set value is kept.
        if (isUnset(userID)) userID = chat.userID
        // A null created counts as missing; a non-null one is never overwritten.
        if (created == null) created = chat.created
    }

    fun toBroadcastList(): BroadcastList {
        return BroadcastList().also {
            // Shared fields are written into the new object by the base class; the next two lines
            // add what only broadcasts carry.
            copyToBaseChat(it)
            it.userId = userID
            it.created = created
        }
    }

    companion object {
        /**
         * Lets Java call the extension as a static method of BroadcastList_Room that takes the
         * BroadcastList.
         */
        @JvmStatic
        fun BroadcastList.toRoom(): BroadcastList_Room {
            // memberIds and adminIds start null and accessSignatureStatus starts UNSET whatever
            // the API holds; a null membersWithoutKeys gives sequence 0.
            return BroadcastList_Room(
                chatId = this.idPrimitive,
                slug = this.uniqueIdentifier,
                name = this.name,
                userID = this.userId,
                created = this.created,
                status = this.unreadCount,
                encrypted = this.encryptedByte.nullableUnsetToBoolean(),
                pinned = this.isFavorite,
                image = this.image,
                memberIds = null,
                adminIds = null,
                sequence = this.membersWithoutKeys ?: 0,
                mutedUntil = this.mutedUntil,
                createdAt = this.lastAction,
                deletedAt = this.lastActivity,
                invitedAt = this.lastEdit,
                archivedAt = this.lastSeen,
                lastModified = this.keyRequested,
                isHidden = this.isFlagged,
                encryptionKey = this.encryptionKey,
                description = this.keySignature,
                lastMessageAt = this.signatureExpiry,
                lastReadId = this.keySender,
                accessSignatureStatus = ChatAccessSignatureStatus.UNSET,
                memberCount = this.getUserCount(),
                deletedMemberCount = this.getDeletedUserCount(),
                cryptoProperties = this.cryptoProperties
            )
        }
    }
}
