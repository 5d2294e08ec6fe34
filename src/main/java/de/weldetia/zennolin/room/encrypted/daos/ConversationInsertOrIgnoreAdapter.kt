/*
 * Inserts a full conversation row with INSERT OR IGNORE and leaves any existing conflicting row as
 * it was, because under SQLite's IGNORE rule the conflicting insert is skipped without an error.
 * bind fills the 26 placeholders in the column order of the SQL and converts Booleans to 0 or 1.
 * Lists, dates, keys, signature status and crypto properties pass through the DAO's converters,
 * and null results are bound as NULL. The binding matches the replacing insert adapter index for
 * index, so both write identical rows; only the conflict rule differs.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room

internal class ConversationInsertOrIgnoreAdapter(
    __db: RoomDatabase,
    private val __dao: ConversationDao_Impl,
) : EntityInsertionAdapter<Conversation_Room>(__db) {
  /**
   * Every column name here must line up with the bind index at the same position. Note that
   * uniqueIdentifier is filled from slug and membersWithoutKeysCount from sequence.
   */
  protected override fun createQuery(): String =
      "INSERT OR IGNORE INTO `Conversations` (`conversation_id`,`uniqueIdentifier`,`name`,`memberIDs`,`image`,`unread`,`isEncrypted`,`isFavorite`,`membersWithoutKeys`,`membersWithoutKeysCount`,`chat_muted`,`lastAction`,`lastActivity`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`deletedMemberCount`,`memberCount`,`isLiteObject`,`encryptionKey`,`encryptionKeySignature`,`signatureExpiry`,`encryptionKeySenderID`,`encryptionKeySignatureStatus`,`cryptoProperties`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SupportSQLiteStatement, entity: Conversation_Room) {
    statement.bindLong(1, entity.chatId)
    val slug: String? = entity.slug
    if (slug == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, slug)
    }
    // name is bound with bindString directly, without a null branch.
    statement.bindString(3, entity.name)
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
    // status is widened to Long, since SQLite integers are bound through bindLong.
    statement.bindLong(6, entity.status.toLong())
    val encryptedValue: Int? = entity.encrypted?.let { if (it) 1 else 0 }
    if (encryptedValue == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, encryptedValue.toLong())
    }
    // pinned, like encrypted, maps null to NULL, true to 1 and false to 0 for isFavorite.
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
    val mutedUntilValue: Long? = __dao.__converters.apiDateToLong(entity.mutedUntil)
    if (mutedUntilValue == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, mutedUntilValue)
    }
    // createdAt, deletedAt, invitedAt and archivedAt fill lastAction, lastActivity,
    // lastMembersUpdate and serviceTimestamp, in that order.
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
    // Both counts are widened to Long for bindLong, and neither deletedMemberCount nor memberCount
    // has a null case.
    statement.bindLong(17, entity.deletedMemberCount.toLong())
    statement.bindLong(18, entity.memberCount.toLong())
    val hiddenValue: Int = if (entity.isHidden) 1 else 0
    statement.bindLong(19, hiddenValue.toLong())
    // keyToString may yield null, in which case encryptionKey is stored as NULL.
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
    // lastMessageAt is written to signatureExpiry, and lastReadId then goes to
    // encryptionKeySenderID.
    val lastMessageAtValue: Long? = __dao.__converters.apiDateToLong(entity.lastMessageAt)
    if (lastMessageAtValue == null) {
      statement.bindNull(22)
    } else {
      statement.bindLong(22, lastMessageAtValue)
    }
    statement.bindLong(23, entity.lastReadId)
    statement.bindString(24, __dao.__converters.signatureStatusToString(entity.accessSignatureStatus))
    // cryptoProperties is converted to a string, and a null conversion leaves the column NULL.
    val cryptoPropertiesValue: String? = __dao.__converters.cryptoPropertiesToString(entity.cryptoProperties)
    if (cryptoPropertiesValue == null) {
      statement.bindNull(25)
    } else {
      statement.bindString(25, cryptoPropertiesValue)
    }
    val createdValue: Long? = __dao.__converters.apiDateToLong(entity.created)
    if (createdValue == null) {
      statement.bindNull(26)
    } else {
      statement.bindLong(26, createdValue)
    }
  }
}
