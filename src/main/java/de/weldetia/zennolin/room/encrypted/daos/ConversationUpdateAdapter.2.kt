package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room

// Updates a conversation row; the last parameter is the conversation id of the WHERE clause.
class ConversationUpdateAdapter(database: RoomDatabase, private val dao: ConversationDao_Impl) : EntityDeletionOrUpdateAdapter<Conversation_Room>(database) {

    /**
     * SET order matches the insert column order; the 27th placeholder is the WHERE key, so an
     * entity whose chatId has no row changes nothing.
     */
    override fun createQuery() =
        "UPDATE `Conversations` SET `conversation_id` = ?,`uniqueIdentifier` = ?,`name` = ?,`memberIDs` = ?,`image` = ?,`unread` = ?,`isEncrypted` = ?,`isFavorite` = ?,`membersWithoutKeys` = ?,`membersWithoutKeysCount` = ?,`chat_muted` = ?,`lastAction` = ?,`lastActivity` = ?,`lastMembersUpdate` = ?,`serviceTimestamp` = ?,`keyRequested` = ?,`deletedMemberCount` = ?,`memberCount` = ?,`isLiteObject` = ?,`encryptionKey` = ?,`encryptionKeySignature` = ?,`signatureExpiry` = ?,`encryptionKeySenderID` = ?,`encryptionKeySignatureStatus` = ?,`cryptoProperties` = ?,`created` = ? WHERE `conversation_id` = ?"

    /**
     * Indices 1 to 26 must stay identical to the insertion adapter's binding, or inserts and
     * updates write values into different columns.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Conversation_Room) {
        statement.bindLong(1, entity.chatId)
        val slug = entity.slug
        if (slug == null) statement.bindNull(2) else statement.bindString(2, slug)
        statement.bindString(3, entity.name)
        val memberIdsValue = dao.converters.longListToString(entity.memberIds)
        if (memberIdsValue == null) statement.bindNull(4) else statement.bindString(4, memberIdsValue)
        val image = entity.image
        if (image == null) statement.bindNull(5) else statement.bindString(5, image)
        // Non-null counters are widened with toLong; nullable fields below bind NULL rather than a
        // default.
        statement.bindLong(6, entity.status.toLong())
        val tmpEncrypted = entity.encrypted
        // Null stays NULL, true becomes 1 and false 0, so a stored NULL is kept apart from false.
        val encryptedValue = if (tmpEncrypted == null) null else if (tmpEncrypted) 1L else 0L
        if (encryptedValue == null) statement.bindNull(7) else statement.bindLong(7, encryptedValue)
        val tmpPinned = entity.pinned
        val pinnedValue = if (tmpPinned == null) null else if (tmpPinned) 1L else 0L
        if (pinnedValue == null) statement.bindNull(8) else statement.bindLong(8, pinnedValue)
        val adminIdsValue = dao.converters.longListToString(entity.adminIds)
        if (adminIdsValue == null) statement.bindNull(9) else statement.bindString(9, adminIdsValue)
        statement.bindLong(10, entity.sequence.toLong())
        val mutedUntilValue = dao.converters.dateToLong(entity.mutedUntil)
        if (mutedUntilValue == null) statement.bindNull(11) else statement.bindLong(11, mutedUntilValue)
        val createdAtValue = dao.converters.dateToLong(entity.createdAt)
        if (createdAtValue == null) statement.bindNull(12) else statement.bindLong(12, createdAtValue)
        val deletedAtValue = dao.converters.dateToLong(entity.deletedAt)
        if (deletedAtValue == null) statement.bindNull(13) else statement.bindLong(13, deletedAtValue)
        val invitedAtValue = dao.converters.dateToLong(entity.invitedAt)
        if (invitedAtValue == null) statement.bindNull(14) else statement.bindLong(14, invitedAtValue)
        val archivedAtValue = dao.converters.dateToLong(entity.archivedAt)
        if (archivedAtValue == null) statement.bindNull(15) else statement.bindLong(15, archivedAtValue)
        val lastModifiedValue = dao.converters.dateToLong(entity.lastModified)
        if (lastModifiedValue == null) statement.bindNull(16) else statement.bindLong(16, lastModifiedValue)
        statement.bindLong(17, entity.deletedMemberCount.toLong())
        statement.bindLong(18, entity.memberCount.toLong())
        // isHidden is never null, so an update always writes 0 or 1.
        statement.bindLong(19, if (entity.isHidden) 1L else 0L)
        val encryptionKeyValue = dao.converters.keyToString(entity.encryptionKey)
        if (encryptionKeyValue == null) statement.bindNull(20) else statement.bindString(20, encryptionKeyValue)
        val description = entity.description
        if (description == null) statement.bindNull(21) else statement.bindString(21, description)
        val lastMessageAtValue = dao.converters.dateToLong(entity.lastMessageAt)
        if (lastMessageAtValue == null) statement.bindNull(22) else statement.bindLong(22, lastMessageAtValue)
        statement.bindLong(23, entity.lastReadId)
        // No null branch here; the converter must yield a non-null string for every status.
        statement.bindString(24, dao.converters.accessSignatureStatusToString(entity.accessSignatureStatus))
        val cryptoPropertiesValue = dao.converters.cryptoPropertiesToString(entity.cryptoProperties)
        if (cryptoPropertiesValue == null) statement.bindNull(25) else statement.bindString(25, cryptoPropertiesValue)
        // createdAt3 maps to created, while createdAt maps to lastAction at index 12.
        val createdValue = dao.converters.dateToLong(entity.createdAt3)
        if (createdValue == null) statement.bindNull(26) else statement.bindLong(26, createdValue)
        // chatId is bound twice: index 1 rewrites the key with the same value and index 27 selects
        // the row, so changing chatId targets another row instead of renaming this one.
        statement.bindLong(27, entity.chatId)
    }
}
