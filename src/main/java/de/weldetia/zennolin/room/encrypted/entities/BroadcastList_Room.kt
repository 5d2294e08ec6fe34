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

@Entity(tableName = "BroadcastList")
@Parcelize
data class BroadcastList_Room(
    @ColumnInfo(name = "broadcastID") @PrimaryKey
    override val id: Long,
    override var uniqueIdentifier: String?,
    override var name: String = "",
    var userID: Long,
    var created: APIDate? = null,
    override var unread: Int,
    override var isEncrypted: Boolean?,
    override var isFavorite: Boolean?,
    override var image: String?,
    override var memberIDs: List<Long>?,
    override var membersWithoutKeys: List<Long>?,
    override var membersWithoutKeysCount: Long,
    override var muted: APIDate?,
    override var lastAction: APIDate?,
    override var lastActivity: APIDate?,
    override var lastMembersUpdate: APIDate?,
    override var serviceTimestamp: APIDate?,
    override var keyRequested: APIDate?,
    override var isLiteObject: Boolean,
    override var encryptionKey: ChatEncryptionKey?,
    override var encryptionKeySignature: String?,
    override var signatureExpiry: APIDate?,
    @ColumnInfo(defaultValue = "-1")
    override var encryptionKeySenderID: Long,
    @ColumnInfo(defaultValue = "unset")
    override var encryptionKeySignatureStatus: ChatAccessSignatureStatus = ChatAccessSignatureStatus.UNSET,
    override var memberCount: Long,
    override var deletedMemberCount: Long,
    @ColumnInfo(defaultValue = "NULL")
    override var cryptoProperties: CryptoProperties? = null,
) : BaseChat_Room(), Parcelable {
    /**
     * Not stored as a column; every broadcast list reports BROADCAST.
     */
    @Ignore
    override val chatType: ChatType = ChatType.BROADCAST

    // Takes over the broadcast specific values that are still missing here from the same broadcast list
    override fun fillMissingFrom(chat: BaseChat_Room?) {
        // Merges only from the same broadcast list. A null chat, another ID or another chat type
        // leaves this object unchanged.
        if (chat == null || this.id != chat.id || chat !is BroadcastList_Room) return
        super.fillMissingFrom(chat)
        // The user ID is replaced only when isUnset reports it as unset, so a known value here
        // always wins.
        if (isUnset(userID)) userID = chat.userID
        // created is only filled in when it is null here.
        if (created == null) created = chat.created
    }

    fun toBroadcastList(): BroadcastList {
        return BroadcastList().also {
            copyToBaseChat(it)
            // The broadcast-specific fields are set after the shared base copy.
            it.userId = userID
            it.created = created
        }
    }

    companion object {
        /**
         * Lets Java call this extension as a static method that takes the BroadcastList as its
         * argument.
         */
        @JvmStatic
        fun BroadcastList.toRoom(): BroadcastList_Room {
            // Member ID lists are always null after this mapping, and the signature status always
            // starts as UNSET. Several fields map under other names: lastEdit to
            // lastMembersUpdate, lastSeen to serviceTimestamp, isFlagged to isLiteObject.
            return BroadcastList_Room(
                id = this.idPrimitive,
                uniqueIdentifier = this.uniqueIdentifier,
                name = this.name,
                userID = this.userId,
                created = this.created,
                unread = this.unreadCount,
                isEncrypted = nullableUnsetToBoolean(this.encryptedByte),
                isFavorite = this.isFavorite,
                image = this.image,
                memberIDs = null,
                membersWithoutKeys = null,
                membersWithoutKeysCount = this.membersWithoutKeysCount.toLong(),
                muted = this.mutedUntil,
                lastAction = this.lastAction,
                lastActivity = this.lastActivity,
                lastMembersUpdate = this.lastEdit,
                serviceTimestamp = this.lastSeen,
                keyRequested = this.keyRequested,
                isLiteObject = this.isFlagged,
                encryptionKey = this.encryptionKey,
                encryptionKeySignature = this.keySignature,
                signatureExpiry = this.signatureExpiry,
                encryptionKeySenderID = this.keySender,
                encryptionKeySignatureStatus = ChatAccessSignatureStatus.UNSET,
                memberCount = this.userCount,
                deletedMemberCount = this.deletedUserCount,
                cryptoProperties = this.cryptoProperties
            )
        }
    }
}
