/*
 * Binds a CollaboardEntity's id into a delete-by-id statement that Room compiles once and reuses
 * for each entity it deletes. Only the id is read, so the other fields have no effect.
 */
package de.zennolin.messenger.chat.collaboard.data

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class CollaboardDeleteAdapter(

	database: RoomDatabase)
: EntityDeletionOrUpdateAdapter<de.zennolin.messenger.chat.collaboard.data.CollaboardEntity>(database) {
    override fun createQuery(): String = "DELETE FROM `Collaboards` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: de.zennolin.messenger.chat.collaboard.data.CollaboardEntity) {
        statement.bindLong(1, entity.id.value)
    }
}
