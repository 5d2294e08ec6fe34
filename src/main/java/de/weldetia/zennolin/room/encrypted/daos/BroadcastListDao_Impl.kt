/*
 * Implements the BroadcastList table's data access on one RoomDatabase. Writes hand rows to
 * adapter objects inside a transaction. The "Now" methods block the calling thread, and the others
 * suspend through CoroutinesRoom.execute. Reads return Flows from CoroutinesRoom.createFlow, which
 * run their query again whenever the BroadcastList table is invalidated and turn each row into a
 * BroadcastList_Room through readBroadcastList. Deletes with fixed SQL reuse one compiled
 * SharedSQLiteStatement each through runShared. The shared state is __db and __converters, and
 * this instance is passed to most adapters.
 */
package de.weldetia.zennolin.room.encrypted.daos

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.collections.Collection
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [BroadcastListDao] for the BroadcastList table, composed of its
 * generated pieces: the row is written by BroadcastListInsertAdapter (replace),
 * BroadcastListInsertIgnoreAdapter, BroadcastListInsertionAdapter (the upsert's insert),
 * BroadcastListUpdateAdapter and BroadcastListDeleteAdapter, the id deletes run in
 * DeleteByIdsCallable and DeleteBesidesCallable, and the row is read in [readBroadcastList].
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class BroadcastListDao_Impl(
  internal val __db: RoomDatabase,
) : BroadcastListDao {
  /**
   * One converter instance for the whole DAO. readBroadcastList uses it to turn stored longs and
   * text back into dates, id lists, the chat key, the signature status and the crypto properties.
   * Being internal, it can be reached by other classes of the module.
   */
  internal val __converters: RoomConverters = RoomConverters()

  /**
   * The adapter used by insertListReplace, insertListReplaceNow, insertArrayReplace and
   * insertArrayReplaceNow.
   */
  private val __insertionAdapterOfBroadcastList_Room = BroadcastListInsertAdapter(__db, this)

  /**
   * The adapter used only by insertListIgnore and insertArrayIgnore.
   */
  private val __insertionAdapterOfBroadcastList_Room_1 = BroadcastListInsertIgnoreAdapter(__db, this)

  private val __deletionAdapterOfBroadcastList_Room = BroadcastListDeleteAdapter(__db)

  private val __updateAdapterOfBroadcastList_Room = BroadcastListUpdateAdapter(__db, this)

  /**
   * Room's EntityUpsertionAdapter inserts each row first and, on a unique constraint conflict,
   * updates it instead. It gets its own insertion and update adapter instances, separate from the
   * fields above.
   */
  private val __upsertionAdapterOfBroadcastList_Room: EntityUpsertionAdapter<BroadcastList_Room> =
      EntityUpsertionAdapter<BroadcastList_Room>(BroadcastListInsertionAdapter(__db, this),
      BroadcastListUpdateAdapter(__db, this))

  /**
   * Compiled once and shared. runShared acquires it for each call and hands it back afterwards, so
   * repeated deletes do not build the SQL again.
   */
  private val __preparedStmtOfDeleteById: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String = "DELETE FROM BroadcastList WHERE broadcastID = ?"
  }

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String = "DELETE FROM BroadcastList"
  }

  /** Runs [block] in a transaction. */
  private fun <R> inTransaction(block: () -> R): R {
    // Room throws here if a suspending transaction is already open. This keeps blocking writes
    // from mixing with coroutine transactions.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Success is marked only after the block returns. If the block throws, endTransaction rolls
      // back every row the adapter has written so far, so a batch is stored whole or not at all.
      val _result = block()
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * With inTransaction set to true, Room runs the callable on its transaction executor. The
   * callable then opens the transaction around the block itself, with the same all-or-nothing rule
   * as inTransaction.
   */
  private suspend fun execute(block: () -> Unit): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        block()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Blocks the caller until the batch is committed or rolled back, unlike updateList, which
   * suspends.
   */
  public override fun updateListNow(channels: Collection<BroadcastList_Room>) {
    inTransaction { __updateAdapterOfBroadcastList_Room.handleMultiple(channels) }
  }

  /**
   * Uses the same update adapter and the same transaction handling as updateListNow, but suspends
   * instead of blocking.
   */
  public override suspend fun updateList(channels: Collection<BroadcastList_Room>): Unit = execute { __updateAdapterOfBroadcastList_Room.handleMultiple(channels) }

  public override suspend fun upsertList(channels: Collection<BroadcastList_Room>): Unit = execute { __upsertionAdapterOfBroadcastList_Room.upsert(channels) }

  public override suspend fun insertListIgnore(list: Collection<BroadcastList_Room>): Unit = execute { __insertionAdapterOfBroadcastList_Room_1.insert(list) }

  public override suspend fun insertListReplace(list: Collection<BroadcastList_Room>): Unit = execute { __insertionAdapterOfBroadcastList_Room.insert(list) }

  public override fun insertListReplaceNow(list: Collection<BroadcastList_Room>) {
    inTransaction { __insertionAdapterOfBroadcastList_Room.insert(list) }
  }

  public override suspend fun upsertArray(array: Array<out BroadcastList_Room>): Unit = execute { __upsertionAdapterOfBroadcastList_Room.upsert(array) }

  public override suspend fun insertArrayReplace(vararg data: BroadcastList_Room): Unit = execute { __insertionAdapterOfBroadcastList_Room.insert(data) }

  public override fun updateArrayNow(vararg data: BroadcastList_Room) {
    inTransaction { __updateAdapterOfBroadcastList_Room.handleMultiple(data) }
  }

  public override suspend fun updateArray(vararg data: BroadcastList_Room): Unit = execute { __updateAdapterOfBroadcastList_Room.handleMultiple(data) }

  public override fun insertArrayReplaceNow(vararg data: BroadcastList_Room) {
    inTransaction { __insertionAdapterOfBroadcastList_Room.insert(data) }
  }

  public override suspend fun insertArrayIgnore(array: Array<out BroadcastList_Room>): Unit = execute { __insertionAdapterOfBroadcastList_Room_1.insert(array) }

  public override suspend fun deleteArray(vararg data: BroadcastList_Room): Unit = execute { __deletionAdapterOfBroadcastList_Room.handleMultiple(data) }

  public override suspend fun deleteList(list: Collection<BroadcastList_Room>): Unit = execute { __deletionAdapterOfBroadcastList_Room.handleMultiple(list) }

  /** Observes [_statement] (released with the flow) on the BroadcastList table. */
  private fun observe(_statement: RoomSQLiteQuery): Flow<List<BroadcastList_Room>> =
      CoroutinesRoom.createFlow(__db, false, arrayOf("BroadcastList"), object : Callable<List<BroadcastList_Room>> {
    // Runs again each time the flow re-queries after the table changes. It reuses the one bound
    // statement, and the list is sized from the cursor's row count.
    public override fun call(): List<BroadcastList_Room> {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _result: MutableList<BroadcastList_Room> = ArrayList<BroadcastList_Room>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          _result.add(readBroadcastList(_cursor))
        }
        return _result
      } finally {
        // Closing in finally frees the cursor even when reading a row throws, for example on a
        // missing column.
        _cursor.close()
      }
    }

    // The query statement lives as long as the flow, so it goes back to Room's pool only when this
    // callable is collected.
    protected fun finalize() {
      _statement.release()
    }
  })

  private fun observeRow(broadcastID: Long): Flow<BroadcastList_Room?> {
    // The id is bound once here, and every re-run of the flow queries that same row.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM BroadcastList WHERE broadcastID = ?", 1)
    _statement.bindLong(1, broadcastID)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("BroadcastList"), object : Callable<BroadcastList_Room?> {
      public override fun call(): BroadcastList_Room? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Only the first matching row is read. When no row matches, for example after
          // deleteById, the flow emits null.
          return if (_cursor.moveToFirst()) readBroadcastList(_cursor) else null
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override fun observeAll(): Flow<List<BroadcastList_Room>> =
      observe(RoomSQLiteQuery.acquire("SELECT * FROM BroadcastList", 0))

  public override fun observeByIds(vararg broadcastID: Long): Flow<List<BroadcastList_Room>> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM BroadcastList WHERE broadcastID IN (")
    // Adds one placeholder per id. For ids 4 and 9 the SQL ends in "IN (?,?)", with 4 bound at
    // index 1 and 9 at index 2.
    appendPlaceholders(_stringBuilder, broadcastID.size)
    _stringBuilder.append(")")
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_stringBuilder.toString(), broadcastID.size)
    var _argIndex: Int = 1
    for (_item: Long in broadcastID) {
      _statement.bindLong(_argIndex, _item)
      _argIndex++
    }
    return observe(_statement)
  }

  /**
   * Same flow as observeById: both go through observeRow.
   */
  public override fun observeOne(broadcastID: Long): Flow<BroadcastList_Room?> = observeRow(broadcastID)

  public override fun observeById(broadcastID: Long): Flow<BroadcastList_Room?> = observeRow(broadcastID)

  /**
   * Runs the callable as one suspending call with inTransaction set to true.
   */
  public override suspend fun deleteByIds(vararg broadcastIDs: Long): Unit =
      CoroutinesRoom.execute(__db, true, DeleteByIdsCallable(broadcastIDs, this))

  /** Runs [statement] of [shared], its placeholder 1 bound by [bind], in a transaction. */
  private suspend fun runShared(shared: SharedSQLiteStatement, bind: (SupportSQLiteStatement) -> Unit = {}): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The statement is acquired and bound before the transaction opens. The outer finally hands
      // it back whether or not the delete succeeds.
      val _stmt: SupportSQLiteStatement = shared.acquire()
      bind(_stmt)
      try {
        __db.beginTransaction()
        try {
          // The number of changed rows that executeUpdateDelete returns is dropped, so deleting an
          // id that is not stored completes without error.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        shared.release(_stmt)
      }
    }
  })

  /**
   * Binds the id to the only placeholder of "DELETE FROM BroadcastList WHERE broadcastID = ?".
   */
  public override suspend fun deleteById(broadcastID: Long): Unit =
      runShared(__preparedStmtOfDeleteById) { it.bindLong(1, broadcastID) }

  /**
   * Needs no binding, so the default empty bind is used and every row of the table is removed.
   */
  public override suspend fun deleteAll(): Unit = runShared(__preparedStmtOfDeleteAll)

  /**
   * Runs the callable with the given id list as one suspending call, with inTransaction set to
   * true.
   */
  public override suspend fun deleteExcept(broadcastIDs: List<Long>): Unit =
      CoroutinesRoom.execute(__db, true, DeleteBesidesCallable(broadcastIDs, this))

  private fun readBroadcastList(_cursor: Cursor): BroadcastList_Room {
    // Columns are looked up by name for every row, and the lookup throws if the query lacks a
    // column.
    fun index(name: String): Int = getColumnIndexOrThrow(_cursor, name)
    // Reads SQL NULL as null instead of a value.
    fun string(name: String): String? = index(name).let { if (_cursor.isNull(it)) null else _cursor.getString(it) }
    fun long(name: String): Long? = index(name).let { if (_cursor.isNull(it)) null else _cursor.getLong(it) }
    // Turns a stored integer into a boolean: 0 is false, any other number is true, and NULL stays
    // null. A stored 1 in isEncrypted gives true.
    fun bool(name: String): Boolean? = long(name)?.let { it != 0L }
    // The converters rebuild the composite values. A stored "1,2" gives the id list [1, 2], and a
    // stored long gives an APIDate with that many milliseconds. Columns read with getLong or
    // getInt directly are taken as non-null.
    return BroadcastList_Room(
        chatId = _cursor.getLong(index("broadcastID")),
        slug = string("uniqueIdentifier"),
        name = _cursor.getString(index("name")),
        userID = _cursor.getLong(index("userID")),
        created = __converters.longToApiDate(long("created")),
        status = _cursor.getInt(index("unread")),
        encrypted = bool("isEncrypted"),
        pinned = bool("isFavorite"),
        image = string("image"),
        memberIds = __converters.stringToLongList(string("memberIDs")),
        adminIds = __converters.stringToLongList(string("membersWithoutKeys")),
        sequence = _cursor.getLong(index("membersWithoutKeysCount")),
        mutedUntil = __converters.longToApiDate(long("muted")),
        createdAt = __converters.longToApiDate(long("lastAction")),
        deletedAt = __converters.longToApiDate(long("lastActivity")),
        invitedAt = __converters.longToApiDate(long("lastMembersUpdate")),
        archivedAt = __converters.longToApiDate(long("serviceTimestamp")),
        lastModified = __converters.longToApiDate(long("keyRequested")),
        isHidden = _cursor.getInt(index("isLiteObject")) != 0,
        encryptionKey = __converters.stringToKey(string("encryptionKey")),
        description = string("encryptionKeySignature"),
        lastMessageAt = __converters.longToApiDate(long("signatureExpiry")),
        lastReadId = _cursor.getLong(index("encryptionKeySenderID")),
        accessSignatureStatus = __converters.stringToSignatureStatus(string("encryptionKeySignatureStatus")),
        memberCount = _cursor.getLong(index("memberCount")),
        deletedMemberCount = _cursor.getLong(index("deletedMemberCount")),
        cryptoProperties = __converters.stringToCryptoProperties(string("cryptoProperties"))
    )
  }

  /**
   * Room asks for this list to know which converters the database must supply from outside. It is
   * empty because this DAO builds its own RoomConverters.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
