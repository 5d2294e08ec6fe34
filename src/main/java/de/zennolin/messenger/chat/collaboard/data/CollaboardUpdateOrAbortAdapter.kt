/*
 * Binds the same values as the plain update adapter but uses UPDATE OR ABORT. A constraint
 * violation stops the statement, undoes its own changes and raises an error, while earlier
 * statements in the transaction remain.
 */
package de.zennolin.messenger.chat.collaboard.data

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class CollaboardUpdateOrAbortAdapter(

	database: RoomDatabase

,

	private  val dao: de.zennolin.messenger.chat.collaboard.data.CollaboardDao_Impl)
: EntityDeletionOrUpdateAdapter<de.zennolin.messenger.chat.collaboard.data.CollaboardEntity>(database) {
    override fun createQuery(): String =
        "UPDATE OR ABORT `Collaboards` SET `id` = ?,`name` = ?,`link` = ?,`chatType` = ?,`chatId` = ?,`createdBy` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: de.zennolin.messenger.chat.collaboard.data.CollaboardEntity) {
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
        // The seventh value repeats entity.id.value for the WHERE clause, so an entity with no
        // stored row updates nothing.
        statement.bindLong(7, entity.id.value)
    }
}
