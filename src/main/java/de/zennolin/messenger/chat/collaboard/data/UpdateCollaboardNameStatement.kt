/*
 * Reusable statement that renames one collaboard; parameter 1 binds the new name and parameter 2
 * the id.
 */
package de.zennolin.messenger.chat.collaboard.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateCollaboardNameStatement(

	database: RoomDatabase)
: SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "UPDATE Collaboards SET name = ? WHERE id = ?"
}
