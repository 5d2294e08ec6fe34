/*
 * Reusable Room statement that deletes a channel's webhooks; callers bind chatId at placeholder 1,
 * and only rows with chatType 'channel' match.
 */
package de.zennolin.messenger.chat.webhooks.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class WebhookDeleteChannelStatement(
  db: RoomDatabase,
) : SharedSQLiteStatement(db) {
  public override fun createQuery(): String = "DELETE FROM Webhooks WHERE chatId = ? AND chatType = 'channel'"
}
