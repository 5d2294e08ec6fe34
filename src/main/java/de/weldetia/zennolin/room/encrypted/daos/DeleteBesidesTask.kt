/*
 * Deletes every Files row whose id is absent from ids in one statement on impl's database. It
 * builds one placeholder per id and binds the ids before opening the transaction.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class DeleteBesidesTask(
    private val ids: List<Long>,
    private val impl: FileDao_Impl
) : Callable<Unit> {

    override fun call() {
        val stringBuilder = newStringBuilder()
        stringBuilder.append("DELETE FROM Files WHERE NOT id IN (")
        val size = ids.size
        // For ids [3, 7] the SQL ends "NOT id IN (?,?)". An empty list gives "IN ()", which SQLite
        // treats as false, so every row is deleted.
        appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        val _sql: String = stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = impl.__db.compileStatement(_sql)
        var _argIndex = 1
        for (_item: Long in ids) {
            // Bind indices are 1-based, matching the placeholder order.
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        impl.__db.beginTransaction()
        // endTransaction in finally runs even if the delete throws; the transaction is marked
        // successful only after the delete returns.
        try {
            _stmt.executeUpdateDelete()
            impl.__db.setTransactionSuccessful()
        } finally {
            impl.__db.endTransaction()
        }
    }
}
