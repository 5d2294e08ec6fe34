/*
 * Deletes one conversation row. The SQL matches on conversation_id alone, and bind fills that
 * single placeholder from chatId, so every other field of the passed entity is ignored.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room

internal class ConversationDeleteAdapter(__db: RoomDatabase) : EntityDeletionOrUpdateAdapter<Conversation_Room>(__db) {
  protected override fun createQuery(): String = "DELETE FROM `Conversations` WHERE `conversation_id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: Conversation_Room) {
    statement.bindLong(1, entity.chatId)
  }
}
