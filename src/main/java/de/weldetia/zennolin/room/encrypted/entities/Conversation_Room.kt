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
import de.zennolin.messenger.core.extensions.UNSET
import de.zennolin.messenger.core.extensions.andFalse
import kotlinx.parcelize.Parcelize

/**
 * An entity to store a [Conversation] object in the local database
 */
@Parcelize
@Entity(tableName = "Conversations")
data class Conversation_Room(
    @PrimaryKey @ColumnInfo(name = "conversation_id") override val id: Long,
    override var uniqueIdentifier: String?,
    override var name: String = "",
    override var memberIDs: List<Long>?,
    override var image: String?,
    override var unread: Int,
    override var isEncrypted: Boolean?,
    override var isFavorite: Boolean?,
    override var membersWithoutKeys: List<Long>?,
    override var membersWithoutKeysCount: Long = 0,
    @ColumnInfo(name = "chat_muted") override var muted: APIDate?,
    override var lastAction: APIDate?,
    override var lastActivity: APIDate?,
    override var lastMembersUpdate: APIDate?,
    override var serviceTimestamp: APIDate?,
    override var keyRequested: APIDate?,
    override var deletedMemberCount: Long = 0,
    override var memberCount: Long,
    override var isLiteObject: Boolean,
    override var encryptionKey: ChatEncryptionKey?,
    override var encryptionKeySignature: String? = null,
    override var signatureExpiry: APIDate?,

    @ColumnInfo(defaultValue = "-1")
    override var encryptionKeySenderID: Long = UNSET,
    @ColumnInfo(defaultValue = "unset")
    override var encryptionKeySignatureStatus: ChatAccessSignatureStatus = ChatAccessSignatureStatus.UNSET,

    @ColumnInfo(defaultValue = "NULL")
    override var cryptoProperties: CryptoProperties? = null,

    var created: APIDate?
) : BaseChat_Room(), Parcelable {
    /**
     * Not stored as a column, because every row in this table is a conversation.
     */
    @Ignore
    override val chatType: ChatType = ChatType.CONVERSATION

    override fun fillMissingFrom(other: BaseChat_Room?) {
        // Merging happens only between the same chat and only from another Conversation_Room. Any
        // other argument, including null, leaves this object unchanged.
        if (other != null && id == other.id && other is Conversation_Room) {
            super.fillMissingFrom(other)
            // An existing creation date is kept. The other object's value is used only when this
            // one has none.
            created = created ?: other.created
        }
    }

    /**
     * Update the [name] property with given members names
     */
    fun updateNameFromMembers(members: List<BaseUserLite>) {
        // Replaces the whole name, discarding any name set before.
        name = Conversation.joinMemberNames(members.map { StringUtils.getUserName(it) })
    }

    fun toConversation(): Conversation {
        return Conversation().also { c ->
            copyToBaseChat(c)
            c.setCreated(created)
            // Null member IDs stay null. Otherwise the Conversation receives its own mutable list,
            // so later changes to it do not alter this entity's list.
            c.setMemberIDs(memberIDs?.toMutableList())
        }
    }

    companion object {
        @JvmStatic
        fun fromConversation(conversation: Conversation) = Conversation_Room(
            conversation.getIDPrimitive(),
            conversation.getUniqueIdentifier(),
            conversation.getName(),
            conversation.getMemberIDs()?.toList() ?: emptyList(),
            conversation.getImage(),
            conversation.getUnread(),
            conversation.isEncrypted().andFalse(),
            conversation.isFavorite(),
            null,
            conversation.getMembersWithoutKeysCount().toLong(),
            conversation.getMuted(),
            conversation.getLastAction(),
            conversation.getLastActivity(),
            conversation.getLastMembersUpdate(),
            conversation.getServiceTimestamp(),
            conversation.getKeyRequested(),
            conversation.getDeletedMemberCount(),
            conversation.getMemberCount(),
            conversation.isLiteObject(),
            conversation.getEncryptionKey(),
            conversation.getEncryptionKeySignature(),
            conversation.getSignatureExpiry(),
            conversation.getEncryptionKeySenderID(),
            ChatAccessSignatureStatus.UNSET,
            conversation.getCryptoProperties(),
            APIDate.of(conversation.getCreated())
        )
    }
}
