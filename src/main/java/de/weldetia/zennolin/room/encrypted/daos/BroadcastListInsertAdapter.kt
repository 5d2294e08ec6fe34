/*
 * Writes a BroadcastList_Room into `BroadcastList` with INSERT OR REPLACE, so when the new row
 * would break a uniqueness constraint, the old row is removed and this one is stored instead.
 * createQuery gives the 27-column statement, and bind fills each placeholder by position. The dao
 * passed in supplies the converters that turn dates, id lists, the key, the signature status and
 * crypto properties into longs or strings. Nullable values end up as SQL NULL and Booleans as 0 or
 * 1. The column list and the bind indices must change together, because nothing but their order
 * links them.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class BroadcastListInsertAdapter(database: RoomDatabase,
 private val dao: BroadcastListDao_Impl) : EntityInsertionAdapter<BroadcastList_Room>(database) {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `BroadcastList` (`broadcastID`,`uniqueIdentifier`,`name`,`userID`,`created`,`unread`,`isEncrypted`,`isFavorite`,`image`,`memberIDs`,`membersWithoutKeys`,`membersWithoutKeysCount`,`muted`,`lastAction`,`lastActivity`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`isLiteObject`,`encryptionKey`,`encryptionKeySignature`,`signatureExpiry`,`encryptionKeySenderID`,`encryptionKeySignatureStatus`,`memberCount`,`deletedMemberCount`,`cryptoProperties`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Property and column names differ (slug goes to `uniqueIdentifier`, status to `unread`,
   * sequence to `membersWithoutKeysCount`, lastReadId to `encryptionKeySenderID`), so only
   * the index links each pair.
   */
  protected override fun bind(statement: SupportSQLiteStatement, entity: BroadcastList_Room) {
    // chatId fills `broadcastID`, which is the same column the update and delete adapters use to
    // find rows.
    statement.bindLong(1, entity.chatId)
    val _tmp_slug: String? = entity.slug
    if (_tmp_slug == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, _tmp_slug)
    }
    statement.bindString(3, entity.name)
    statement.bindLong(4, entity.userID)
    // When dateToLong yields null, `created` is stored as NULL rather than as a number.
    val _tmp_longParam: Long? = dao.__converters.dateToLong(entity.created)
    if (_tmp_longParam == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmp_longParam)
    }
    // status is widened with toLong and is never NULL.
    statement.bindLong(6, entity.status.toLong())
    // A nullable Boolean has three outcomes: true gives 1, false gives 0 and null gives NULL, so
    // readers of `isEncrypted` and `isFavorite` must allow for NULL.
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
    val _tmp_image: String? = entity.image
    if (_tmp_image == null) {
      statement.bindNull(9)
    } else {
      statement.bindString(9, _tmp_image)
    }
    // memberIds and adminIds both go through longListToString, and a null result leaves
    // `memberIDs` or `membersWithoutKeys` as NULL.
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
    statement.bindLong(12, entity.sequence.toLong())
    // The six nullable dates from mutedUntil to lastModified fill placeholders 13 to 18 in order;
    // for example, archivedAt lands in `serviceTimestamp` at 17.
    val _tmp_longParam_1: Long? =
        dao.__converters.dateToLong(entity.mutedUntil)
    if (_tmp_longParam_1 == null) {
      statement.bindNull(13)
    } else {
      statement.bindLong(13, _tmp_longParam_1)
    }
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
    // isHidden is a plain Boolean, so `isLiteObject` is always 0 or 1 and never NULL.
    val _tmp_isHidden: Int = if (entity.isHidden) 1 else 0
    statement.bindLong(19, _tmp_isHidden.toLong())
    // keyToString turns encryptionKey into text, and a null result stores NULL in `encryptionKey`.
    val _tmp_longParam_7: String? =
        dao.__converters.keyToString(entity.encryptionKey)
    if (_tmp_longParam_7 == null) {
      statement.bindNull(20)
    } else {
      statement.bindString(20, _tmp_longParam_7)
    }
    // description is written to `encryptionKeySignature`, which is placeholder 21.
    val _tmp_description: String? = entity.description
    if (_tmp_description == null) {
      statement.bindNull(21)
    } else {
      statement.bindString(21, _tmp_description)
    }
    // lastMessageAt is stored as a number in `signatureExpiry`.
    val _tmp_longParam_8: Long? =
        dao.__converters.dateToLong(entity.lastMessageAt)
    if (_tmp_longParam_8 == null) {
      statement.bindNull(22)
    } else {
      statement.bindLong(22, _tmp_longParam_8)
    }
    statement.bindLong(23, entity.lastReadId)
    // signatureStatusToString returns a non-null String, so `encryptionKeySignatureStatus` is
    // always text and never NULL.
    val _tmp_longParam_9: String =
        dao.__converters.signatureStatusToString(entity.accessSignatureStatus)
    statement.bindString(24, _tmp_longParam_9)
    statement.bindLong(25, entity.memberCount)
    statement.bindLong(26, entity.deletedMemberCount)
    // A null result from cryptoPropertiesToString writes NULL to the last column, placeholder 27.
    val _tmp_longParam_10: String? =
        dao.__converters.cryptoPropertiesToString(entity.cryptoProperties)
    if (_tmp_longParam_10 == null) {
      statement.bindNull(27)
    } else {
      statement.bindString(27, _tmp_longParam_10)
    }
  }
}
