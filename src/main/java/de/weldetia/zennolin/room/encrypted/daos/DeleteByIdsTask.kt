/*
 * Deletes the Files rows whose ids are in the given array. It builds one placeholder per id, binds
 * them in order and runs the delete inside a transaction that endTransaction always closes.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class DeleteByIdsTask(
    private val ids: LongArray,
    private val impl: FileDao_Impl
) : Callable<Unit> {

    override fun call() {
        val stringBuilder = newStringBuilder()
        stringBuilder.append("DELETE FROM Files WHERE id in (")
        val size = ids.size
        // For ids [4, 9] the SQL ends "id in (?,?)", with 4 and 9 bound to indices 1 and 2. An
        // empty array matches no row.
        appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        val _sql: String = stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = impl.__db.compileStatement(_sql)
        var _argIndex = 1
        for (_item: Long in ids) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        impl.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            impl.__db.setTransactionSuccessful()
        } finally {
            impl.__db.endTransaction()
        }
    }
}
