/*
 * Implements the Companies queries with direct Room calls. Writes run through
 * CoroutinesRoom.execute on Room's transaction executor, each wrapped in a begin/success/end
 * transaction, and readCompany maps every row that is read. observeCompanies returns a Flow that
 * re-queries whenever Companies changes, while loadCompany runs its query once and releases the
 * statement straight away. Both id-set deletes share deleteWhereId, which builds an IN list with
 * one placeholder per id. replaceAll runs the interface's default body inside withTransaction, so
 * its delete and insert commit or roll back together.
 */
package de.weldetia.zennolin.room.encrypted.daos

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import java.lang.StringBuilder
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.Int
import kotlin.Long
import kotlin.String
import kotlin.Unit
import kotlin.collections.Collection
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [CompanyDao] for the Companies table.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CompanyDao_Impl(
  __db: RoomDatabase,
) : CompanyDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfCompany_Room: EntityInsertionAdapter<Company_Room>
  init {
    this.__db = __db
    // Binds id, name, logoUrl and memberCount to placeholders 1 to 4 in column order. A null
    // logoUrl becomes SQL NULL.
    this.__insertionAdapterOfCompany_Room = object : EntityInsertionAdapter<Company_Room>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Companies` (`id`,`name`,`logoUrl`,`memberCount`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Company_Room) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
        val _tmpLogoUrl: String? = entity.logoUrl
        if (_tmpLogoUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpLogoUrl)
        }
        statement.bindLong(4, entity.memberCount)
      }
    }
  }

  /**
   * All companies are inserted in one transaction, so if any insert throws, none of them is kept.
   */
  public override suspend fun insertAll(companies: Collection<Company_Room>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfCompany_Room.insert(companies)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * withTransaction opens one suspending transaction, and the default body's deleteBesides and
   * insertAll both run inside it. Their own execute calls find a transaction already open and run
   * within it.
   */
  public override suspend fun replaceAll(companies: Collection<Company_Room>): Unit = __db.withTransaction {
    super<CompanyDao>.replaceAll(companies)
  }

  /**
   * The Flow re-runs the sorted query on every change to Companies. The statement stays bound and
   * is released when the callable is garbage collected.
   */
  public override fun observeCompanies(): Flow<List<Company_Room>> {
    val _sql: String = "SELECT * FROM Companies ORDER BY name"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("Companies"), object : Callable<List<Company_Room>> {
      public override fun call(): List<Company_Room> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<Company_Room> = ArrayList<Company_Room>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            _result.add(readCompany(_cursor))
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * This is a one-shot read that returns the first row or null. The statement is released in a
   * finally block because it is never run again.
   */
  public override suspend fun loadCompany(companyId: Long): Company_Room? {
    val _sql: String = "SELECT * FROM Companies WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, companyId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Company_Room?> {
      public override fun call(): Company_Room? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Company_Room?
          if (_cursor.moveToFirst()) {
            _result = readCompany(_cursor)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override suspend fun deleteByIds(companyIds: Collection<Long>): Unit =
      deleteWhereId("DELETE FROM Companies WHERE id IN (", companyIds)

  public override suspend fun deleteBesides(companyIds: Collection<Long>): Unit =
      deleteWhereId("DELETE FROM Companies WHERE id NOT IN (", companyIds)

  /**
   * _sqlStart must end with "(", since the closing ")" is appended after the placeholders. For
   * example, ids [3, 5] with the IN prefix give "DELETE FROM Companies WHERE id IN (?,?)", with 3
   * bound to 1 and 5 to 2. An empty collection gives "()", so the IN form deletes nothing and the
   * NOT IN form deletes every row.
   */
  private suspend fun deleteWhereId(_sqlStart: String, companyIds: Collection<Long>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stringBuilder: StringBuilder = newStringBuilder()
      _stringBuilder.append(_sqlStart)
      val _inputSize: Int = companyIds.size
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      // The statement is compiled fresh each time because the SQL depends on the id count. Ids are
      // bound in the collection's iteration order.
      val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
      var _argIndex: Int = 1
      for (_item: Long in companyIds) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Columns are looked up by name, so any query that returns all four columns works. Only logoUrl
   * may be NULL.
   */
  private fun readCompany(_cursor: Cursor): Company_Room {
    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
    val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "logoUrl")
    val _cursorIndexOfMemberCount: Int = getColumnIndexOrThrow(_cursor, "memberCount")
    val _tmpLogoUrl: String?
    if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
      _tmpLogoUrl = null
    } else {
      _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
    }
    return Company_Room(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName),
        _tmpLogoUrl, _cursor.getLong(_cursorIndexOfMemberCount))
  }

  public companion object {
    /**
     * Nothing outside the class supplies type converters for this DAO, so the list is empty.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
