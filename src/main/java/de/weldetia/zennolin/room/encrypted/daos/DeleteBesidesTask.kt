package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class DeleteBesidesTask(
    private val ids: List<Long>,
    private val impl: FileDao_Impl
) : Callable<Unit> {

    override fun call() {
        val stringBuilder = StringUtil.newStringBuilder()
        // With an empty list this becomes "NOT id IN ()", which SQLite treats as true, so every
        // row in Files is deleted.
        stringBuilder.append("DELETE FROM Files WHERE NOT id IN (")
        val size = ids.size
        StringUtil.appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        val _sql: String = stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = impl.database.h(_sql)
        // Bind indices are 1-based and follow list order, one per placeholder.
        var _argIndex = 1
        for (_item: Long in ids) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        impl.database.e()
        // k in finally runs even if X0 or Q throws; Q is reached only after X0 returns.
        try {
            _stmt.X0()
            impl.database.Q()
        } finally {
            impl.database.k()
        }
    }
}
