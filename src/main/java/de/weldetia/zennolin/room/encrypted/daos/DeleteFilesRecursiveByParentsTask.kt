package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class DeleteFilesRecursiveByParentsTask(
    private val ids: LongArray,
    private val impl: FileDao_Impl
) : Callable<Unit> {

    override fun call() {
        val _stringBuilder: StringBuilder = newStringBuilder()
        // Deletes the given files together with all files below them in the folder tree
        _stringBuilder.append("WITH ToRemove AS (SELECT * FROM files WHERE id IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        // Seed rows match on id, but descent follows parentID = zennolinID. For example, id 5 with
        // zennolinID 900 pulls in rows whose parentID is 900, then their children. An empty ids
        // deletes nothing.
        _stringBuilder.append(") UNION ALL SELECT t1.* FROM files t1 INNER JOIN ToRemove v ON t1.parentID = v.zennolinID) DELETE FROM files WHERE id IN (SELECT id FROM ToRemove)")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = impl.__db.compileStatement(_sql)
        var _argIndex: Int = 1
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
