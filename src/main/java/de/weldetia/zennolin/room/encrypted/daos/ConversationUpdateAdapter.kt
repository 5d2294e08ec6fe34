/*
 * Rewrites an existing conversation row matched by its conversation_id, in two forms: an UPDATE OR
 * ABORT adapter and a plain UPDATE adapter for upserts. Each bind fills the 26 SET placeholders in
 * the same order and with the same conversions as the insert adapters, then binds chatId a 27th
 * time for the WHERE clause. Because the same id is both set and matched, an update never moves a
 * row to another id, and an entity whose id has no row changes nothing. SQLite's default conflict
 * rule is ABORT, so both statements roll back and raise an error on a constraint violation.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room

internal class ConversationUpdateAdapter(
    __db: RoomDatabase,
    private val __dao: ConversationDao_Impl,
) : EntityDeletionOrUpdateAdapter<Conversation_Room>(__db) {
  /**
   * SET lists all 26 columns, so every stored field is overwritten with the entity's current
   * values, nulls included; there is no partial update.
   */
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `Conversations` SET `conversation_id` = ?,`uniqueIdentifier` = ?,`name` = ?,`memberIDs` = ?,`image` = ?,`unread` = ?,`isEncrypted` = ?,`isFavorite` = ?,`membersWithoutKeys` = ?,`membersWithoutKeysCount` = ?,`chat_muted` = ?,`lastAction` = ?,`lastActivity` = ?,`lastMembersUpdate` = ?,`serviceTimestamp` = ?,`keyRequested` = ?,`deletedMemberCount` = ?,`memberCount` = ?,`isLiteObject` = ?,`encryptionKey` = ?,`encryptionKeySignature` = ?,`signatureExpiry` = ?,`encryptionKeySenderID` = ?,`encryptionKeySignatureStatus` = ?,`cryptoProperties` = ?,`created` = ? WHERE `conversation_id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: Conversation_Room) {
    // Placeholder 1 sets conversation_id to the same value that index 27 matches in WHERE, so the
    // key stays unchanged.
    statement.bindLong(1, entity.chatId)
    val slug: String? = entity.slug
    if (slug == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, slug)
    }
    statement.bindString(3, entity.name)
    // memberIds and adminIds share longListToString, and each null result becomes NULL in its own
    // column.
    val memberIdsValue: String? = __dao.__converters.longListToString(entity.memberIds)
    if (memberIdsValue == null) {
      statement.bindNull(4)
    } else {
      statement.bindString(4, memberIdsValue)
    }
    val image: String? = entity.image
    if (image == null) {
      statement.bindNull(5)
    } else {
      statement.bindString(5, image)
    }
    statement.bindLong(6, entity.status.toLong())
    // For example, encrypted = false binds 0 into isEncrypted, and encrypted = null binds NULL, so
    // the column no longer holds a previous 1.
    val encryptedValue: Int? = entity.encrypted?.let { if (it) 1 else 0 }
    if (encryptedValue == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, encryptedValue.toLong())
    }
    val pinnedValue: Int? = entity.pinned?.let { if (it) 1 else 0 }
    if (pinnedValue == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, pinnedValue.toLong())
    }
    val adminIdsValue: String? = __dao.__converters.longListToString(entity.adminIds)
    if (adminIdsValue == null) {
      statement.bindNull(9)
    } else {
      statement.bindString(9, adminIdsValue)
    }
    statement.bindLong(10, entity.sequence)
    // Six date fields follow, each passed through apiDateToLong into chat_muted, lastAction,
    // lastActivity, lastMembersUpdate, serviceTimestamp and keyRequested.
    val mutedUntilValue: Long? = __dao.__converters.apiDateToLong(entity.mutedUntil)
    if (mutedUntilValue == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, mutedUntilValue)
    }
    // createdAt is written to lastAction. This mapping, like the others, must agree with the
    // insert adapters so that inserted and updated rows store the same property in the same
    // column.
    val createdAtValue: Long? = __dao.__converters.apiDateToLong(entity.createdAt)
    if (createdAtValue == null) {
      statement.bindNull(12)
    } else {
      statement.bindLong(12, createdAtValue)
    }
    val deletedAtValue: Long? = __dao.__converters.apiDateToLong(entity.deletedAt)
    if (deletedAtValue == null) {
      statement.bindNull(13)
    } else {
      statement.bindLong(13, deletedAtValue)
    }
    val invitedAtValue: Long? = __dao.__converters.apiDateToLong(entity.invitedAt)
    if (invitedAtValue == null) {
      statement.bindNull(14)
    } else {
      statement.bindLong(14, invitedAtValue)
    }
    val archivedAtValue: Long? = __dao.__converters.apiDateToLong(entity.archivedAt)
    if (archivedAtValue == null) {
      statement.bindNull(15)
    } else {
      statement.bindLong(15, archivedAtValue)
    }
    val lastModifiedValue: Long? = __dao.__converters.apiDateToLong(entity.lastModified)
    if (lastModifiedValue == null) {
      statement.bindNull(16)
    } else {
      statement.bindLong(16, lastModifiedValue)
    }
    statement.bindLong(17, entity.deletedMemberCount.toLong())
    statement.bindLong(18, entity.memberCount.toLong())
    // isHidden cannot be null, so isLiteObject is always overwritten with 0 or 1.
    val hiddenValue: Int = if (entity.isHidden) 1 else 0
    statement.bindLong(19, hiddenValue.toLong())
    val encryptionKeyValue: String? = __dao.__converters.keyToString(entity.encryptionKey)
    if (encryptionKeyValue == null) {
      statement.bindNull(20)
    } else {
      statement.bindString(20, encryptionKeyValue)
    }
    val description: String? = entity.description
    if (description == null) {
      statement.bindNull(21)
    } else {
      statement.bindString(21, description)
    }
    // lastMessageAt goes to signatureExpiry, and lastReadId follows below into
    // encryptionKeySenderID.
    val lastMessageAtValue: Long? = __dao.__converters.apiDateToLong(entity.lastMessageAt)
    if (lastMessageAtValue == null) {
      statement.bindNull(22)
    } else {
      statement.bindLong(22, lastMessageAtValue)
    }
    statement.bindLong(23, entity.lastReadId)
    // The signature status string goes into encryptionKeySignatureStatus with no null branch.
    statement.bindString(24, __dao.__converters.signatureStatusToString(entity.accessSignatureStatus))
    val cryptoPropertiesValue: String? = __dao.__converters.cryptoPropertiesToString(entity.cryptoProperties)
    if (cryptoPropertiesValue == null) {
      statement.bindNull(25)
    } else {
      statement.bindString(25, cryptoPropertiesValue)
    }
    // created is the last SET value at index 26, just before the WHERE parameter.
    val createdValue: Long? = __dao.__converters.apiDateToLong(entity.created)
    if (createdValue == null) {
      statement.bindNull(26)
    } else {
      statement.bindLong(26, createdValue)
    }
    // WHERE `conversation_id` = ?
    statement.bindLong(27, entity.chatId)
  }
}

// Updates a conversation row for an upsert (plain UPDATE, paired with ConversationInsertionAdapter); the last parameter is the conversation id of the WHERE clause.
class ConversationUpsertUpdateAdapter(database: RoomDatabase, private val dao: ConversationDao_Impl) : EntityDeletionOrUpdateAdapter<Conversation_Room>(database) {

    /**
     * The 27 placeholders here must match the binding order below exactly. A column added to SET
     * needs its bind inserted before the WHERE index, and that index then shifts.
     */
    override fun createQuery() =
        "UPDATE `Conversations` SET `conversation_id` = ?,`uniqueIdentifier` = ?,`name` = ?,`memberIDs` = ?,`image` = ?,`unread` = ?,`isEncrypted` = ?,`isFavorite` = ?,`membersWithoutKeys` = ?,`membersWithoutKeysCount` = ?,`chat_muted` = ?,`lastAction` = ?,`lastActivity` = ?,`lastMembersUpdate` = ?,`serviceTimestamp` = ?,`keyRequested` = ?,`deletedMemberCount` = ?,`memberCount` = ?,`isLiteObject` = ?,`encryptionKey` = ?,`encryptionKeySignature` = ?,`signatureExpiry` = ?,`encryptionKeySenderID` = ?,`encryptionKeySignatureStatus` = ?,`cryptoProperties` = ?,`created` = ? WHERE `conversation_id` = ?"

    /**
     * Produces the same bindings as ConversationUpdateAdapter.bind, written with single-line null
     * branches. If the two ever differ, upsert-updates and plain updates would store different
     * rows.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Conversation_Room) {
        statement.bindLong(1, entity.chatId)
        val slug = entity.slug
        if (slug == null) statement.bindNull(2) else statement.bindString(2, slug)
        statement.bindString(3, entity.name)
        // A null list conversion binds NULL in memberIDs and overwrites any earlier value.
        val memberIdsValue = dao.__converters.longListToString(entity.memberIds)
        if (memberIdsValue == null) statement.bindNull(4) else statement.bindString(4, memberIdsValue)
        val image = entity.image
        if (image == null) statement.bindNull(5) else statement.bindString(5, image)
        statement.bindLong(6, entity.status.toLong())
        val tmpEncrypted = entity.encrypted
        // An if chain instead of let yields a Long directly: null stays null, true gives 1L and
        // false gives 0L.
        val encryptedValue = if (tmpEncrypted == null) null else if (tmpEncrypted) 1L else 0L
        if (encryptedValue == null) statement.bindNull(7) else statement.bindLong(7, encryptedValue)
        val tmpPinned = entity.pinned
        val pinnedValue = if (tmpPinned == null) null else if (tmpPinned) 1L else 0L
        if (pinnedValue == null) statement.bindNull(8) else statement.bindLong(8, pinnedValue)
        val adminIdsValue = dao.__converters.longListToString(entity.adminIds)
        if (adminIdsValue == null) statement.bindNull(9) else statement.bindString(9, adminIdsValue)
        // toLong() keeps this binding a Long, and the value lands in membersWithoutKeysCount as in
        // the other adapters.
        statement.bindLong(10, entity.sequence.toLong())
        val mutedUntilValue = dao.__converters.apiDateToLong(entity.mutedUntil)
        if (mutedUntilValue == null) statement.bindNull(11) else statement.bindLong(11, mutedUntilValue)
        val createdAtValue = dao.__converters.apiDateToLong(entity.createdAt)
        if (createdAtValue == null) statement.bindNull(12) else statement.bindLong(12, createdAtValue)
        val deletedAtValue = dao.__converters.apiDateToLong(entity.deletedAt)
        if (deletedAtValue == null) statement.bindNull(13) else statement.bindLong(13, deletedAtValue)
        val invitedAtValue = dao.__converters.apiDateToLong(entity.invitedAt)
        if (invitedAtValue == null) statement.bindNull(14) else statement.bindLong(14, invitedAtValue)
        val archivedAtValue = dao.__converters.apiDateToLong(entity.archivedAt)
        if (archivedAtValue == null) statement.bindNull(15) else statement.bindLong(15, archivedAtValue)
        val lastModifiedValue = dao.__converters.apiDateToLong(entity.lastModified)
        if (lastModifiedValue == null) statement.bindNull(16) else statement.bindLong(16, lastModifiedValue)
        statement.bindLong(17, entity.deletedMemberCount.toLong())
        statement.bindLong(18, entity.memberCount.toLong())
        // The hidden flag is inlined as 1L or 0L rather than going through an Int temporary.
        statement.bindLong(19, if (entity.isHidden) 1L else 0L)
        // keyToString may return null, and the update then clears encryptionKey to NULL.
        val encryptionKeyValue = dao.__converters.keyToString(entity.encryptionKey)
        if (encryptionKeyValue == null) statement.bindNull(20) else statement.bindString(20, encryptionKeyValue)
        val description = entity.description
        if (description == null) statement.bindNull(21) else statement.bindString(21, description)
        val lastMessageAtValue = dao.__converters.apiDateToLong(entity.lastMessageAt)
        if (lastMessageAtValue == null) statement.bindNull(22) else statement.bindLong(22, lastMessageAtValue)
        statement.bindLong(23, entity.lastReadId)
        // signatureStatusToString is bound without a null check, the same as in the other three
        // writers.
        statement.bindString(24, dao.__converters.signatureStatusToString(entity.accessSignatureStatus))
        val cryptoPropertiesValue = dao.__converters.cryptoPropertiesToString(entity.cryptoProperties)
        if (cryptoPropertiesValue == null) statement.bindNull(25) else statement.bindString(25, cryptoPropertiesValue)
        // created fills index 26, the last SET placeholder.
        val createdValue = dao.__converters.apiDateToLong(entity.created)
        if (createdValue == null) statement.bindNull(26) else statement.bindLong(26, createdValue)
        // If chatId matches no row, the update affects zero rows, and Room's handle counts 0 for
        // this entity.
        statement.bindLong(27, entity.chatId)
    }
}
