/*
 * Deletes every BroadcastList row whose broadcastID is not in ids. The SQL is built with one
 * placeholder per id, the ids are bound, and the delete runs in a transaction. call() runs the
 * delete so the class can be handed to any Callable-based executor.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.sqlite.db.SupportSQLiteStatement

import java.util.concurrent.Callable

internal class DeleteBesidesCallable(
    private val ids: List<Long>,
    private val dao: BroadcastListDao_Impl,
) : Callable<Unit> {
    public fun runDeleteBesides() {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("DELETE FROM BroadcastList WHERE NOT broadcastID IN (")
        // The number of placeholders follows ids.size; three ids give "(?,?,?)".
        appendPlaceholders(_stringBuilder, ids.size)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = dao.__db.compileStatement(_sql)
        // Bind positions start at 1 and follow the order of ids.
        var _argIndex: Int = 1
        for (_item: Long in ids) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        // endTransaction in finally commits only if setTransactionSuccessful was reached. If
        // executeUpdateDelete throws, the delete is rolled back.
        dao.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            dao.__db.setTransactionSuccessful()
        } finally {
            dao.__db.endTransaction()
        }
    }

    public override fun call() {
        runDeleteBesides()
    }
}
