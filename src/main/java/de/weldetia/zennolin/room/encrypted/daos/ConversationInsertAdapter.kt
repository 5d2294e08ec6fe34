/*
 * Writes a full conversation row with INSERT OR REPLACE. Room calls createQuery for the SQL and
 * bind for each entity, and bind fills the 26 placeholders in column order. Scalar fields go in
 * directly and Booleans as 0 or 1. Lists, dates, keys, signature status and crypto properties pass
 * first through the DAO's converters, and any null value becomes SQL NULL. Under SQLite's REPLACE
 * rule, an existing row that conflicts is deleted and the new one is inserted in its place.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room

internal class ConversationInsertAdapter(
    __db: RoomDatabase,
    private val __dao: ConversationDao_Impl,
) : EntityInsertionAdapter<Conversation_Room>(__db) {
  /**
   * The column list and the bind indices must stay in step, because placeholder n takes the value
   * bound at index n. Several columns are filled from properties with other names, such as unread
   * from status and isLiteObject from isHidden.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `Conversations` (`conversation_id`,`uniqueIdentifier`,`name`,`memberIDs`,`image`,`unread`,`isEncrypted`,`isFavorite`,`membersWithoutKeys`,`membersWithoutKeysCount`,`chat_muted`,`lastAction`,`lastActivity`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`deletedMemberCount`,`memberCount`,`isLiteObject`,`encryptionKey`,`encryptionKeySignature`,`signatureExpiry`,`encryptionKeySenderID`,`encryptionKeySignatureStatus`,`cryptoProperties`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SupportSQLiteStatement, entity: Conversation_Room) {
    statement.bindLong(1, entity.chatId)
    val slug: String? = entity.slug
    if (slug == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, slug)
    }
    statement.bindString(3, entity.name)
    // Converter output may be null, and a null result is bound as NULL rather than as a string.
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
    // A nullable Boolean keeps three states: null binds NULL, true binds 1 and false binds 0.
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
    // adminIds uses the same list converter as memberIds but lands in the membersWithoutKeys
    // column.
    val adminIdsValue: String? = __dao.__converters.longListToString(entity.adminIds)
    if (adminIdsValue == null) {
      statement.bindNull(9)
    } else {
      statement.bindString(9, adminIdsValue)
    }
    statement.bindLong(10, entity.sequence)
    // Each date below goes through apiDateToLong, and a null result leaves its column NULL. For
    // example, a null conversion of mutedUntil stores NULL in chat_muted.
    val mutedUntilValue: Long? = __dao.__converters.apiDateToLong(entity.mutedUntil)
    if (mutedUntilValue == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, mutedUntilValue)
    }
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
    // isHidden is non-nullable, so isLiteObject always receives 0 or 1, never NULL.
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
    val lastMessageAtValue: Long? = __dao.__converters.apiDateToLong(entity.lastMessageAt)
    if (lastMessageAtValue == null) {
      statement.bindNull(22)
    } else {
      statement.bindLong(22, lastMessageAtValue)
    }
    statement.bindLong(23, entity.lastReadId)
    // The signature status is bound with no null branch, unlike the other converter results.
    statement.bindString(24, __dao.__converters.signatureStatusToString(entity.accessSignatureStatus))
    val cryptoPropertiesValue: String? = __dao.__converters.cryptoPropertiesToString(entity.cryptoProperties)
    if (cryptoPropertiesValue == null) {
      statement.bindNull(25)
    } else {
      statement.bindString(25, cryptoPropertiesValue)
    }
    // created is converted and bound last, filling placeholder 26, the final one in the VALUES
    // list.
    val createdValue: Long? = __dao.__converters.apiDateToLong(entity.created)
    if (createdValue == null) {
      statement.bindNull(26)
    } else {
      statement.bindLong(26, createdValue)
    }
  }
}
