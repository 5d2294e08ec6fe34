/*
 * Maps a Conversation_Room entity onto the 26 positional parameters of an INSERT into
 * Conversations, for use by Room's EntityInsertionAdapter: Room compiles the SQL from createQuery
 * and calls bind for each entity it inserts. Lists, keys, dates, signature status and crypto
 * properties go through the converters held by the given ConversationDao_Impl. Nullable values,
 * and converter results that come back null, are bound as SQL NULL. Booleans are stored as 1 or 0.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room

// Inserts conversations; parameters are bound in the column order of the statement.
class ConversationInsertionAdapter(database: RoomDatabase, private val dao: ConversationDao_Impl) :
    EntityInsertionAdapter<Conversation_Room>(database) {

    /**
     * Each placeholder maps to the column at the same position in the list. Adding a column needs
     * a new placeholder and a bind call at the matching index, or every later value shifts into
     * the wrong column.
     */
    override fun createQuery() =
        "INSERT INTO `Conversations` (`conversation_id`,`uniqueIdentifier`,`name`,`memberIDs`,`image`,`unread`,`isEncrypted`,`isFavorite`,`membersWithoutKeys`,`membersWithoutKeysCount`,`chat_muted`,`lastAction`,`lastActivity`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`deletedMemberCount`,`memberCount`,`isLiteObject`,`encryptionKey`,`encryptionKeySignature`,`signatureExpiry`,`encryptionKeySenderID`,`encryptionKeySignatureStatus`,`cryptoProperties`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Parameter indices start at 1, not 0. Each index must match the position of its column in
     * createQuery, whatever the entity property is called; for example, slug fills
     * uniqueIdentifier at index 2.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Conversation_Room) {
        statement.bindLong(1, entity.chatId)
        val slug = entity.slug
        if (slug == null) statement.bindNull(2) else statement.bindString(2, slug)
        statement.bindString(3, entity.name)
        // The converter turns the id list into a string. If it returns null, NULL is stored
        // instead of a string.
        val memberIdsValue = dao.__converters.longListToString(entity.memberIds)
        if (memberIdsValue == null) statement.bindNull(4) else statement.bindString(4, memberIdsValue)
        val image = entity.image
        if (image == null) statement.bindNull(5) else statement.bindString(5, image)
        // The Int status is widened to a long, because SQLite integer columns are bound through
        // bindLong.
        statement.bindLong(6, entity.status.toLong())
        val tmpEncrypted = entity.encrypted
        // A nullable Boolean has three outcomes: null becomes NULL, true becomes 1, and false
        // becomes 0. So encrypted = false stores 0, not NULL.
        val encryptedValue = if (tmpEncrypted == null) null else if (tmpEncrypted) 1L else 0L
        if (encryptedValue == null) statement.bindNull(7) else statement.bindLong(7, encryptedValue)
        val tmpPinned = entity.pinned
        val pinnedValue = if (tmpPinned == null) null else if (tmpPinned) 1L else 0L
        if (pinnedValue == null) statement.bindNull(8) else statement.bindLong(8, pinnedValue)
        val adminIdsValue = dao.__converters.longListToString(entity.adminIds)
        if (adminIdsValue == null) statement.bindNull(9) else statement.bindString(9, adminIdsValue)
        statement.bindLong(10, entity.sequence.toLong())
        // apiDateToLong turns each date into a long. A null result is stored as NULL; the same
        // pattern repeats for the other date columns.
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
        // isHidden is a non-null Boolean, so this column always gets 0 or 1 and has no NULL
        // branch.
        statement.bindLong(19, if (entity.isHidden) 1L else 0L)
        val encryptionKeyValue = dao.__converters.keyToString(entity.encryptionKey)
        if (encryptionKeyValue == null) statement.bindNull(20) else statement.bindString(20, encryptionKeyValue)
        val description = entity.description
        if (description == null) statement.bindNull(21) else statement.bindString(21, description)
        val lastMessageAtValue = dao.__converters.apiDateToLong(entity.lastMessageAt)
        if (lastMessageAtValue == null) statement.bindNull(22) else statement.bindLong(22, lastMessageAtValue)
        statement.bindLong(23, entity.lastReadId)
        // Unlike the other converter results, this string is bound directly, with no null check.
        statement.bindString(24, dao.__converters.signatureStatusToString(entity.accessSignatureStatus))
        val cryptoPropertiesValue = dao.__converters.cryptoPropertiesToString(entity.cryptoProperties)
        if (cryptoPropertiesValue == null) statement.bindNull(25) else statement.bindString(25, cryptoPropertiesValue)
        val createdValue = dao.__converters.apiDateToLong(entity.created)
        if (createdValue == null) statement.bindNull(26) else statement.bindLong(26, createdValue)
    }
}
