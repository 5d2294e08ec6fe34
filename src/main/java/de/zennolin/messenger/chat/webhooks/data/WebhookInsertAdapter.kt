/*
 * Room insertion adapter that writes a WebhookEntity as one row with a plain INSERT. A conflicting
 * row therefore makes the statement fail instead of being skipped or replaced. Bind indexes 1 to 9
 * follow the column order in the query.
 */
package de.zennolin.messenger.chat.webhooks.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin_api.customs.APIDate

internal class WebhookInsertAdapter(
  db: RoomDatabase,
  private val impl: WebhookDao_Impl,
) : EntityInsertionAdapter<WebhookEntity>(db) {
  protected override fun createQuery(): String =
      "INSERT INTO `Webhooks` (`id`,`name`,`url`,`token`,`chatType`,`chatId`,`template`,`created`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SupportSQLiteStatement, entity: WebhookEntity) {
    statement.bindLong(1, entity.id.value)
    statement.bindString(2, entity.name)
    statement.bindString(3, entity.url)
    statement.bindString(4, entity.token)
    // chatType goes through impl's converters; a null result is stored as SQL NULL.
    val _tmpType: String? = impl.converters.chatTypeToString(entity.chatType)
    if (_tmpType == null) {
      statement.bindNull(5)
    } else {
      statement.bindString(5, _tmpType)
    }
    statement.bindLong(6, entity.chatId)
    // The template stores its value string, or NULL when the entity has none.
    val _tmpTemplate: String? = entity.template?.value
    if (_tmpTemplate == null) {
      statement.bindNull(7)
    } else {
      statement.bindString(7, _tmpTemplate)
    }
    // Both dates are converted to Long by apiDateToLong; deleted may be null, and NULL is then
    // bound.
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
  }
}
