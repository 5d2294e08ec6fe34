/*
 * Builds a DELETE with one placeholder per id, binds the ids, and runs the statement in a
 * transaction on the DAO's database. Because it is a Callable, it runs only when something invokes
 * call().
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

// Deletes all conversations whose id is in the given set within one transaction.
class DeleteConversationsByIdsCallable(val ids: Set<Long>, val dao: ConversationDao_Impl): Callable<Unit> {
    override fun call() {
        val stringBuilder = newStringBuilder()
        stringBuilder.append("DELETE FROM Conversations WHERE conversation_id IN (")
        // Writes one comma-separated placeholder per id; for example, three ids give "(?,?,?)".
        appendPlaceholders(stringBuilder, ids.size)
        stringBuilder.append(")")
        val _sql: String = stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = dao.database.compileStatement(_sql)
        var _argIndex: Int = 1
        // The set's iteration order decides which id goes to which index. That order does not
        // matter, because IN only tests membership.
        for (_item: Long in ids) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        // endTransaction in the finally block rolls back the delete whenever
        // setTransactionSuccessful was not reached, for example when executeUpdateDelete throws.
        dao.database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            dao.database.setTransactionSuccessful()
        } finally {
            dao.database.endTransaction()
        }
    }
}
