/*
 * Deletes the `BroadcastList` row whose `broadcastID` equals the entity's chatId, and Room runs
 * this statement once for each entity it is given.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class BroadcastListDeleteAdapter(database: RoomDatabase) :
    EntityDeletionOrUpdateAdapter<BroadcastList_Room>(database) {
  protected override fun createQuery(): String =
      "DELETE FROM `BroadcastList` WHERE `broadcastID` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: BroadcastList_Room) {
    // Only chatId is bound, so the entity's other properties never affect which row is removed.
    statement.bindLong(1, entity.chatId)
  }
}
