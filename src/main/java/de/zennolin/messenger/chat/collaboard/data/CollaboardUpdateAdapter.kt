/*
 * Binds a collaboard into an UPDATE that rewrites all six columns of the row with a matching id;
 * Room compiles it once and reuses it for each entity.
 */
package de.zennolin.messenger.chat.collaboard.data

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class CollaboardUpdateAdapter(

	database: RoomDatabase

,

	private  val dao: de.zennolin.messenger.chat.collaboard.data.CollaboardDao_Impl)
: EntityDeletionOrUpdateAdapter<de.zennolin.messenger.chat.collaboard.data.CollaboardEntity>(database) {
    override fun createQuery(): String =
        "UPDATE `Collaboards` SET `id` = ?,`name` = ?,`link` = ?,`chatType` = ?,`chatId` = ?,`createdBy` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: de.zennolin.messenger.chat.collaboard.data.CollaboardEntity) {
        // Parameters 1 to 6 fill the SET list in column order.
        statement.bindLong(1, entity.id.value)
        statement.bindString(2, entity.name)
        statement.bindString(3, entity.link)
        val _tmp: kotlin.String? = dao.__roomConverters.chatTypeToString(entity.chatType)
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmp)
        }
        statement.bindLong(5, entity.chatId)
        statement.bindLong(6, entity.createdBy)
        // Parameter 7 is the WHERE id, taken from the same entity, so the row is found by its
        // current id and id is set to that same value.
        statement.bindLong(7, entity.id.value)
    }
}
