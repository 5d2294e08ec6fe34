/*
 * Room adapter that deletes a webhook row by binding the entity's id value to the query's only
 * placeholder; all other fields are ignored.
 */
package de.zennolin.messenger.chat.webhooks.data

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

internal class WebhookDeleteAdapter(
  db: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<WebhookEntity>(db) {
  protected override fun createQuery(): String = "DELETE FROM `Webhooks` WHERE `id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: WebhookEntity) {
    statement.bindLong(1, entity.id.value)
  }
}
