/*
 * Defines the shared base of the Room chat entities, with companion extensions that dispatch
 * conversions to and from the API's BaseChat for channels, conversations and broadcast lists.
 * fillMissingFrom merges another copy of the same chat into this one field by field. It keeps
 * every value already set and takes only those still at their unset marker, such as null, -1, a
 * negative count, an empty value or APIDate(0). copyToBaseChat is protected and writes these
 * fields into an API object. isStale reads memberCount and deletedMemberCount together, and both
 * fillMissingFrom and updateDeletedMembers depend on it, so the two counts must stay in step.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable

import androidx.room.Ignore

import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.broadcast.BroadcastList
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.zennolin.messenger.core.extensions.booleanToUnset
import de.zennolin.messenger.core.extensions.isFalse
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.unsetLong

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import de.zennolin.messenger.core.extensions.ownUserId

/**
 * Implements RoomEntity keyed by chatId. The companion's when-dispatch handles only Channel_Room,
 * Conversation_Room and BroadcastList_Room.
 */
abstract class BaseChat_Room : RoomEntity<Long> {

    /**
     * Takes over the values of [chat] that are not set here, if both belong to the same chat.
     */
    open fun fillMissingFrom(chat: BaseChat_Room?) {
        // A null chat or one with another chatId leaves every field untouched.
        if (chat == null || chatId != chat.chatId) return

        // Set when the key or description is taken from chat; accessSignatureStatus is then not
        // copied, even while it is UNSET.
        var hasLastEdit = false

        if (status == -1) {
            status = chat.status
        }
        if (encrypted == null) {
            encrypted = chat.encrypted
        }
        if (memberCount < 0) {
            memberCount = chat.memberCount
        }
        if (deletedMemberCount < 0) {
            deletedMemberCount = chat.deletedMemberCount
        }
        // The key is replaced when it is missing, or when it is not decrypted and equals chat's
        // key.
        if (encryptionKey == null ||
            (encryptionKey?.isDecrypted().isFalse() && encryptionKey == chat.encryptionKey)
        ) {
            // Only a missing key counts as an edit here; replacing an undecrypted equal key leaves
            // hasLastEdit false.
            hasLastEdit = encryptionKey == null
            encryptionKey = chat.encryptionKey
        }
        if (description.isNullOrBlank()) {
            hasLastEdit = true
            description = chat.description
        }
        if (lastMessageAt == APIDate(0)) {
            lastMessageAt = chat.lastMessageAt
        }
        // Example: a null key with description "x" gives hasLastEdit true, so an UNSET status
        // stays UNSET. A present key with description "x" gives false, so chat's status is taken.
        if (!hasLastEdit && accessSignatureStatus == ChatAccessSignatureStatus.UNSET) {
            accessSignatureStatus = chat.accessSignatureStatus
        }
        if (lastReadId.isUnset()) {
            lastReadId = chat.lastReadId
        }
        if (mutedUntil == APIDate(0)) {
            mutedUntil = chat.mutedUntil
        }
        if (invitedAt == null) {
            invitedAt = chat.invitedAt
        }
        if (pinned == null) {
            pinned = chat.pinned
        }
        if (lastModified == null) {
            lastModified = chat.lastModified
        }
        if (memberIds.isNullOrEmpty()) {
            memberIds = chat.memberIds
        }
        if (createdAt == null) {
            createdAt = chat.createdAt
        }
        if (deletedAt == null) {
            deletedAt = chat.deletedAt
        }
        // An empty name is filled only when the chat is not stale, but a hidden chat takes the
        // name even when stale.
        if ((name.isEmpty() && !isStale()) || (name.isEmpty() && isHidden)) {
            name = chat.name
        }
        if (archivedAt == null) {
            archivedAt = chat.archivedAt
        }
        // A stale chat keeps a null image.
        if (image == null && !isStale()) {
            image = chat.image
        }
        if (adminIds == null) {
            adminIds = chat.adminIds
        }
        if (sequence < 0) {
            sequence = chat.sequence
        }
        // Visibility only moves from hidden to shown: a hidden chat becomes visible if chat is,
        // never the reverse.
        if (isHidden && !chat.isHidden) {
            isHidden = chat.isHidden
        }
        if (slug == null) {
            slug = chat.slug
        }
        if (cryptoProperties == null) {
            cryptoProperties = chat.cryptoProperties
        }
    }

    /**
     * Each field goes to the BaseChat setter beside it. Nullable Booleans pass through
     * booleanToUnset, and image is written only when non-null, so an image already on chat is
     * kept.
     */
    protected fun copyToBaseChat(chat: BaseChat) {
        chat.id = chatId
        chat.uniqueIdentifier = slug
        chat.name = name
        image?.let { chat.setImage(it) }
        chat.setUnreadCount(status)
        chat.setEncrypted(encrypted.booleanToUnset())
        chat.setFavorite(pinned.booleanToUnset())
        chat.setMembersWithoutKeys(sequence)
        chat.setMutedUntil(mutedUntil)
        chat.setLastAction(createdAt)
        chat.setLastActivity(deletedAt)
        chat.setLastEdit(invitedAt)
        chat.setLastSeen(archivedAt)
        chat.setKeyRequested(lastModified)
        chat.setDeletedUserCount(deletedMemberCount)
        chat.setUserCount(memberCount)
        chat.setFlagged(isHidden)
        chat.setEncryptionKey(encryptionKey)
        chat.setKeySignature(description)
        chat.setSignatureExpiry(lastMessageAt)
        chat.setKeySender(lastReadId)
        chat.setCryptoProperties(cryptoProperties)
    }

    /**
     * An empty list sets the count to -1, which fillMissingFrom treats as missing. Otherwise the
     * count is the number of deleted members; for example, three members with one deleted gives 1.
     */
    open fun updateDeletedMembers(members: List<BaseUserLite>) {
        if (members.isEmpty()) {
            deletedMemberCount = -1
            return
        }
        deletedMemberCount = members.fold(0L) { count, member ->
            count + (if (member.isDeleted) 1 else 0)
        }
    }

    /**
     * Example: memberCount 3 with deletedMemberCount 2 is stale, as one member is left undeleted.
     * An unset deletedMemberCount is never stale.
     */
    fun isStale(): Boolean {
        return !deletedMemberCount.isUnset() && deletedMemberCount + 1 == memberCount
    }

    /**
     * Open default that admits every user; subclasses may override it.
     */
    open fun isUserAllowed(userID: Long) = true

    /**
     * Whether the user may reach all folders of the chat's storage: the own user, given as a
     * negative id, as a manager of a channel (Channel.hasManagerRights).
     */
    fun canAccess(userID: Long): Boolean = userID < 0 && (this as? Channel_Room)?.mayManage == true

    /**
     * True only for a timestamp above zero; a null date is compared through unsetLong().
     */
    fun hasLastMessage(): Boolean {
        return (lastMessageAt?.time ?: unsetLong()) > 0L
    }

    @get:Ignore
    val isEncrypted: Boolean
        get() = encrypted ?: false

    /** Whether the chat's messages need its key (it is encrypted). */
    fun isEncryptionRequired(): Boolean = isEncrypted

    /** When a new key of the chat was requested (the keyRequested column); null if never. */
    @get:Ignore
    val keyRequestTime: APIDate?
        get() = lastModified

    /**
     * A null pinned reads as false.
     */
    @get:Ignore
    val isPinned: Boolean
        get() = pinned ?: false

    /**
     * Open default; subclasses may override it.
     */
    open fun isAvailable() = true

    /**
     * False when memberIds is null.
     */
    fun containsMember(userID: Long): Boolean {
        return memberIds?.contains(userID) ?: false
    }

    /**
     * Muted only while the current time is before mutedUntil; a null date is compared through
     * unsetLong().
     */
    fun isMuted() = System.currentTimeMillis() < (mutedUntil?.time ?: unsetLong())

    /** A conversation of more than its two partners (the chat info page's direct conversation has two). */
    fun isGroupConversation() = chatType == ChatType.CONVERSATION && memberCount > 2

    /**
     * Holds a channel's Matrix room id, alias and server status; it is parcelable and
     * kotlinx-serializable.
     */
    @Parcelize
    @Serializable
    data class MatrixProperties(
        val mxRoomID: String,
        var mxRoomAlias: String? = null,
        var mxRoomServerStatus: Int = unsetInt()
    ) : Parcelable {

        companion object {
            @JvmStatic
            fun matches(matrixProperties: MatrixProperties?, mxRoomIdentifier: String?): Boolean {
                // Matches either the id or the alias. With null matrixProperties, a null
                // identifier still matches because null equals null.
                return mxRoomIdentifier == matrixProperties?.mxRoomID ||
                        mxRoomIdentifier == matrixProperties?.mxRoomAlias
            }

            /**
             * Returns null when the channel has no room id, since mxRoomID is required.
             */
            @JvmStatic
            fun Channel.fromChannel(): MatrixProperties? = mxRoomId?.let {
                MatrixProperties(it, mxRoomAlias, mxRoomServerStatus)
            }
        }

        /**
         * Overwrites all three channel fields, which also clears the channel's alias when it is
         * null here.
         */
        fun applyTo(channel: Channel) {
            channel.mxRoomId = mxRoomID
            channel.mxRoomAlias = mxRoomAlias
            channel.mxRoomServerStatus = mxRoomServerStatus
        }
    }

    companion object {
        /**
         * Delegates to the concrete entity's data-class copy(); any other subclass throws
         * IllegalArgumentException.
         */
        fun BaseChat_Room.createEmptyCopy(): BaseChat_Room {
            return when (this) {
                is Channel_Room -> copy()
                is Conversation_Room -> copy()
                is BroadcastList_Room -> copy()
                else -> throw IllegalArgumentException("Unknown Room entity has missing conversion function to API model.")
            }
        }

        /**
         * Dispatches on the concrete entity to its API conversion; unknown subclasses throw.
         */
        fun BaseChat_Room.toBaseChat(): BaseChat {
            return when (this) {
                is Channel_Room -> toChannel()
                is Conversation_Room -> toConversation()
                is BroadcastList_Room -> toBroadcastList()
                else -> throw IllegalArgumentException("Unknown Room entity has missing conversion function to API model.")
            }
        }

        /**
         * Reverse dispatch from the API type. Broadcast lists convert through the toRoom extension
         * in BroadcastList_Room's scope.
         */
        fun BaseChat.fromBaseChat(): BaseChat_Room {
            return when (this) {
                is Channel -> Channel_Room.fromChannel(this)
                is Conversation -> Conversation_Room.fromConversation(this)
                is BroadcastList -> with(BroadcastList_Room) { toRoom() }
                else -> throw IllegalArgumentException("Unknown BaseChat has missing to Room conversion function.")
            }
        }
    }

    abstract val chatType: ChatType
    /**
     * A negative memberCount or deletedMemberCount counts as unknown, and fillMissingFrom replaces
     * it.
     */
    abstract var memberCount: Long
    abstract var deletedMemberCount: Long
    abstract var encryptionKey: ChatEncryptionKey?

    abstract var description: String?

    abstract var lastReadId: Long
    abstract var encrypted: Boolean?
    abstract var accessSignatureStatus: ChatAccessSignatureStatus
    abstract var pinned: Boolean?
    abstract var sequence: Long
    abstract var mutedUntil: APIDate?
    abstract var createdAt: APIDate?
    abstract var archivedAt: APIDate?
    abstract var deletedAt: APIDate?
    abstract var lastModified: APIDate?
    abstract var lastMessageAt: APIDate?
    abstract var invitedAt: APIDate?
    abstract val chatId: Long
    abstract var slug: String?
    abstract var status: Int
    abstract var isHidden: Boolean
    abstract var name: String
    abstract var memberIds: List<Long>?
    abstract var adminIds: List<Long>?
    abstract var image: String?
    abstract var cryptoProperties: CryptoProperties?
    override val primaryKey: Long get() = chatId
    val id get() = chatId
    val displayName get() = name
    val avatarUrl get() = image

    fun hasImage(): Boolean = !image.isNullOrEmpty()

    /**
     * Unset when memberIds is null or empty.
     */
    val firstMemberId get() = memberIds?.firstOrNull() ?: unsetLong()

    /** A conversation's other member: its first member that isn't the own user (unset where there is none). */
    val partnerUserId get() = memberIds?.firstOrNull { it != ownUserId } ?: unsetLong()

    /** A conversation of the own user alone. */
    fun isSelfChat(): Boolean = this is Conversation_Room && memberIds?.distinct()?.size == 1

    /** What the chat's name is shown with after it: none, as neither the server nor the database holds one. */
    fun getNameSuffix(): String? = null
}
