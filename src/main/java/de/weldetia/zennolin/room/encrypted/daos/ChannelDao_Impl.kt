/*
 * Stores and reads channel rows through Room. Suspend writes go through execute, which runs on
 * Room's transaction executor. Non-suspend writes run on the calling thread through inTransaction
 * or delete. Each write is wrapped in one transaction, so a failing row rolls back the whole
 * batch. Reads return Flows built by observe or observeOne, which re-run their query whenever the
 * Channels table is invalidated. Queries with an IN list are assembled by inQuery with one
 * placeholder per id, so each distinct id count yields its own SQL text. A column added to COLUMNS
 * needs a bind at the same index in bindChannel and a read by name in readChannel.
 */
package de.weldetia.zennolin.room.encrypted.daos

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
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
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin_api.model.enums.ChatPermission
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.collections.Collection
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.collections.Set
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [ChannelDao] for the Channels table: the row is written by the insert,
 * update and delete adapters below (bound in [bindChannel], the columns in the order of
 * [COLUMNS]) and read in [readChannel].
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ChannelDao_Impl(
  internal val database: RoomDatabase,
) : ChannelDao {
  /**
   * One converter instance is shared by bindChannel and readChannel. Each write conversion, such
   * as longListToString or apiDateToLong, must be undone by its read counterpart, or a stored row
   * comes back changed.
   */
  internal val __converters: RoomConverters = RoomConverters()

  /**
   * With INSERT OR REPLACE, a row that conflicts on a unique constraint is deleted and the new row
   * is inserted in its place. The insert...Replace methods use this adapter.
   */
  private val __insertionAdapterOfChannel_Room: EntityInsertionAdapter<Channel_Room> = insertAdapter("INSERT OR REPLACE")

  /**
   * With INSERT OR IGNORE, a conflicting entity is skipped without error and the stored row is
   * kept. The insert...Ignore methods use this adapter.
   */
  private val __insertionAdapterOfChannel_Room_1: EntityInsertionAdapter<Channel_Room> = insertAdapter("INSERT OR IGNORE")

  /**
   * Matches rows by chatId alone; no other field of the passed entity is looked at.
   */
  private val __deletionAdapterOfChannel_Room: EntityDeletionOrUpdateAdapter<Channel_Room> = object :
      EntityDeletionOrUpdateAdapter<Channel_Room>(database) {
    protected override fun createQuery(): String = "DELETE FROM `Channels` WHERE `channelID` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Channel_Room) {
      statement.bindLong(1, entity.chatId)
    }
  }

  private val __updateAdapterOfChannel_Room: EntityDeletionOrUpdateAdapter<Channel_Room> = object :
      EntityDeletionOrUpdateAdapter<Channel_Room>(database) {
    // With UPDATE OR ABORT, a constraint violation makes the statement throw, and the surrounding
    // transaction then rolls back the whole batch. An entity whose channelID has no row changes
    // nothing and is not inserted.
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `Channels` SET " + COLUMNS.joinToString(",") { "`$it` = ?" } + " WHERE `channelID` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Channel_Room) {
      bindChannel(statement, entity)
      // The WHERE placeholder follows the 36 column placeholders, so it is index 37. It takes
      // chatId, which bindChannel has also written into index 1.
      statement.bindLong(COLUMNS.size + 1, entity.chatId)
    }
  }

  /**
   * Room's upsert tries a plain INSERT for each entity. If that fails on a unique constraint, it
   * runs the UPDATE below for that entity instead.
   */
  private val __upsertionAdapterOfChannel_Room: EntityUpsertionAdapter<Channel_Room> =
      EntityUpsertionAdapter<Channel_Room>(insertAdapter("INSERT"), object :
      EntityDeletionOrUpdateAdapter<Channel_Room>(database) {
    // This is a plain UPDATE with SQLite's default ABORT behaviour, used only as the upsert's
    // fallback. It is bound the same way as the update adapter.
    protected override fun createQuery(): String =
        "UPDATE `Channels` SET " + COLUMNS.joinToString(",") { "`$it` = ?" } + " WHERE `channelID` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Channel_Room) {
      bindChannel(statement, entity)
      statement.bindLong(COLUMNS.size + 1, entity.chatId)
    }
  })

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands out the same statement on acquire.
   * Callers release it in a finally block so the next call can reuse it.
   */
  private val __preparedStmtOfDeleteAllChannels: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM Channels"
  }

  private val __preparedStmtOfDeleteChannelById: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM Channels WHERE channelID = ?"
  }

  /**
   * OR IGNORE means that if the new name would break a constraint, the row keeps its old name and
   * no error is raised.
   */
  private val __preparedStmtOfUpdateChannelName: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "UPDATE OR IGNORE Channels SET name = ? WHERE channelID = ?"
  }

  /**
   * All three insert adapters share the column list and the binding and differ only in verb. For
   * example, the verb "INSERT OR IGNORE" gives "INSERT OR IGNORE INTO `Channels`
   * (`channelID`,...,`pendingCount`) VALUES (?,...,?)" with 36 placeholders.
   */
  private fun insertAdapter(verb: String): EntityInsertionAdapter<Channel_Room> = object :
      EntityInsertionAdapter<Channel_Room>(database) {
    protected override fun createQuery(): String =
        "$verb INTO `Channels` (" + COLUMNS.joinToString(",") { "`$it`" } + ") VALUES (" + COLUMNS.joinToString(",") { "?" } + ")"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Channel_Room) {
      bindChannel(statement, entity)
    }
  }

  /** Binds [entity] to the placeholders 1..36 in the order of [COLUMNS]. */
  private fun bindChannel(statement: SupportSQLiteStatement, entity: Channel_Room) {
    // These local helpers turn null into SQL NULL. bool stores true as 1 and false as 0 and keeps
    // null as NULL, which readChannel's bool turns back into null.
    fun string(index: Int, value: String?) = if (value == null) statement.bindNull(index) else statement.bindString(index, value)
    fun long(index: Int, value: Long?) = if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
    fun bool(index: Int, value: Boolean?) = long(index, value?.let { if (it) 1L else 0L })
    // Non-null fields are bound directly. Each index must equal the column's position in COLUMNS,
    // counted from 1; for example name is at 3 and companyID at 26.
    statement.bindLong(1, entity.chatId)
    string(2, entity.slug)
    statement.bindString(3, entity.name)
    string(4, __converters.longListToString(entity.memberIds))
    string(5, entity.image)
    statement.bindLong(6, entity.status.toLong())
    bool(7, entity.encrypted)
    bool(8, entity.pinned)
    string(9, __converters.longListToString(entity.adminIds))
    statement.bindLong(10, entity.sequence)
    long(11, __converters.apiDateToLong(entity.mutedUntil))
    long(12, __converters.apiDateToLong(entity.createdAt))
    long(13, __converters.apiDateToLong(entity.deletedAt))
    long(14, __converters.apiDateToLong(entity.invitedAt))
    long(15, __converters.apiDateToLong(entity.archivedAt))
    long(16, __converters.apiDateToLong(entity.lastModified))
    statement.bindLong(17, entity.deletedMemberCount)
    statement.bindLong(18, entity.memberCount)
    statement.bindLong(19, if (entity.isHidden) 1L else 0L)
    string(20, __converters.keyToString(entity.encryptionKey))
    string(21, entity.description)
    long(22, __converters.apiDateToLong(entity.lastMessageAt))
    statement.bindLong(23, entity.lastReadId)
    // Non-null converted values use bindString directly, so the converter must not return null for
    // them.
    statement.bindString(24, __converters.signatureStatusToString(entity.accessSignatureStatus))
    string(25, __converters.cryptoPropertiesToString(entity.cryptoProperties))
    statement.bindLong(26, entity.companyID)
    statement.bindLong(27, if (entity.isMember) 1L else 0L)
    statement.bindLong(28, if (entity.mayManage) 1L else 0L)
    string(29, entity.type)
    statement.bindString(30, __ChatPermission_enumToString(entity.invitePermission))
    statement.bindString(31, __ChatPermission_enumToString(entity.writePermission))
    bool(32, entity.visible)
    bool(33, entity.showActivities)
    bool(34, entity.showMembershipActivities)
    statement.bindLong(35, entity.openMembershipRequests)
    statement.bindLong(36, entity.openMembershipInvitations)
  }

  /**
   * Builds an entity from the cursor's current row by looking up each column by name, not
   * position. It therefore works for any query that returns all 36 columns in any order, and
   * getColumnIndexOrThrow throws if one is missing. Nullable fields get null from a NULL cell;
   * non-null fields are read directly.
   */
  private fun readChannel(_cursor: Cursor): Channel_Room {
    fun index(name: String): Int = getColumnIndexOrThrow(_cursor, name)
    fun string(name: String): String? = index(name).let { if (_cursor.isNull(it)) null else _cursor.getString(it) }
    fun long(name: String): Long? = index(name).let { if (_cursor.isNull(it)) null else _cursor.getLong(it) }
    // Any nonzero value reads as true, and NULL reads as null.
    fun bool(name: String): Boolean? = long(name)?.let { it != 0L }
    // Fields and columns are paired exactly as bindChannel writes them. For example, sequence is
    // bound to index 10, and COLUMNS puts membersWithoutKeysCount at that position.
    return Channel_Room(
        chatId = _cursor.getLong(index("channelID")),
        slug = string("uniqueIdentifier"),
        name = _cursor.getString(index("name")),
        memberIds = __converters.stringToLongList(string("memberIDs")),
        image = string("image"),
        status = _cursor.getInt(index("unread")),
        encrypted = bool("isEncrypted"),
        pinned = bool("isFavorite"),
        adminIds = __converters.stringToLongList(string("membersWithoutKeys")),
        sequence = _cursor.getLong(index("membersWithoutKeysCount")),
        mutedUntil = __converters.longToApiDate(long("chat_muted")),
        createdAt = __converters.longToApiDate(long("lastAction")),
        deletedAt = __converters.longToApiDate(long("lastActivity")),
        invitedAt = __converters.longToApiDate(long("lastMembersUpdate")),
        archivedAt = __converters.longToApiDate(long("serviceTimestamp")),
        lastModified = __converters.longToApiDate(long("keyRequested")),
        deletedMemberCount = _cursor.getLong(index("deletedMemberCount")),
        memberCount = _cursor.getLong(index("memberCount")),
        isHidden = _cursor.getInt(index("isLiteObject")) != 0,
        encryptionKey = __converters.stringToKey(string("encryptionKey")),
        description = string("encryptionKeySignature"),
        lastMessageAt = __converters.longToApiDate(long("signatureExpiry")),
        lastReadId = _cursor.getLong(index("encryptionKeySenderID")),
        accessSignatureStatus = __converters.stringToSignatureStatus(string("encryptionKeySignatureStatus")),
        cryptoProperties = __converters.stringToCryptoProperties(string("cryptoProperties")),
        companyID = _cursor.getLong(index("companyID")),
        isMember = _cursor.getInt(index("ISMEMBER")) != 0,
        mayManage = _cursor.getInt(index("mayManage")) != 0,
        type = string("type"),
        invitePermission = __ChatPermission_stringToEnum(_cursor.getString(index("inviteable"))),
        writePermission = __ChatPermission_stringToEnum(_cursor.getString(index("writable"))),
        visible = bool("visible"),
        showActivities = bool("showActivities"),
        showMembershipActivities = bool("showMembershipActivities"),
        openMembershipRequests = _cursor.getLong(index("requestCount")),
        openMembershipInvitations = _cursor.getLong(index("pendingCount"))
    )
  }

  /**
   * Needs only channelID and name in the result; any other selected columns are not read.
   */
  private fun readChatLite(_cursor: Cursor): ChatLite =
      ChatLite(_cursor.getLong(getColumnIndexOrThrow(_cursor, "channelID")), _cursor.getString(getColumnIndexOrThrow(_cursor, "name")))

  /**
   * Stores the constant's name. Renaming a ChatPermission constant makes older rows unreadable,
   * because valueOf below throws IllegalArgumentException for a name it does not know.
   */
  private fun __ChatPermission_enumToString(_value: ChatPermission): String = _value.name

  private fun __ChatPermission_stringToEnum(_value: String): ChatPermission = ChatPermission.valueOf(_value)

  /** Runs [block] in a transaction. */
  private fun <R> inTransaction(block: () -> R): R {
    // Room throws here if a suspending transaction is open and this thread is not part of it.
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      // If block throws, setTransactionSuccessful is skipped, so endTransaction rolls the work
      // back before the exception propagates.
      val _result = block()
      database.setTransactionSuccessful()
      return _result
    } finally {
      database.endTransaction()
    }
  }

  /**
   * This is the suspend counterpart of inTransaction. CoroutinesRoom.execute with
   * inTransaction=true runs the callable on Room's transaction executor and suspends until it
   * finishes.
   */
  private suspend fun execute(block: () -> Unit): Unit = CoroutinesRoom.execute(database, true, object : Callable<Unit> {
    public override fun call() {
      database.beginTransaction()
      try {
        block()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * handleMultiple runs the prepared UPDATE once per channel. Channels that have no matching row
   * are skipped, not inserted.
   */
  public override fun updateListNow(channels: Collection<Channel_Room>) {
    inTransaction { __updateAdapterOfChannel_Room.handleMultiple(channels) }
  }

  public override suspend fun updateList(channels: Collection<Channel_Room>): Unit = execute { __updateAdapterOfChannel_Room.handleMultiple(channels) }

  public override suspend fun upsertList(channels: Collection<Channel_Room>): Unit = execute { __upsertionAdapterOfChannel_Room.upsert(channels) }

  public override suspend fun insertListIgnore(list: Collection<Channel_Room>): Unit = execute { __insertionAdapterOfChannel_Room_1.insert(list) }

  public override suspend fun insertListReplace(list: Collection<Channel_Room>): Unit = execute { __insertionAdapterOfChannel_Room.insert(list) }

  public override fun insertListReplaceNow(list: Collection<Channel_Room>) {
    inTransaction { __insertionAdapterOfChannel_Room.insert(list) }
  }

  public override suspend fun upsertArray(array: Array<out Channel_Room>): Unit = execute { __upsertionAdapterOfChannel_Room.upsert(array) }

  public override suspend fun insertArrayReplace(vararg data: Channel_Room): Unit = execute { __insertionAdapterOfChannel_Room.insert(data) }

  public override fun updateArrayNow(vararg data: Channel_Room) {
    inTransaction { __updateAdapterOfChannel_Room.handleMultiple(data) }
  }

  public override suspend fun updateArray(vararg data: Channel_Room): Unit = execute { __updateAdapterOfChannel_Room.handleMultiple(data) }

  public override fun insertArrayReplaceNow(vararg data: Channel_Room) {
    inTransaction { __insertionAdapterOfChannel_Room.insert(data) }
  }

  public override suspend fun insertArrayIgnore(array: Array<out Channel_Room>): Unit = execute { __insertionAdapterOfChannel_Room_1.insert(array) }

  public override suspend fun deleteArray(vararg data: Channel_Room): Unit = execute { __deletionAdapterOfChannel_Room.handleMultiple(data) }

  public override suspend fun deleteList(list: Collection<Channel_Room>): Unit = execute { __deletionAdapterOfChannel_Room.handleMultiple(list) }

  /** A query whose IN list has one placeholder per id: [before] "(" ?,?,... ")" [after]. */
  private fun inQuery(before: String, count: Int, after: String = ""): String {
    // For example, the prefix "... IN ", count 3 and an empty after give "... IN (?,?,?)". With
    // count 0 the list is "()", which SQLite accepts as an empty set: IN then matches no row and
    // NOT IN matches every row.
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append(before)
    _stringBuilder.append("(")
    appendPlaceholders(_stringBuilder, count)
    _stringBuilder.append(")")
    _stringBuilder.append(after)
    return _stringBuilder.toString()
  }

  /** Observes [_statement] (released with the flow) on the Channels table, each row read by [read]. */
  private fun <T> observe(_statement: RoomSQLiteQuery, read: (Cursor) -> T): Flow<List<T>> =
      CoroutinesRoom.createFlow(database, false, arrayOf("Channels"), object : Callable<List<T>> {
    // The flow re-runs this on every invalidation of Channels, reusing the same bound statement
    // each time.
    public override fun call(): List<T> {
      val _cursor: Cursor = query(database, _statement, false, null)
      try {
        // The list is presized to the cursor's row count.
        val _result: MutableList<T> = ArrayList<T>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          _result.add(read(_cursor))
        }
        return _result
      } finally {
        _cursor.close()
      }
    }

    // The statement goes back to Room's pool only when this callable is garbage collected, because
    // the flow may re-run the query at any time before then.
    protected fun finalize() {
      _statement.release()
    }
  })

  /**
   * Works like observe but reads only the first row, and an empty result emits null.
   */
  private fun <T> observeOne(_statement: RoomSQLiteQuery, read: (Cursor) -> T): Flow<T?> =
      CoroutinesRoom.createFlow(database, false, arrayOf("Channels"), object : Callable<T?> {
    public override fun call(): T? {
      val _cursor: Cursor = query(database, _statement, false, null)
      try {
        return if (_cursor.moveToFirst()) read(_cursor) else null
      } finally {
        _cursor.close()
      }
    }

    protected fun finalize() {
      _statement.release()
    }
  })

  /**
   * Acquires a query sized for first - 1 + ids.size arguments and binds the ids from index first
   * onward, leaving the lower indices to the caller. For example, first 2 with ids [7, 9] gives 3
   * arguments: 7 at index 2, 9 at index 3, and index 1 free.
   */
  private fun byIds(sql: String, ids: LongArray, first: Int = 1): RoomSQLiteQuery {
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, first - 1 + ids.size)
    var _argIndex: Int = first
    for (_item: Long in ids) {
      _statement.bindLong(_argIndex, _item)
      _argIndex++
    }
    return _statement
  }

  private fun byId(sql: String, id: Long): RoomSQLiteQuery {
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
    _statement.bindLong(1, id)
    return _statement
  }

  /**
   * The flow emits once when collected and again after every change to Channels, whether or not
   * this particular row changed.
   */
  public override fun getChannelById(channelID: Long): Flow<Channel_Room?> =
      observeOne(byId("SELECT * FROM Channels WHERE channelID = ?", channelID), ::readChannel)

  public override fun getChatLiteByChannelId(channelID: Long): Flow<ChatLite?> =
      observeOne(byId("SELECT channelID, name, image, mayManage FROM Channels WHERE channelID = ?", channelID), ::readChatLite)

  public override fun getChannelsByIds(vararg channelID: Long): Flow<List<Channel_Room>> =
      observe(byIds(inQuery("SELECT * FROM Channels WHERE channelID IN ", channelID.size), channelID), ::readChannel)

  public override fun getChatLitesByIds(vararg channelID: Long): Flow<List<ChatLite>> =
      observe(byIds(inQuery("SELECT channelID, name, image, mayManage FROM Channels WHERE channelID IN ", channelID.size), channelID), ::readChatLite)

  /**
   * byIds binds the excluded ids from placeholder 2 onward, and companyID then fills placeholder
   * 1. For example, excludedIDs {4} gives "... companyID = ? AND NOT channelID IN (?)" with
   * companyID at 1 and 4 at 2. An empty set excludes nothing.
   */
  public override fun getSubscriptedChannels(companyID: Long, excludedIDs: Set<Long>): Flow<List<Channel_Room>> {
    val _sql: String = inQuery("SELECT * FROM Channels WHERE ISMEMBER = 1 AND companyID = ? AND NOT channelID IN ", excludedIDs.size)
    val _statement: RoomSQLiteQuery = byIds(_sql, excludedIDs.toLongArray(), 2)
    _statement.bindLong(1, companyID)
    return observe(_statement, ::readChannel)
  }

  /**
   * search is bound to LIKE unchanged, so any % or _ wildcards must already be in it. SQLite's
   * LIKE ignores case for ASCII letters by default. companyID goes to placeholder 1, search to 2,
   * and the excluded ids from 3 onward.
   */
  public override fun searchChannels(search: String, companyID: Long, excludedIDs: Set<Long>): Flow<List<Channel_Room>> {
    val _sql: String = inQuery("SELECT * FROM Channels WHERE ISMEMBER = 1 AND companyID = ? AND name LIKE ? AND NOT channelID IN ", excludedIDs.size)
    val _statement: RoomSQLiteQuery = byIds(_sql, excludedIDs.toLongArray(), 3)
    _statement.bindLong(1, companyID)
    _statement.bindString(2, search)
    return observe(_statement, ::readChannel)
  }

  public override fun observeChannelById(channelID: Long): Flow<Channel_Room?> = getChannelById(channelID)

  public override fun observeChannelsByIds(vararg channelID: Long): Flow<List<Channel_Room>> = getChannelsByIds(*channelID)

  /**
   * Runs on Room's transaction executor. The shared statement is acquired there and released in a
   * finally block even if the delete throws.
   */
  public override suspend fun deleteAllChannels(): Unit = CoroutinesRoom.execute(database, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllChannels.acquire()
      try {
        inTransaction { _stmt.executeUpdateDelete() }
      } finally {
        __preparedStmtOfDeleteAllChannels.release(_stmt)
      }
    }
  })

  /** Runs [sql] with its IN list bound to [ids] from placeholder [first] on, [bind] binding those before. */
  private fun delete(sql: String, ids: LongArray, first: Int = 1, bind: (SupportSQLiteStatement) -> Unit = {}) {
    // A fresh statement is compiled on each call because the SQL text depends on the id count.
    // bind runs first, to fill the placeholders below first.
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = database.compileStatement(sql)
    bind(_stmt)
    var _argIndex: Int = first
    for (_item: Long in ids) {
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    inTransaction { _stmt.executeUpdateDelete() }
  }

  /**
   * An empty vararg deletes nothing, because IN () matches no row.
   */
  public override fun deleteChannelsByIds(vararg channelIDs: Long) {
    delete(inQuery("DELETE FROM Channels WHERE channelID in ", channelIDs.size), channelIDs)
  }

  /**
   * There is no ORDER BY, so rows come in whatever order SQLite returns them.
   */
  public override fun getAllChannels(): Flow<List<Channel_Room>> =
      observe(RoomSQLiteQuery.acquire("SELECT * FROM Channels", 0), ::readChannel)

  public override fun getCompanyChannel(companyID: Long): Flow<List<Channel_Room>> =
      observe(byId("SELECT * FROM Channels WHERE channelID = ?", companyID), ::readChannel)

  /**
   * companyID takes placeholder 1, and the ids to keep start at 2. With an empty list, every row
   * is deleted except the one whose channelID equals companyID.
   */
  public override fun deleteChannelsExcept(companyID: Long, channelIDs: List<Long>) {
    delete(inQuery("DELETE FROM Channels WHERE NOT channelID = ? AND NOT channelID IN ", channelIDs.size), channelIDs.toLongArray(), 2) {
      it.bindLong(1, companyID)
    }
  }

  /**
   * Runs on the calling thread. The shared statement is released in a finally block even if the
   * delete fails.
   */
  public override fun deleteChannelById(channelID: Long) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteChannelById.acquire()
    _stmt.bindLong(1, channelID)
    try {
      inTransaction { _stmt.executeUpdateDelete() }
    } finally {
      __preparedStmtOfDeleteChannelById.release(_stmt)
    }
  }

  /**
   * name is bound to placeholder 1 and channelID to 2, matching the order of the placeholders in
   * the prepared UPDATE.
   */
  public override fun updateChannelName(channelID: Long, name: String) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateChannelName.acquire()
    _stmt.bindString(1, name)
    _stmt.bindLong(2, channelID)
    try {
      inTransaction { _stmt.executeUpdateDelete() }
    } finally {
      __preparedStmtOfUpdateChannelName.release(_stmt)
    }
  }

  /**
   * With an empty list, NOT IN () matches every row, so the table is emptied.
   */
  public override fun deleteChannelsNotIn(channelIDs: List<Long>) {
    delete(inQuery("DELETE FROM Channels WHERE NOT channelID IN ", channelIDs.size), channelIDs.toLongArray())
  }

  public companion object {
    /** The Channels table's columns, in the order the adapters bind them. */
    internal val COLUMNS: List<String> = listOf("channelID", "uniqueIdentifier", "name", "memberIDs", "image", "unread",
        "isEncrypted", "isFavorite", "membersWithoutKeys", "membersWithoutKeysCount", "chat_muted", "lastAction",
        "lastActivity", "lastMembersUpdate", "serviceTimestamp", "keyRequested", "deletedMemberCount", "memberCount",
        "isLiteObject", "encryptionKey", "encryptionKeySignature", "signatureExpiry", "encryptionKeySenderID",
        "encryptionKeySignatureStatus", "cryptoProperties", "companyID", "ISMEMBER", "mayManage", "type", "inviteable",
        "writable", "visible", "showActivities", "showMembershipActivities", "requestCount", "pendingCount")

    /**
     * This DAO needs no type converters supplied from outside, since it creates its own
     * RoomConverters, so the list is empty.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
