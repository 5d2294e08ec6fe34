/*
 * Binds one BroadcastList_Room into a 27-parameter INSERT on the BroadcastList table for Room's
 * insertion machinery. Room compiles the SQL from createQuery, then calls bind once for each
 * entity inserted. Dates, id lists, the encryption key, signature status and crypto properties
 * pass through the owning DAO's __converters, so their stored form depends on those converters. A
 * nullable value binds SQL NULL, and a Boolean binds 1 or 0.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room

internal class BroadcastListInsertionAdapter(
    database: RoomDatabase,
    private val dao: BroadcastListDao_Impl,
) : EntityInsertionAdapter<BroadcastList_Room>(database) {
    /**
     * Columns are matched to values only by position, and the entity property names differ from
     * the column names. For example, chatId fills broadcastID at index 1 and slug fills
     * uniqueIdentifier at index 2. Adding or reordering a column means changing the list, the
     * placeholder count (27) and every bind index together.
     */
    protected override fun createQuery(): String =
        "INSERT INTO `BroadcastList` (`broadcastID`,`uniqueIdentifier`,`name`,`userID`,`created`,`unread`,`isEncrypted`,`isFavorite`,`image`,`memberIDs`,`membersWithoutKeys`,`membersWithoutKeysCount`,`muted`,`lastAction`,`lastActivity`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`isLiteObject`,`encryptionKey`,`encryptionKeySignature`,`signatureExpiry`,`encryptionKeySenderID`,`encryptionKeySignatureStatus`,`memberCount`,`deletedMemberCount`,`cryptoProperties`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Indices are 1-based and follow the column order in createQuery; each nullable value gets an
     * explicit bindNull branch.
     */
    protected override fun bind(
        statement: SupportSQLiteStatement,
        entity: BroadcastList_Room,
    ) {
        statement.bindLong(1, entity.chatId)
        val _tmpSlug: String? = entity.slug
        if (_tmpSlug == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, _tmpSlug)
        }
        statement.bindString(3, entity.name)
        statement.bindLong(4, entity.userID)
        // A null from dateToLong leaves created as NULL instead of a number.
        val _tmp: Long? = dao.__converters.dateToLong(entity.created)
        if (_tmp == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmp)
        }
        // status is converted to Long and bound into the unread column.
        statement.bindLong(6, entity.status.toLong())
        // A nullable Boolean has three outcomes here: true binds 1, false binds 0, and null binds
        // NULL, so a stored NULL stays distinct from false.
        val _tmp_1: Int? = entity.encrypted?.let { if (it) 1 else 0 }
        if (_tmp_1 == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, _tmp_1.toLong())
        }
        val _tmp_2: Int? = entity.pinned?.let { if (it) 1 else 0 }
        if (_tmp_2 == null) {
            statement.bindNull(8)
        } else {
            statement.bindLong(8, _tmp_2.toLong())
        }
        val _tmpImage: String? = entity.image
        if (_tmpImage == null) {
            statement.bindNull(9)
        } else {
            statement.bindString(9, _tmpImage)
        }
        val _tmpMemberIds: String? = dao.__converters.longListToString(entity.memberIds)
        if (_tmpMemberIds == null) {
            statement.bindNull(10)
        } else {
            statement.bindString(10, _tmpMemberIds)
        }
        // adminIds goes through the same list converter as memberIds and is written to column 11,
        // membersWithoutKeys.
        val _tmpAdminIds: String? = dao.__converters.longListToString(entity.adminIds)
        if (_tmpAdminIds == null) {
            statement.bindNull(11)
        } else {
            statement.bindString(11, _tmpAdminIds)
        }
        statement.bindLong(12, entity.sequence)
        val _tmp_3: Long? = dao.__converters.dateToLong(entity.mutedUntil)
        if (_tmp_3 == null) {
            statement.bindNull(13)
        } else {
            statement.bindLong(13, _tmp_3)
        }
        val _tmp_4: Long? = dao.__converters.dateToLong(entity.createdAt)
        if (_tmp_4 == null) {
            statement.bindNull(14)
        } else {
            statement.bindLong(14, _tmp_4)
        }
        val _tmp_5: Long? = dao.__converters.dateToLong(entity.deletedAt)
        if (_tmp_5 == null) {
            statement.bindNull(15)
        } else {
            statement.bindLong(15, _tmp_5)
        }
        val _tmp_6: Long? = dao.__converters.dateToLong(entity.invitedAt)
        if (_tmp_6 == null) {
            statement.bindNull(16)
        } else {
            statement.bindLong(16, _tmp_6)
        }
        val _tmp_7: Long? = dao.__converters.dateToLong(entity.archivedAt)
        if (_tmp_7 == null) {
            statement.bindNull(17)
        } else {
            statement.bindLong(17, _tmp_7)
        }
        val _tmp_8: Long? = dao.__converters.dateToLong(entity.lastModified)
        if (_tmp_8 == null) {
            statement.bindNull(18)
        } else {
            statement.bindLong(18, _tmp_8)
        }
        // isHidden is non-null, so isLiteObject always receives 1 or 0 and never NULL.
        val _tmp_9: Int = if (entity.isHidden) 1 else 0
        statement.bindLong(19, _tmp_9.toLong())
        val _tmpEncryptionKey: String? = dao.__converters.keyToString(entity.encryptionKey)
        if (_tmpEncryptionKey == null) {
            statement.bindNull(20)
        } else {
            statement.bindString(20, _tmpEncryptionKey)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
            statement.bindNull(21)
        } else {
            statement.bindString(21, _tmpDescription)
        }
        val _tmp_10: Long? = dao.__converters.dateToLong(entity.lastMessageAt)
        if (_tmp_10 == null) {
            statement.bindNull(22)
        } else {
            statement.bindLong(22, _tmp_10)
        }
        statement.bindLong(23, entity.lastReadId)
        // There is no null branch here, because the converter result is passed straight to
        // bindString.
        statement.bindString(24, dao.__converters.signatureStatusToString(entity.accessSignatureStatus))
        statement.bindLong(25, entity.memberCount)
        statement.bindLong(26, entity.deletedMemberCount)
        // cryptoProperties fills the last placeholder, index 27.
        val _tmpCryptoProperties: String? = dao.__converters.cryptoPropertiesToString(entity.cryptoProperties)
        if (_tmpCryptoProperties == null) {
            statement.bindNull(27)
        } else {
            statement.bindString(27, _tmpCryptoProperties)
        }
    }
}
