/*
 * Binds the six collaboard columns into INSERT OR REPLACE. SQLite deletes any existing row that
 * collides on a unique key and then inserts the new one, so a repeated id ends up holding only the
 * latest values.
 */
package de.zennolin.messenger.chat.collaboard.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class CollaboardInsertOrReplaceAdapter(

	database: RoomDatabase

,

	private  val dao: de.zennolin.messenger.chat.collaboard.data.CollaboardDao_Impl)
: EntityInsertionAdapter<de.zennolin.messenger.chat.collaboard.data.CollaboardEntity>(database) {
    override fun createQuery(): String = "INSERT OR REPLACE INTO `Collaboards` (`id`,`name`,`link`,`chatType`,`chatId`,`createdBy`) VALUES (?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: de.zennolin.messenger.chat.collaboard.data.CollaboardEntity) {
        statement.bindLong(1, entity.id.value)
        statement.bindString(2, entity.name)
        statement.bindString(3, entity.link)
        // The converter output may be null, in which case NULL is bound for column 4.
        val _tmp: kotlin.String? = dao.__roomConverters.chatTypeToString(entity.chatType)
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmp)
        }
        statement.bindLong(5, entity.chatId)
        statement.bindLong(6, entity.createdBy)
    }
}
