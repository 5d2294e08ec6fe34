package de.zennolin.messenger.chat.collaboard.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class CollaboardInsertOrIgnoreAdapter(

	database: RoomDatabase

,

	private  val dao: de.zennolin.messenger.chat.collaboard.data.CollaboardDao_Impl)
: EntityInsertionAdapter<de.zennolin.messenger.chat.collaboard.data.CollaboardEntity>(database) {
    /**
     * On a conflict, such as a duplicate id, this row is skipped and the stored one kept.
     */
    override fun createQuery(): String = "INSERT OR IGNORE INTO `Collaboards` (`id`,`name`,`link`,`chatType`,`chatId`,`createdBy`) VALUES (?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: de.zennolin.messenger.chat.collaboard.data.CollaboardEntity) {
        statement.bindLong(1, entity.collaboardIdValue)
        statement.bindString(2, entity.nameValue)
        statement.bindString(3, entity.linkValue)
        // A null converter result is bound as SQL NULL in column 4.
        val _tmp: kotlin.String? = dao.__chatTypeConverter.toDatabaseValue(entity.chatTypeValue)
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmp)
        }
        statement.bindLong(5, entity.chatIdValue)
        statement.bindLong(6, entity.createdByValue)
    }
}
