/*
 * Stores and reads DAYS_WITH_EVENTS rows, which are written and read by their day value only.
 * Every write goes through one of two transaction wrappers. The blocking write backs the Now
 * methods and the range delete, and writeSuspend runs the rest as suspending calls. getAllDays
 * reads as LiveData and getDaysBetween as a Flow; both re-run when the table changes and both
 * build their lists with readRows.
 */
package de.weldetia.zennolin.room.encrypted.daos

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [DaysWithEventsDao] for the DAYS_WITH_EVENTS table (a row per day, its
 * first millisecond).
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class DaysWithEventsDao_Impl(private val __db: RoomDatabase) : DaysWithEventsDao {

  /**
   * Builds an insertion adapter for the given SQLite conflict clause: REPLACE overwrites a
   * conflicting row, IGNORE skips it and ABORT fails the statement. Each call makes a separate
   * adapter with its own statement.
   */
  private fun insertion(conflict: String) = object : EntityInsertionAdapter<DaysWithEvents_Room>(__db) {
    protected override fun createQuery(): String = "INSERT OR $conflict INTO `DAYS_WITH_EVENTS` (`day`) VALUES (?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DaysWithEvents_Room) {
      statement.bindLong(1, entity.day)
    }
  }

  private val __insertionAdapterOfDaysWithEvents_Room_REPLACE = insertion("REPLACE")
  private val __insertionAdapterOfDaysWithEvents_Room_IGNORE = insertion("IGNORE")

  private val __deletionAdapterOfDaysWithEvents_Room = object : EntityDeletionOrUpdateAdapter<DaysWithEvents_Room>(__db) {
    protected override fun createQuery(): String = "DELETE FROM `DAYS_WITH_EVENTS` WHERE `day` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DaysWithEvents_Room) {
      statement.bindLong(1, entity.day)
    }
  }

  /**
   * Both placeholders take the same day, so a matched row is rewritten with the value it already
   * holds.
   */
  private val __updateAdapterOfDaysWithEvents_Room = object : EntityDeletionOrUpdateAdapter<DaysWithEvents_Room>(__db) {
    protected override fun createQuery(): String = "UPDATE OR ABORT `DAYS_WITH_EVENTS` SET `day` = ? WHERE `day` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DaysWithEvents_Room) {
      statement.bindLong(1, entity.day)
      statement.bindLong(2, entity.day)
    }
  }

  /**
   * Inserts with ABORT; Room's upsertion adapter falls back to the update when the insert hits a
   * unique constraint.
   */
  private val __upsertionAdapterOfDaysWithEvents_Room = EntityUpsertionAdapter<DaysWithEvents_Room>(
      insertion("ABORT"), __updateAdapterOfDaysWithEvents_Room)

  /**
   * Blocking transaction: the assert is Room's check against a blocking write made from inside a
   * suspending transaction. The transaction is marked successful only when block returns, so an
   * exception rolls back everything block wrote.
   */
  private fun <R> write(block: () -> R): R {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      return block().also { __db.setTransactionSuccessful() }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Suspending counterpart: CoroutinesRoom.execute runs the callable on Room's transaction
   * executor, where the same commit-or-roll-back rule holds.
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
   * Finds the day column once, then builds one entity per row; the list is presized to the row
   * count and is empty for an empty cursor.
   */
  private fun readRows(_cursor: Cursor): List<DaysWithEvents_Room> {
    val _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day")
    val _result = ArrayList<DaysWithEvents_Room>(_cursor.count)
    while (_cursor.moveToNext()) _result.add(DaysWithEvents_Room(_cursor.getLong(_cursorIndexOfDay)))
    return _result
  }

  // region BaseDao

  public override fun updateListNow(channels: Collection<DaysWithEvents_Room>) = write { __updateAdapterOfDaysWithEvents_Room.handleMultiple(channels); Unit }

  public override suspend fun updateList(channels: Collection<DaysWithEvents_Room>) = writeSuspend { __updateAdapterOfDaysWithEvents_Room.handleMultiple(channels) }

  /**
   * Upserts the whole collection in one transaction, so a failure leaves none of it written.
   */
  public override suspend fun upsertList(channels: Collection<DaysWithEvents_Room>) = writeSuspend { __upsertionAdapterOfDaysWithEvents_Room.upsert(channels) }

  public override suspend fun insertListIgnore(list: Collection<DaysWithEvents_Room>) = writeSuspend { __insertionAdapterOfDaysWithEvents_Room_IGNORE.insert(list) }

  public override suspend fun insertListReplace(list: Collection<DaysWithEvents_Room>) = writeSuspend { __insertionAdapterOfDaysWithEvents_Room_REPLACE.insert(list) }

  public override fun insertListReplaceNow(list: Collection<DaysWithEvents_Room>) = write { __insertionAdapterOfDaysWithEvents_Room_REPLACE.insert(list) }

  public override suspend fun upsertArray(array: Array<out DaysWithEvents_Room>) = writeSuspend { __upsertionAdapterOfDaysWithEvents_Room.upsert(array) }

  public override suspend fun insertArrayReplace(vararg data: DaysWithEvents_Room) = writeSuspend { __insertionAdapterOfDaysWithEvents_Room_REPLACE.insert(data) }

  /**
   * Now variants run on the caller's thread while the others suspend; ending with Unit makes write
   * return Unit instead of handleMultiple's count of changed rows.
   */
  public override fun updateArrayNow(vararg data: DaysWithEvents_Room) = write { __updateAdapterOfDaysWithEvents_Room.handleMultiple(data); Unit }

  public override suspend fun updateArray(vararg data: DaysWithEvents_Room) = writeSuspend { __updateAdapterOfDaysWithEvents_Room.handleMultiple(data) }

  public override fun insertArrayReplaceNow(vararg data: DaysWithEvents_Room) = write { __insertionAdapterOfDaysWithEvents_Room_REPLACE.insert(data) }

  public override suspend fun insertArrayIgnore(array: Array<out DaysWithEvents_Room>) = writeSuspend { __insertionAdapterOfDaysWithEvents_Room_IGNORE.insert(array) }

  public override suspend fun deleteArray(vararg data: DaysWithEvents_Room) = writeSuspend { __deletionAdapterOfDaysWithEvents_Room.handleMultiple(data) }

  public override suspend fun deleteList(list: Collection<DaysWithEvents_Room>) = writeSuspend { __deletionAdapterOfDaysWithEvents_Room.handleMultiple(list) }

  // endregion

  public override fun getAllDays(): LiveData<List<DaysWithEvents_Room>> {
    // Acquired once with no arguments and reused for every re-run; released in the callable's
    // finalize when it is garbage collected.
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM DAYS_WITH_EVENTS", 0)
    // The LiveData re-queries while it has active observers whenever DAYS_WITH_EVENTS changes; the
    // cast drops the nullable result type of the callable.
    return __db.invalidationTracker.createLiveData(arrayOf("DAYS_WITH_EVENTS"), false, object : Callable<List<DaysWithEvents_Room>?> {
      public override fun call(): List<DaysWithEvents_Room> {
        val _cursor = query(__db, _statement, false, null)
        try {
          return readRows(_cursor)
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    }) as LiveData<List<DaysWithEvents_Room>>
  }

  public override fun getDaysBetween(start: Long, end: Long): Flow<List<DaysWithEvents_Room>> {
    // BETWEEN includes both bounds, so start 1000 and end 2000 also match the days 1000 and 2000.
    // The bounds are bound once here, and the flow keeps them on every re-run.
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM DAYS_WITH_EVENTS WHERE day BETWEEN ? AND ? ", 2)
    _statement.bindLong(1, start)
    _statement.bindLong(2, end)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("DAYS_WITH_EVENTS"), object : Callable<List<DaysWithEvents_Room>> {
      public override fun call(): List<DaysWithEvents_Room> {
        val _cursor = query(__db, _statement, false, null)
        try {
          return readRows(_cursor)
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override fun deleteDaysBetweenExcept(start: Long, end: Long, vararg days: Long) {
    // One placeholder is added per kept day: for days 12 and 15 the SQL ends in NOT IN (?,?), and
    // the binds are start, end, 12, 15. With no days, SQLite reads NOT IN () as true, so every day
    // in the range is deleted.
    val _stringBuilder = newStringBuilder()
    _stringBuilder.append("DELETE FROM DAYS_WITH_EVENTS WHERE (day BETWEEN ? AND ?) AND day NOT IN (")
    appendPlaceholders(_stringBuilder, days.size)
    _stringBuilder.append(")")
    // The statement is compiled and run inside the blocking transaction, so this call must not
    // come from a suspending transaction.
    write {
      val _stmt = __db.compileStatement(_stringBuilder.toString())
      _stmt.bindLong(1, start)
      _stmt.bindLong(2, end)
      var _argIndex = 3
      for (_item in days) _stmt.bindLong(_argIndex++, _item)
      _stmt.executeUpdateDelete()
    }
  }
}
