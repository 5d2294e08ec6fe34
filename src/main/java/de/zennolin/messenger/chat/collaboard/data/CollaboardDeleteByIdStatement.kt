/*
 * Reusable compiled statement that deletes one collaboard; the caller binds the id as parameter 1.
 */
package de.zennolin.messenger.chat.collaboard.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class CollaboardDeleteByIdStatement(

	database: RoomDatabase)
: SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM Collaboards WHERE id = ?"
}
