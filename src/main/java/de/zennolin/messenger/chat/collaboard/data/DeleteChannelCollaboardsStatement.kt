/*
 * Reusable compiled statement that removes all collaboards of one channel. Parameter 1 is the
 * chatId, and rows with any other chatType are kept.
 */
package de.zennolin.messenger.chat.collaboard.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteChannelCollaboardsStatement(

	database: RoomDatabase)
: SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM Collaboards WHERE chatId = ? AND chatType = 'channel'"
}
