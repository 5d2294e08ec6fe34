/*
 * Reusable Room statement that deletes one Webhooks row; callers bind the id at placeholder 1.
 */
package de.zennolin.messenger.chat.webhooks.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class WebhookDeleteByIdStatement(
  db: RoomDatabase,
) : SharedSQLiteStatement(db) {
  public override fun createQuery(): String = "DELETE FROM Webhooks WHERE id = ?"
}
