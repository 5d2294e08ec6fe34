/*
 * Binds the same columns as the plain insert adapter, but INSERT OR IGNORE skips an entity whose
 * row would collide on a unique key. The stored row stays unchanged and no error is raised.
 */
package de.zennolin.messenger.chat.collaboard.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class CollaboardInsertOrIgnoreAdapter(

	database: RoomDatabase

,

	private  val dao: de.zennolin.messenger.chat.collaboard.data.CollaboardDao_Impl)
: EntityInsertionAdapter<de.zennolin.messenger.chat.collaboard.data.CollaboardEntity>(database) {
    override fun createQuery(): String = "INSERT OR IGNORE INTO `Collaboards` (`id`,`name`,`link`,`chatType`,`chatId`,`createdBy`) VALUES (?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: de.zennolin.messenger.chat.collaboard.data.CollaboardEntity) {
        // Indexes start at 1 and follow the column list in createQuery, so changing the column
        // order means changing these binds to match.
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
    }
}
