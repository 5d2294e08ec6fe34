/*
 * Rewrites the `BroadcastList` row whose `broadcastID` matches the entity's chatId, setting all 27
 * columns from the entity. The SET list follows the same column order and conversions as the two
 * insert adapters, and a 28th placeholder feeds the WHERE clause. UPDATE OR ABORT makes a
 * constraint violation stop the statement with an error instead of replacing or skipping rows. An
 * entity with no matching row changes nothing, and the affected-row count Room reports for it is
 * zero.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class BroadcastListUpdateAdapter(database: RoomDatabase,
 private val dao: BroadcastListDao_Impl) :
    EntityDeletionOrUpdateAdapter<BroadcastList_Room>(database) {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `BroadcastList` SET `broadcastID` = ?,`uniqueIdentifier` = ?,`name` = ?,`userID` = ?,`created` = ?,`unread` = ?,`isEncrypted` = ?,`isFavorite` = ?,`image` = ?,`memberIDs` = ?,`membersWithoutKeys` = ?,`membersWithoutKeysCount` = ?,`muted` = ?,`lastAction` = ?,`lastActivity` = ?,`lastMembersUpdate` = ?,`serviceTimestamp` = ?,`keyRequested` = ?,`isLiteObject` = ?,`encryptionKey` = ?,`encryptionKeySignature` = ?,`signatureExpiry` = ?,`encryptionKeySenderID` = ?,`encryptionKeySignatureStatus` = ?,`memberCount` = ?,`deletedMemberCount` = ?,`cryptoProperties` = ? WHERE `broadcastID` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: BroadcastList_Room) {
    // Placeholder 1 sets `broadcastID`, while the value that chooses the row is bound last, at 28.
    statement.bindLong(1, entity.chatId)
    val _tmp_slug: String? = entity.slug
    if (_tmp_slug == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, _tmp_slug)
    }
    // name and userID are bound directly and have no NULL case.
    statement.bindString(3, entity.name)
    statement.bindLong(4, entity.userID)
    // A null from dateToLong sets `created` to NULL, which overwrites any stored time.
    val _tmp_longParam: Long? = dao.__converters.dateToLong(entity.created)
    if (_tmp_longParam == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmp_longParam)
    }
    statement.bindLong(6, entity.status.toLong())
    // Nullable Booleans map true to 1, false to 0 and null to NULL; for example, pinned = false
    // writes 0 to `isFavorite`.
    val _tmp_encrypted: Int? = entity.encrypted?.let { if (it) 1 else 0 }
    if (_tmp_encrypted == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmp_encrypted.toLong())
    }
    val _tmp_pinned: Int? = entity.pinned?.let { if (it) 1 else 0 }
    if (_tmp_pinned == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmp_pinned.toLong())
    }
    // Because every column is set, a null image clears the stored one, and there is no case that
    // keeps the old value.
    val _tmp_image: String? = entity.image
    if (_tmp_image == null) {
      statement.bindNull(9)
    } else {
      statement.bindString(9, _tmp_image)
    }
    // A null converted list is written as NULL, which clears any earlier value in the row.
    // memberIds and adminIds are serialised by the same converter the insert path uses, so
    // stored strings match whichever adapter wrote the row.
    val _tmp: String? = dao.__converters.longListToString(entity.memberIds)
    if (_tmp == null) {
      statement.bindNull(10)
    } else {
      statement.bindString(10, _tmp)
    }
    val _tmp_1: String? = dao.__converters.longListToString(entity.adminIds)
    if (_tmp_1 == null) {
      statement.bindNull(11)
    } else {
      statement.bindString(11, _tmp_1)
    }
    // sequence is written to `membersWithoutKeysCount` as a long.
    statement.bindLong(12, entity.sequence.toLong())
    val _tmp_longParam_1: Long? =
        dao.__converters.dateToLong(entity.mutedUntil)
    if (_tmp_longParam_1 == null) {
      statement.bindNull(13)
    } else {
      statement.bindLong(13, _tmp_longParam_1)
    }
    // createdAt, deletedAt, invitedAt, archivedAt and lastModified fill placeholders 14 to 18,
    // covering the columns `lastAction` through `keyRequested` in order.
    val _tmp_longParam_2: Long? =
        dao.__converters.dateToLong(entity.createdAt)
    if (_tmp_longParam_2 == null) {
      statement.bindNull(14)
    } else {
      statement.bindLong(14, _tmp_longParam_2)
    }
    val _tmp_longParam_3: Long? =
        dao.__converters.dateToLong(entity.deletedAt)
    if (_tmp_longParam_3 == null) {
      statement.bindNull(15)
    } else {
      statement.bindLong(15, _tmp_longParam_3)
    }
    val _tmp_longParam_4: Long? =
        dao.__converters.dateToLong(entity.invitedAt)
    if (_tmp_longParam_4 == null) {
      statement.bindNull(16)
    } else {
      statement.bindLong(16, _tmp_longParam_4)
    }
    val _tmp_longParam_5: Long? =
        dao.__converters.dateToLong(entity.archivedAt)
    if (_tmp_longParam_5 == null) {
      statement.bindNull(17)
    } else {
      statement.bindLong(17, _tmp_longParam_5)
    }
    val _tmp_longParam_6: Long? = dao.__converters.dateToLong(entity.lastModified)
    if (_tmp_longParam_6 == null) {
      statement.bindNull(18)
    } else {
      statement.bindLong(18, _tmp_longParam_6)
    }
    // This value is always 0 or 1, because isHidden is not nullable.
    val _tmp_isHidden: Int = if (entity.isHidden) 1 else 0
    statement.bindLong(19, _tmp_isHidden.toLong())
    // The key string from keyToString, or NULL, replaces `encryptionKey`.
    val _tmp_longParam_7: String? =
        dao.__converters.keyToString(entity.encryptionKey)
    if (_tmp_longParam_7 == null) {
      statement.bindNull(20)
    } else {
      statement.bindString(20, _tmp_longParam_7)
    }
    val _tmp_description: String? = entity.description
    if (_tmp_description == null) {
      statement.bindNull(21)
    } else {
      statement.bindString(21, _tmp_description)
    }
    // lastMessageAt overwrites `signatureExpiry` at 22, just after description has filled
    // `encryptionKeySignature` at 21.
    val _tmp_longParam_8: Long? =
        dao.__converters.dateToLong(entity.lastMessageAt)
    if (_tmp_longParam_8 == null) {
      statement.bindNull(22)
    } else {
      statement.bindLong(22, _tmp_longParam_8)
    }
    // lastReadId fills `encryptionKeySenderID` and has no NULL case.
    statement.bindLong(23, entity.lastReadId)
    // The signature status converter returns a non-null String, so an update can't clear this
    // column to NULL.
    val _tmp_longParam_9: String =
        dao.__converters.signatureStatusToString(entity.accessSignatureStatus)
    statement.bindString(24, _tmp_longParam_9)
    statement.bindLong(25, entity.memberCount)
    statement.bindLong(26, entity.deletedMemberCount)
    val _tmp_longParam_10: String? =
        dao.__converters.cryptoPropertiesToString(entity.cryptoProperties)
    if (_tmp_longParam_10 == null) {
      statement.bindNull(27)
    } else {
      statement.bindString(27, _tmp_longParam_10)
    }
    // chatId is bound a second time for the WHERE clause, and since placeholder 1 holds the same
    // value, an update never changes a row's `broadcastID`.
    statement.bindLong(28, entity.chatId)
  }
}
