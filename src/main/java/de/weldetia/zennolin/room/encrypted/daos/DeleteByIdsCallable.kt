/*
 * Deletes the BroadcastList rows whose broadcastID is in ids. The IN list is built with one
 * placeholder per array element, each id is bound in order, and the statement runs inside a
 * transaction. call() runs the delete so the work can be submitted wherever a Callable is
 * accepted.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.sqlite.db.SupportSQLiteStatement

import java.util.concurrent.Callable

internal class DeleteByIdsCallable(
    private val ids: LongArray,
    private val dao: BroadcastListDao_Impl,
) : Callable<Unit> {
    public fun runDeleteByIDs() {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("DELETE FROM BroadcastList WHERE broadcastID in (")
        // The placeholder count equals ids.size; an array of two ids yields "in (?,?)".
        appendPlaceholders(_stringBuilder, ids.size)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = dao.__db.compileStatement(_sql)
        var _argIndex: Int = 1
        for (_item: Long in ids) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        // The transaction commits only after executeUpdateDelete returns, and any exception rolls
        // it back through endTransaction.
        dao.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            dao.__db.setTransactionSuccessful()
        } finally {
            dao.__db.endTransaction()
        }
    }

    public override fun call() {
        runDeleteByIDs()
    }
}
