/*
 * Stores LocalFile rows, keyed by id together with file type, and inserts, reads, observes and
 * deletes them through Room. Entity writes use adapters that share bindRow, wrapped in write on
 * the calling thread or in writeSuspend on Room's transaction executor. Most queries build a
 * one-shot statement with statement, run it through read and release it at once. The two observers
 * hand their statement to a Room Flow that re-runs it whenever LocalFiles changes, and release it
 * only on garbage collection. Every blocking method lets Room reject calls from inside a
 * suspending transaction, and the SQL deletes each run in their own transaction through execute.
 */
package de.weldetia.zennolin.room.encrypted.daos

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.file_management.LocalFile
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [LocalFileDao] for the LocalFiles table (a row by the pair id and
 * fileType, the type stored by its name).
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class LocalFileDao_Impl(private val __db: RoomDatabase) : LocalFileDao {

  /**
   * One insert adapter per conflict clause; its four slots follow the column order that bindRow
   * uses.
   */
  private fun insertion(conflict: String) = object : EntityInsertionAdapter<LocalFile>(__db) {
    protected override fun createQuery(): String =
        "INSERT OR $conflict INTO `LocalFiles` (`id`,`fileType`,`localFileName`,`version`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: LocalFile) = bindRow(statement, entity)
  }

  /**
   * REPLACE swaps out a stored row with the same id and fileType, while IGNORE keeps the stored
   * row and drops the new one.
   */
  private val __insertionAdapterOfLocalFile_REPLACE = insertion("REPLACE")
  private val __insertionAdapterOfLocalFile_IGNORE = insertion("IGNORE")

  /**
   * Matches both parts of the key, so two files with the same id but different types stay
   * separate.
   */
  private val __deletionAdapterOfLocalFile = object : EntityDeletionOrUpdateAdapter<LocalFile>(__db) {
    protected override fun createQuery(): String = "DELETE FROM `LocalFiles` WHERE `id` = ? AND `fileType` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: LocalFile) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.fileType.name)
    }
  }

  private val __updateAdapterOfLocalFile = object : EntityDeletionOrUpdateAdapter<LocalFile>(__db) {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `LocalFiles` SET `id` = ?,`fileType` = ?,`localFileName` = ?,`version` = ? WHERE `id` = ? AND `fileType` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: LocalFile) {
      bindRow(statement, entity)
      // Slots 5 and 6 are the WHERE key, taken from the same entity, so an update cannot move a
      // row to another key, and an entity with no stored row changes nothing.
      statement.bindLong(5, entity.id)
      statement.bindString(6, entity.fileType.name)
    }
  }

  /**
   * For each entity, tries the ABORT insert and falls back to the update when that id and fileType
   * pair already exists.
   */
  private val __upsertionAdapterOfLocalFile = EntityUpsertionAdapter<LocalFile>(
      insertion("ABORT"), __updateAdapterOfLocalFile)

  private fun bindRow(statement: SupportSQLiteStatement, entity: LocalFile) {
    statement.bindLong(1, entity.id)
    // The type is stored by name, so readRow's FileType.valueOf throws on a name no constant
    // carries, for example after a rename.
    statement.bindString(2, entity.fileType.name)
    statement.bindString(3, entity.localFileName)
    statement.bindString(4, entity.version)
  }

  /**
   * Finds columns by name, so it needs a SELECT * style cursor; a single-column query would throw
   * here.
   */
  private fun readRow(cursor: Cursor): LocalFile = LocalFile(
      cursor.getLong(getColumnIndexOrThrow(cursor, "id")),
      FileType.valueOf(cursor.getString(getColumnIndexOrThrow(cursor, "fileType"))),
      cursor.getString(getColumnIndexOrThrow(cursor, "localFileName")),
      cursor.getString(getColumnIndexOrThrow(cursor, "version")),
  )

  /** Runs [block] in a transaction, now. */
  private fun <R> write(block: () -> R): R {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // setTransactionSuccessful runs only if block returns, so an exception makes endTransaction
      // roll everything back.
      return block().also { __db.setTransactionSuccessful() }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Coroutine counterpart of write, run by Room's transaction executor; the block's value is
   * dropped.
   */
  private suspend fun writeSuspend(block: () -> Unit): Unit = CoroutinesRoom.execute(__db, true, Callable {
    __db.beginTransaction()
    try {
      block()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  })

  /**
   * Binds only the non-null arguments, id first and then fileType, so the SQL's placeholders must
   * come in that order; for example, getLocalFilesByType passes a null id and gets one slot
   * holding the type name.
   */
  private fun statement(sql: String, id: Long?, fileType: FileType?): RoomSQLiteQuery {
    val _statement = RoomSQLiteQuery.acquire(sql, (if (id != null) 1 else 0) + (if (fileType != null) 1 else 0))
    var _argIndex = 1
    if (id != null) _statement.bindLong(_argIndex++, id)
    if (fileType != null) _statement.bindString(_argIndex, fileType.name)
    return _statement
  }

  /**
   * Runs a one-shot query and releases the pooled statement afterwards, even if map throws, so the
   * statement must not be used again.
   */
  private fun <R> read(_statement: RoomSQLiteQuery, map: (Cursor) -> R): R {
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      return map(_cursor)
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Reads from the cursor's current position onward, so a fresh cursor yields all rows and an
   * empty cursor gives an empty list.
   */
  private fun readRows(cursor: Cursor): List<LocalFile> = ArrayList<LocalFile>(cursor.count).also {
    while (cursor.moveToNext()) it.add(readRow(cursor))
  }

  /**
   * Reads column 0, the single selected localFileName; both a missing row and a NULL value give
   * null.
   */
  private fun readName(cursor: Cursor): String? = if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null

  /**
   * Compiles and runs a write statement inside write's transaction, with bind filling its slots;
   * the changed-row count is returned, but the public deletes drop it.
   */
  private fun execute(sql: String, bind: (SupportSQLiteStatement) -> Unit) = write {
    val _stmt = __db.compileStatement(sql)
    bind(_stmt)
    _stmt.executeUpdateDelete()
  }

  // region BaseDao

  public override fun updateListNow(channels: Collection<LocalFile>) = write { __updateAdapterOfLocalFile.handleMultiple(channels); Unit }

  public override suspend fun updateList(channels: Collection<LocalFile>) = writeSuspend { __updateAdapterOfLocalFile.handleMultiple(channels) }

  public override suspend fun upsertList(channels: Collection<LocalFile>) = writeSuspend { __upsertionAdapterOfLocalFile.upsert(channels) }

  public override suspend fun insertListIgnore(list: Collection<LocalFile>) = writeSuspend { __insertionAdapterOfLocalFile_IGNORE.insert(list) }

  public override suspend fun insertListReplace(list: Collection<LocalFile>) = writeSuspend { __insertionAdapterOfLocalFile_REPLACE.insert(list) }

  public override fun insertListReplaceNow(list: Collection<LocalFile>) = write { __insertionAdapterOfLocalFile_REPLACE.insert(list) }

  public override suspend fun upsertArray(array: Array<out LocalFile>) = writeSuspend { __upsertionAdapterOfLocalFile.upsert(array) }

  public override suspend fun insertArrayReplace(vararg data: LocalFile) = writeSuspend { __insertionAdapterOfLocalFile_REPLACE.insert(data) }

  public override fun updateArrayNow(vararg data: LocalFile) = write { __updateAdapterOfLocalFile.handleMultiple(data); Unit }

  public override suspend fun updateArray(vararg data: LocalFile) = writeSuspend { __updateAdapterOfLocalFile.handleMultiple(data) }

  public override fun insertArrayReplaceNow(vararg data: LocalFile) = write { __insertionAdapterOfLocalFile_REPLACE.insert(data) }

  public override suspend fun insertArrayIgnore(array: Array<out LocalFile>) = writeSuspend { __insertionAdapterOfLocalFile_IGNORE.insert(array) }

  public override suspend fun deleteArray(vararg data: LocalFile) = writeSuspend { __deletionAdapterOfLocalFile.handleMultiple(data) }

  public override suspend fun deleteList(list: Collection<LocalFile>) = writeSuspend { __deletionAdapterOfLocalFile.handleMultiple(list) }

  // endregion

  public override fun observeLocalFilesByIdsAndType(fileType: FileType, vararg ids: Long): Flow<List<LocalFile>> {
    // For ids 3 and 7 this builds "id IN (?,?) AND fileType = ?", with 3, 7 and the type name in
    // slots 1 to 3.
    val _stringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM LocalFiles WHERE id IN (")
    appendPlaceholders(_stringBuilder, ids.size)
    _stringBuilder.append(") AND fileType = ?")
    val _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size + 1)
    var _argIndex = 1
    for (_item in ids) _statement.bindLong(_argIndex++, _item)
    _statement.bindString(_argIndex, fileType.name)
    // The false argument means each re-run is not wrapped in a transaction; the flow queries again
    // after every write to LocalFiles.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("LocalFiles"), object : Callable<List<LocalFile>> {
      public override fun call(): List<LocalFile> {
        val _cursor = query(__db, _statement, false, null)
        try {
          return readRows(_cursor)
        } finally {
          _cursor.close()
        }
      }

      // Every re-run shares the statement, so it goes back to the pool only when the callable is
      // garbage-collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override suspend fun getLocalFileName(id: Long, fileType: FileType): String? {
    val _statement = statement("SELECT localFileName FROM LocalFiles WHERE id = ? AND fileType = ?", id, fileType)
    // Runs on Room's query executor without a transaction, and the cancellation signal lets a
    // cancelled coroutine abort the query.
    return CoroutinesRoom.execute(__db, false, createCancellationSignal(), Callable { read(_statement, ::readName) })
  }

  public override fun getLocalFile(id: Long, fileType: FileType): LocalFile? {
    // Lets Room reject this blocking read when it comes from inside a suspending transaction.
    __db.assertNotSuspendingTransaction()
    return read(statement("SELECT * FROM LocalFiles WHERE id = ? AND fileType = ?", id, fileType)) {
      // The key pair allows at most one row, so only the first row is read.
      if (it.moveToFirst()) readRow(it) else null
    }
  }

  public override fun getLocalFilesByType(fileType: FileType): List<LocalFile> {
    __db.assertNotSuspendingTransaction()
    return read(statement("SELECT * FROM LocalFiles WHERE fileType = ?", null, fileType), ::readRows)
  }

  public override fun deleteByIdAndType(id: Long, fileType: FileType) {
    execute("DELETE FROM LocalFiles WHERE id = ? AND fileType = ?") { it.bindLong(1, id); it.bindString(2, fileType.name) }
  }

  public override fun deleteByType(fileType: FileType) {
    execute("DELETE FROM LocalFiles WHERE fileType = ?") { it.bindString(1, fileType.name) }
  }

  public override fun deleteByLocalFileName(localFileName: String) {
    execute("DELETE FROM LocalFiles WHERE localFileName = ?") { it.bindString(1, localFileName) }
  }

  public override fun deleteAll() {
    // Has no placeholders, so the bind lambda is empty, and it removes every row.
    execute("DELETE FROM LocalFiles") {}
  }

  public override fun deleteByIdListAndType(idList: List<Long>, fileType: FileType) {
    val _stringBuilder = newStringBuilder()
    _stringBuilder.append("DELETE FROM LocalFiles WHERE id in (")
    // An idList of 2 gives "id in (?,?) AND fileType = ?", and the loop below leaves _argIndex at
    // idList.size + 1 for the type.
    appendPlaceholders(_stringBuilder, idList.size)
    _stringBuilder.append(") AND fileType = ?")
    execute(_stringBuilder.toString()) { _stmt ->
      var _argIndex = 1
      for (_item in idList) _stmt.bindLong(_argIndex++, _item)
      _stmt.bindString(_argIndex, fileType.name)
    }
  }

  /**
   * Blocking twin of getLocalFileName that runs on the caller's thread.
   */
  public override fun getLocalFileNameSync(id: Long, fileType: FileType): String? {
    __db.assertNotSuspendingTransaction()
    return read(statement("SELECT localFileName FROM LocalFiles WHERE id = ? AND fileType = ?", id, fileType), ::readName)
  }

  public override fun observeLocalFileRow(id: Long, fileType: FileType): Flow<LocalFile?> {
    // Built once and reused by every re-run of the flow below, as in
    // observeLocalFilesByIdsAndType.
    val _statement = statement("SELECT * FROM LocalFiles WHERE id = ? AND fileType = ?", id, fileType)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("LocalFiles"), object : Callable<LocalFile?> {
      public override fun call(): LocalFile? {
        val _cursor = query(__db, _statement, false, null)
        try {
          // Emits null for as long as no row has this key.
          return if (_cursor.moveToFirst()) readRow(_cursor) else null
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }
}
