/*
 * Stores a conversation as a row of the Room table Conversations and converts it to and from the
 * API Conversation model. fromConversation builds a row from an API object, toConversation builds
 * a fresh API object from a row, and fillMissingFrom lets a row fill its gaps from another row of
 * the same chat. Many properties are stored under ColumnInfo names that differ from the property
 * names, so SQL queries must use the column names. Parcelize makes rows Parcelable, so they can
 * travel in Android bundles.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.zennolin.messenger.core.extensions.nullableUnsetToBoolean
import de.zennolin.messenger.core.extensions.unsetLong
import kotlinx.parcelize.Parcelize

/**
 * An entity to store a [Conversation] object in the local database
 */
@Parcelize
@Entity(tableName = "Conversations")
data class Conversation_Room(
    @PrimaryKey @ColumnInfo(name = "conversation_id") override val chatId: Long,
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

    var created: APIDate?
) : BaseChat_Room(), Parcelable {
    // Marked Ignore, so Room keeps no column for it; every row reports CONVERSATION.
    @Ignore
    override val chatType: ChatType = ChatType.CONVERSATION

    override fun fillMissingFrom(other: BaseChat_Room?) {
        // All three checks must pass or nothing is merged, not even the base fields: a null other,
        // a different chatId or another BaseChat_Room subclass leaves this row unchanged.
        if (other != null && chatId == other.chatId && other is Conversation_Room) {
            super.fillMissingFrom(other)
            // A created date already set here wins; only a null one takes the other row's value.
            created = created ?: other.created
        }
    }

    /**
     * Update the [name] property with given members names
     */
    fun updateNameFromMembers(members: List<BaseUserLite>) {
        // Overwrites any existing name; each member becomes a display name through
        // StringUtils.getUserName, and joinMemberNames decides how they are joined.
        name = Conversation.joinMemberNames(members.map { StringUtils.getUserName(it) })
    }

    // Builds a new Conversation rather than updating an existing one. The base fields are copied
    // by copyToBaseChat; the two fields only this subclass holds are set afterwards.
    fun toConversation(): Conversation {
        return Conversation().also { c ->
            copyToBaseChat(c)
            c.setCreated(created)
            // toMutableList gives the Conversation its own list, so changing it does not touch
            // this row's memberIds; a null list stays null.
            c.setMemberIDs(memberIds?.toMutableList())
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use Conversation_Room.fromConversation directly, without
         * going through Companion.
         */
        @JvmStatic
        fun fromConversation(conversation: Conversation) = Conversation_Room(
            conversation.getIDPrimitive(),
            conversation.getUniqueIdentifier(),
            conversation.getName(),
            conversation.getMemberIDs()?.toList() ?: emptyList(),
            conversation.getImage(),
            conversation.getUnreadCount(),
            conversation.getEncryptedByte().nullableUnsetToBoolean(),
            conversation.isFavorite(),
            null,
            conversation.getMembersWithoutKeys() ?: 0,
            conversation.getMutedUntil(),
            conversation.getLastAction(),
            conversation.getLastActivity(),
            conversation.getLastEdit(),
            conversation.getLastSeen(),
            conversation.getKeyRequested(),
            conversation.getDeletedUserCount(),
            conversation.getUserCount(),
            conversation.isFlagged(),
            conversation.getEncryptionKey(),
            conversation.getKeySignature(),
            conversation.getSignatureExpiry(),
            conversation.getKeySender(),
            ChatAccessSignatureStatus.UNSET,
            conversation.getCryptoProperties(),
            APIDate.fromDate(conversation.getCreated())
        )
    }
}
