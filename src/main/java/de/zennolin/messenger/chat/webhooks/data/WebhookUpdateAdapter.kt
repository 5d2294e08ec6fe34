/*
 * Room update adapter that rewrites every column of the row whose id matches the entity.
 * Placeholders 1 to 9 feed the SET list and placeholder 10 feeds the WHERE clause, both taken from
 * entity.id, so the key itself never changes. If no row has that id, nothing is written and no
 * error occurs.
 */
package de.zennolin.messenger.chat.webhooks.data

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin_api.customs.APIDate

internal class WebhookUpdateAdapter(
  db: RoomDatabase,
  private val impl: WebhookDao_Impl,
) : EntityDeletionOrUpdateAdapter<WebhookEntity>(db) {
  protected override fun createQuery(): String =
      "UPDATE `Webhooks` SET `id` = ?,`name` = ?,`url` = ?,`token` = ?,`chatType` = ?,`chatId` = ?,`template` = ?,`created` = ?,`deleted` = ? WHERE `id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: WebhookEntity) {
    statement.bindLong(1, entity.id.value)
    statement.bindString(2, entity.name)
    statement.bindString(3, entity.url)
    statement.bindString(4, entity.token)
    // These nullable conversions, and the ones below, store NULL rather than keeping the row's
    // previous value.
    val _tmpType: String? = impl.converters.chatTypeToString(entity.chatType)
    if (_tmpType == null) {
      statement.bindNull(5)
    } else {
      statement.bindString(5, _tmpType)
    }
    statement.bindLong(6, entity.chatId)
    val _tmpTemplate: String? = entity.template?.value
    if (_tmpTemplate == null) {
      statement.bindNull(7)
    } else {
      statement.bindString(7, _tmpTemplate)
    }
    val _tmpCreatedDate: Long? = impl.converters.apiDateToLong(entity.created)
    if (_tmpCreatedDate == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmpCreatedDate)
    }
    val _tmpDeletedDate: APIDate? = entity.deleted
    val _tmpDeletedDate_1: Long? = impl.converters.apiDateToLong(_tmpDeletedDate)
    if (_tmpDeletedDate_1 == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, _tmpDeletedDate_1)
    }
    // The id has to be bound again here; without it placeholder 10 stays unbound, reads as NULL,
    // and the WHERE clause matches no row.
    statement.bindLong(10, entity.id.value)
  }
}
