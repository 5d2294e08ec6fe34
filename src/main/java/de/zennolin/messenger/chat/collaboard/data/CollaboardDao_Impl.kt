/*
 * Reads and writes the Collaboards table through Room for the DAO interface. The constructor
 * builds one set of insert, update, delete and upsert adapters and three shared statements from
 * the given database. Each write hands its entities to one of them inside a transaction:
 * suspending methods go through CoroutinesRoom.execute with its transaction flag set, and the
 * methods ending in Now run directly on the caller's thread. Reads run a SELECT on the same table
 * and turn each row into a CollaboardEntity through the same mapping, which throws when a row's
 * chat type cannot be converted. The observe methods return flows that Room runs again whenever
 * the Collaboards table changes.
 */
package de.zennolin.messenger.chat.collaboard.data

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin_api.collaboard.CollaboardID
import de.weldetia.zennolin_api.model.enums.ChatType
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
 * Room's implementation of [CollaboardDao] for the Collaboards table, built from the given
 * adapters and statements. The chat type goes through [RoomConverters].
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CollaboardDao_Impl(
  __db: RoomDatabase,
) : CollaboardDao {
  /**
   * The database that every adapter, statement and query of this DAO runs against; init sets it
   * once from the constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Turns the stored chatType text back into a ChatType for each row that is read. It is internal,
   * so the adapters that receive this DAO in init can reach it.
   */
  internal val __roomConverters: RoomConverters = RoomConverters()

  /**
   * Used only by insertListIgnore and insertArrayIgnore.
   */
  private val __insertionAdapterOfCollaboardEntity: EntityInsertionAdapter<CollaboardEntity>

  /**
   * Used by insertAll, insertListReplace, insertListReplaceNow, insertArrayReplace and
   * insertArrayReplaceNow, so insertAll writes exactly as insertListReplace does.
   */
  private val __insertionAdapterOfCollaboardEntity_1: EntityInsertionAdapter<CollaboardEntity>

  /**
   * Used only by deleteArray and deleteList.
   */
  private val __deletionAdapterOfCollaboardEntity: EntityDeletionOrUpdateAdapter<CollaboardEntity>

  /**
   * Used only by updateList, updateListNow, updateArray and updateArrayNow.
   */
  private val __updateAdapterOfCollaboardEntity: EntityDeletionOrUpdateAdapter<CollaboardEntity>

  /**
   * A shared statement is compiled once and handed out by acquire. The caller binds its arguments
   * and must call release afterwards, so the next call can reuse it.
   */
  private val __preparedStmtOfUpdateName: SharedSQLiteStatement

  private val __preparedStmtOfDeleteCollaboard: SharedSQLiteStatement

  private val __preparedStmtOfDeleteChannelCollaboards: SharedSQLiteStatement

  /**
   * Room's upsertion adapter first tries the insert adapter for each entity and falls back to the
   * update adapter when that insert hits a unique-constraint conflict. Used by upsertList and
   * upsertArray.
   */
  private val __upsertionAdapterOfCollaboardEntity: EntityUpsertionAdapter<CollaboardEntity>
  init {
    this.__db = __db
    this.__insertionAdapterOfCollaboardEntity = CollaboardInsertOrIgnoreAdapter(__db, this)
    this.__insertionAdapterOfCollaboardEntity_1 = CollaboardInsertOrReplaceAdapter(__db, this)
    this.__deletionAdapterOfCollaboardEntity = CollaboardDeleteAdapter(__db)
    this.__updateAdapterOfCollaboardEntity = CollaboardUpdateOrAbortAdapter(__db, this)
    this.__preparedStmtOfUpdateName = UpdateCollaboardNameStatement(__db)
    this.__preparedStmtOfDeleteCollaboard = CollaboardDeleteByIdStatement(__db)
    this.__preparedStmtOfDeleteChannelCollaboards = DeleteChannelCollaboardsStatement(__db)
    // The upsert pairs its own insert adapter with its own update adapter, separate from the
    // ignore and replace insert adapters above.
    this.__upsertionAdapterOfCollaboardEntity = EntityUpsertionAdapter<CollaboardEntity>(
        CollaboardInsertAdapter(__db, this), CollaboardUpdateAdapter(__db, this))
  }

  /**
   * With true, CoroutinesRoom.execute runs the block on Room's transaction dispatcher, or in place
   * when the caller already holds a transaction. The begin/end pair inside the block then nests in
   * that transaction.
   */
  public override suspend fun insertAll(collaboards: Collection<CollaboardEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // Every write follows this try/finally pattern. endTransaction always runs, but it commits
      // only when setTransactionSuccessful was reached. An exception from the adapter on any
      // entity therefore rolls back the whole batch, including entities written before it.
      __db.beginTransaction()
      try {
        __insertionAdapterOfCollaboardEntity_1.insert(collaboards)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Blocking counterpart of updateList: it runs on the calling thread and holds that thread until
   * the transaction ends.
   */
  public override fun updateListNow(channels: Collection<CollaboardEntity>) {
    // Room throws here when the caller runs in a coroutine context inherited from a suspending
    // transaction, on a thread that does not hold that transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // The adapter runs its statement once per entity and the count of changed rows it returns is
      // dropped. An empty collection changes nothing but still commits an empty transaction.
      __updateAdapterOfCollaboardEntity.handleMultiple(channels)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Suspending form of updateListNow, with the same all-or-nothing batch.
   */
  public override suspend fun updateList(channels: Collection<CollaboardEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfCollaboardEntity.handleMultiple(channels)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Each entity is inserted or updated on its own, so a batch may mix new and existing
   * collaboards; an empty collection leaves the table unchanged.
   */
  public override suspend fun upsertList(channels: Collection<CollaboardEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __upsertionAdapterOfCollaboardEntity.upsert(channels)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Same wrapper as insertAll, but with the adapter kept for the ignore variants.
   */
  public override suspend fun insertListIgnore(list: Collection<CollaboardEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfCollaboardEntity.insert(list)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Writes through the same adapter as insertAll; the two can be used interchangeably.
   */
  public override suspend fun insertListReplace(list: Collection<CollaboardEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfCollaboardEntity_1.insert(list)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Blocking form of insertListReplace, guarded like updateListNow.
   */
  public override fun insertListReplaceNow(list: Collection<CollaboardEntity>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfCollaboardEntity_1.insert(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Array form of upsertList. The out projection also accepts an array whose element type is a
   * subtype of CollaboardEntity.
   */
  public override suspend fun upsertArray(array: Array<out CollaboardEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __upsertionAdapterOfCollaboardEntity.upsert(array)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * A vararg parameter: callers pass entities one by one or spread an array with the * operator.
   * With no arguments, an empty transaction is committed.
   */
  public override suspend fun insertArrayReplace(vararg `data`: CollaboardEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfCollaboardEntity_1.insert(`data`)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Blocking vararg form of updateArray, guarded like updateListNow.
   */
  public override fun updateArrayNow(vararg `data`: CollaboardEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __updateAdapterOfCollaboardEntity.handleMultiple(`data`)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Suspending vararg update through the same adapter as updateList.
   */
  public override suspend fun updateArray(vararg `data`: CollaboardEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfCollaboardEntity.handleMultiple(`data`)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Blocking vararg form of insertArrayReplace.
   */
  public override fun insertArrayReplaceNow(vararg `data`: CollaboardEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfCollaboardEntity_1.insert(`data`)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Array form of insertListIgnore.
   */
  public override suspend fun insertArrayIgnore(array: Array<out CollaboardEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfCollaboardEntity.insert(array)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Deletes each given entity through the deletion adapter in one transaction; the count of
   * removed rows is dropped.
   */
  public override suspend fun deleteArray(vararg `data`: CollaboardEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfCollaboardEntity.handleMultiple(`data`)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Collection form of deleteArray.
   */
  public override suspend fun deleteList(list: Collection<CollaboardEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfCollaboardEntity.handleMultiple(list)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Unlike the other writes, this one runs the interface's default body, wrapped in Room's
   * suspending withTransaction. Every database call that body makes, suspending ones through other
   * DAO methods included, commits or rolls back together.
   */
  public override suspend fun replaceCollaboards(channelID: Long, collaboards: Collection<CollaboardEntity>):
      Unit = __db.withTransaction {
    super<CollaboardDao>.replaceCollaboards(channelID, collaboards)
  }

  public override suspend fun updateName(collaboardID: Long, newName: String): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateName.acquire()
      var _argIndex: Int = 1
      // Arguments are bound by position: newName to the first placeholder and collaboardID to the
      // second. This order must match the placeholder order of the statement's SQL.
      _stmt.bindString(_argIndex, newName)
      _argIndex = 2
      _stmt.bindLong(_argIndex, collaboardID)
      // Binding happens before the transaction begins. The outer finally releases the statement
      // even when the update or the transaction throws.
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpdateName.release(_stmt)
      }
    }
  })

  /**
   * Blocking, unlike deleteChannelCollaboards, and guarded against an inherited
   * suspending-transaction context like updateListNow. The ID is the only bound argument.
   */
  public override fun deleteCollaboard(collaboardID: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteCollaboard.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, collaboardID)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteCollaboard.release(_stmt)
    }
  }

  /**
   * Suspending delete keyed by the channel ID, which is bound as the only argument; the row count
   * from executeUpdateDelete is dropped.
   */
  public override suspend fun deleteChannelCollaboards(channelID: Long): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteChannelCollaboards.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, channelID)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteChannelCollaboards.release(_stmt)
      }
    }
  })

  /**
   * Emits the row with this id, or null when there is none. It emits again each time a write
   * invalidates the Collaboards table, including writes to other rows.
   */
  public override fun observeCollaboard(collaboardID: Long): Flow<CollaboardEntity?> {
    val _sql: String = "SELECT * FROM Collaboards WHERE id = ?"
    // Taken from Room's shared query pool with one bind argument. The flow keeps this statement
    // for its whole life, so it is released in finalize rather than after the first run.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, collaboardID)
    // With false, the query runs outside a transaction. The table list tells Room's invalidation
    // tracker which writes should run call() again.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("Collaboards"), object : Callable<CollaboardEntity?> {
      public override fun call(): CollaboardEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfLink: Int = getColumnIndexOrThrow(_cursor, "link")
          val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chatType")
          val _cursorIndexOfChatId: Int = getColumnIndexOrThrow(_cursor, "chatId")
          val _cursorIndexOfCreatedBy: Int = getColumnIndexOrThrow(_cursor, "createdBy")
          // Only the first row is mapped; an empty cursor gives null.
          val _result: CollaboardEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: CollaboardID
            _tmpId = CollaboardID(_cursor.getLong(_cursorIndexOfId))
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpLink: String
            _tmpLink = _cursor.getString(_cursorIndexOfLink)
            val _tmpChatType: ChatType
            // A NULL chatType column is passed to the converter as null instead of being read as
            // text.
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfChatType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChatType)
            }
            val _tmp_1: ChatType? = __roomConverters.stringToChatType(_tmp)
            // Whether the column was NULL or the converter returned null for its text, the row
            // cannot become an entity. error then throws an IllegalStateException out of call(),
            // which fails the single read or, for a flow, the flow itself.
            if (_tmp_1 == null) {
              error("Expected NON-NULL 'de.weldetia.zennolin_api.model.enums.ChatType', but it was NULL.")
            } else {
              _tmpChatType = _tmp_1
            }
            val _tmpChatId: Long
            _tmpChatId = _cursor.getLong(_cursorIndexOfChatId)
            val _tmpCreatedBy: Long
            _tmpCreatedBy = _cursor.getLong(_cursorIndexOfCreatedBy)
            _result = CollaboardEntity(_tmpId,_tmpName,_tmpLink,_tmpChatType,_tmpChatId,_tmpCreatedBy)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Runs when the garbage collector reclaims this callable and returns the query to Room's
      // pool. Until then, every new run reuses the same bound statement.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * One-shot read of the row with this id, or null when there is none.
   */
  public override suspend fun getCollaboard(collaboardID: Long): CollaboardEntity? {
    val _sql: String = "SELECT * FROM Collaboards WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, collaboardID)
    // Cancelling the calling coroutine triggers this signal, which can stop the SQLite query while
    // it runs.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<CollaboardEntity?> {
      public override fun call(): CollaboardEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfLink: Int = getColumnIndexOrThrow(_cursor, "link")
          val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chatType")
          val _cursorIndexOfChatId: Int = getColumnIndexOrThrow(_cursor, "chatId")
          val _cursorIndexOfCreatedBy: Int = getColumnIndexOrThrow(_cursor, "createdBy")
          val _result: CollaboardEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: CollaboardID
            _tmpId = CollaboardID(_cursor.getLong(_cursorIndexOfId))
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpLink: String
            _tmpLink = _cursor.getString(_cursorIndexOfLink)
            val _tmpChatType: ChatType
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfChatType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChatType)
            }
            val _tmp_1: ChatType? = __roomConverters.stringToChatType(_tmp)
            if (_tmp_1 == null) {
              error("Expected NON-NULL 'de.weldetia.zennolin_api.model.enums.ChatType', but it was NULL.")
            } else {
              _tmpChatType = _tmp_1
            }
            val _tmpChatId: Long
            _tmpChatId = _cursor.getLong(_cursorIndexOfChatId)
            val _tmpCreatedBy: Long
            _tmpCreatedBy = _cursor.getLong(_cursorIndexOfCreatedBy)
            _result = CollaboardEntity(_tmpId,_tmpName,_tmpLink,_tmpChatType,_tmpChatId,_tmpCreatedBy)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          // A one-shot query releases its statement right after its single run, unlike the flow
          // readers.
          _statement.release()
        }
      }
    })
  }

  /**
   * Blocking read of all collaboards of one channel. It returns an empty list, never null, when
   * there are none.
   */
  public override fun getCollaboardsForChannel(channelId: Long): List<CollaboardEntity> {
    // Only rows whose stored chatType text equals 'channel' match. A row with the same chatId but
    // different stored text is left out.
    val _sql: String = "SELECT * FROM Collaboards WHERE chatId = ? AND chatType = 'channel'"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, channelId)
    // Checked after binding but before the query runs, so misuse fails before the cursor is
    // opened.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfLink: Int = getColumnIndexOrThrow(_cursor, "link")
      val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chatType")
      val _cursorIndexOfChatId: Int = getColumnIndexOrThrow(_cursor, "chatId")
      val _cursorIndexOfCreatedBy: Int = getColumnIndexOrThrow(_cursor, "createdBy")
      // Sized to the cursor's row count up front; zero rows give an empty list.
      val _result: MutableList<CollaboardEntity> = ArrayList<CollaboardEntity>(_cursor.getCount())
      // The cursor starts before its first row, so moveToNext visits every row once. No ORDER BY
      // is given, so the list comes in whatever order SQLite returns.
      while (_cursor.moveToNext()) {
        val _item: CollaboardEntity
        val _tmpId: CollaboardID
        _tmpId = CollaboardID(_cursor.getLong(_cursorIndexOfId))
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpLink: String
        _tmpLink = _cursor.getString(_cursorIndexOfLink)
        val _tmpChatType: ChatType
        val _tmp: String?
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChatType)
        }
        val _tmp_1: ChatType? = __roomConverters.stringToChatType(_tmp)
        if (_tmp_1 == null) {
          error("Expected NON-NULL 'de.weldetia.zennolin_api.model.enums.ChatType', but it was NULL.")
        } else {
          _tmpChatType = _tmp_1
        }
        val _tmpChatId: Long
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId)
        val _tmpCreatedBy: Long
        _tmpCreatedBy = _cursor.getLong(_cursorIndexOfCreatedBy)
        _item = CollaboardEntity(_tmpId,_tmpName,_tmpLink,_tmpChatType,_tmpChatId,_tmpCreatedBy)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Flow form of getCollaboardsForChannel. It emits the whole list again after any write to
   * Collaboards, even a write to another channel's rows.
   */
  public override fun observeCollaboardsForChannel(channelId: Long): Flow<List<CollaboardEntity>> {
    val _sql: String = "SELECT * FROM Collaboards WHERE chatId = ? AND chatType = 'channel'"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, channelId)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("Collaboards"), object : Callable<List<CollaboardEntity>> {
      public override fun call(): List<CollaboardEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfLink: Int = getColumnIndexOrThrow(_cursor, "link")
          val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chatType")
          val _cursorIndexOfChatId: Int = getColumnIndexOrThrow(_cursor, "chatId")
          val _cursorIndexOfCreatedBy: Int = getColumnIndexOrThrow(_cursor, "createdBy")
          val _result: MutableList<CollaboardEntity> = ArrayList<CollaboardEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: CollaboardEntity
            val _tmpId: CollaboardID
            _tmpId = CollaboardID(_cursor.getLong(_cursorIndexOfId))
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpLink: String
            _tmpLink = _cursor.getString(_cursorIndexOfLink)
            val _tmpChatType: ChatType
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfChatType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChatType)
            }
            val _tmp_1: ChatType? = __roomConverters.stringToChatType(_tmp)
            if (_tmp_1 == null) {
              error("Expected NON-NULL 'de.weldetia.zennolin_api.model.enums.ChatType', but it was NULL.")
            } else {
              _tmpChatType = _tmp_1
            }
            val _tmpChatId: Long
            _tmpChatId = _cursor.getLong(_cursorIndexOfChatId)
            val _tmpCreatedBy: Long
            _tmpCreatedBy = _cursor.getLong(_cursorIndexOfCreatedBy)
            _item = CollaboardEntity(_tmpId,_tmpName,_tmpLink,_tmpChatType,_tmpChatId,_tmpCreatedBy)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The statement has the same pooled lifetime as in observeCollaboard.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * The list is empty because the DAO creates its own RoomConverters instead of asking the
   * database for converter instances.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
