/*
 * Stores Event_Room rows in EVENTS and reads them either alone or with their invitations from
 * INVITATIONS. The adapters bind through bindRow, which fills the seventeen columns of _columns in
 * order; bindNullable turns dates into milliseconds, booleans into 1 or 0 and enums into names.
 * Field updates and deletes compile their own SQL and run through execute or writeSuspend. Reads
 * go through reader, wrapped by live or flow, and re-run when the listed tables change; reads that
 * include invitations run both queries in one transaction.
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
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.EventAndInvitations
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.enums.EventType
import java.util.Date
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [EventDao] for the EVENTS table: the type and repeat stored by their
 * names, the dates as milliseconds ([RoomConverters]); an event's invitations ([EventAndInvitations])
 * are read from INVITATIONS in a second query of the same transaction.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class EventDao_Impl(private val __db: RoomDatabase) : EventDao {
  private val __converters: RoomConverters = RoomConverters()

  /**
   * Column order for inserts and updates; it must match the order of values in bindRow and the
   * seventeen insert placeholders, or values land in the wrong columns.
   */
  private val _columns = "`id`,`companyID`,`ownerID`,`modifiedByID`,`type`,`name`,`description`,`location`,`allDay`,`startDate`,`endDate`,`repeat`,`repeatEnd`,`created`,`createdDST`,`lastModified`,`deleted`"

  private fun insertion(conflict: String) = object : EntityInsertionAdapter<Event_Room>(__db) {
    protected override fun createQuery(): String =
        "INSERT OR $conflict INTO `EVENTS` ($_columns) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Event_Room) = bindRow(statement, entity)
  }

  private val __insertionAdapterOfEvent_Room_REPLACE = insertion("REPLACE")
  private val __insertionAdapterOfEvent_Room_IGNORE = insertion("IGNORE")

  private val __deletionAdapterOfEvent_Room = object : EntityDeletionOrUpdateAdapter<Event_Room>(__db) {
    protected override fun createQuery(): String = "DELETE FROM `EVENTS` WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Event_Room) {
      statement.bindLong(1, entity.id)
    }
  }

  private val __updateAdapterOfEvent_Room = object : EntityDeletionOrUpdateAdapter<Event_Room>(__db) {
    // Turns each column into `col` = ?, giving seventeen SET placeholders, so the key for WHERE is
    // placeholder 18.
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `EVENTS` SET " + _columns.split(",").joinToString(",") { "$it = ?" } + " WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Event_Room) {
      // bindRow fills 1 to 17, id included, so the row keeps its key, and placeholder 18 selects
      // the row.
      bindRow(statement, entity)
      statement.bindLong(18, entity.id)
    }
  }

  /**
   * Inserts with ABORT and falls back to the update when the insert hits a unique constraint.
   */
  private val __upsertionAdapterOfEvent_Room = EntityUpsertionAdapter<Event_Room>(
      insertion("ABORT"), __updateAdapterOfEvent_Room)

  /**
   * Picks the SQLite type from the runtime value. null binds NULL, a Boolean binds 1 or 0, and a
   * Date binds its milliseconds, throwing if the converter gives null. An enum binds its name,
   * which readEvent restores with valueOf, and any other value, a String included, binds its
   * toString text.
   */
  private fun SupportSQLiteStatement.bindNullable(index: Int, value: Any?) = when (value) {
    null -> bindNull(index)
    is Long -> bindLong(index, value)
    is Boolean -> bindLong(index, if (value) 1L else 0L)
    is Date -> bindLong(index, __converters.dateToLong(value)!!)
    is Enum<*> -> bindString(index, value.name)
    else -> bindString(index, value.toString())
  }

  /**
   * The list index plus one gives the 1-based parameter; the order follows _columns.
   */
  private fun bindRow(statement: SupportSQLiteStatement, entity: Event_Room) {
    listOf(
      entity.id, entity.companyID, entity.ownerID, entity.modifiedById, entity.type, entity.name,
      entity.description, entity.location, entity.allDay, entity.startDate, entity.endDate, entity.repeat,
      entity.repeatEnd, entity.created, entity.createdDST, entity.lastModified, entity.deleted,
    ).forEachIndexed { _index, _value -> statement.bindNullable(_index + 1, _value) }
  }

  /**
   * Columns read with the helpers may be NULL, and the others are read as non-null. type and
   * repeat must hold a name of their enum, since valueOf throws IllegalArgumentException on any
   * other text. Integer flags count as true for any value other than 0.
   */
  private fun readEvent(_cursor: Cursor): Event_Room {
    fun index(name: String): Int = getColumnIndexOrThrow(_cursor, name)
    fun long(name: String): Long? = index(name).let { if (_cursor.isNull(it)) null else _cursor.getLong(it) }
    fun string(name: String): String? = index(name).let { if (_cursor.isNull(it)) null else _cursor.getString(it) }
    return Event_Room(
        id = _cursor.getLong(index("id")),
        companyID = _cursor.getLong(index("companyID")),
        ownerID = _cursor.getLong(index("ownerID")),
        modifiedById = long("modifiedByID"),
        type = EventType.valueOf(_cursor.getString(index("type"))),
        name = _cursor.getString(index("name")),
        description = _cursor.getString(index("description")),
        location = string("location"),
        allDay = _cursor.getInt(index("allDay")) != 0,
        startDate = __converters.longToDate(long("startDate")),
        endDate = __converters.longToDate(long("endDate")),
        repeat = EventRepeat.valueOf(_cursor.getString(index("repeat"))),
        repeatEnd = __converters.longToDate(long("repeatEnd")),
        created = __converters.longToDate(long("created")),
        createdDST = _cursor.getInt(index("createdDST")) != 0,
        lastModified = __converters.longToDate(long("lastModified")),
        deleted = _cursor.getInt(index("deleted")) != 0,
    )
  }

  private fun readEvents(_cursor: Cursor): List<Event_Room> {
    val _result = ArrayList<Event_Room>(_cursor.count)
    while (_cursor.moveToNext()) _result.add(readEvent(_cursor))
    return _result
  }

  /** The events of [_cursor], each with its invitations (the relation on EVENTID). */
  private fun readEventsWithInvitations(_cursor: Cursor): List<EventAndInvitations> {
    val _events = readEvents(_cursor)
    val _invitations = HashMap<Long, MutableList<Invitation_Room>>()
    // With no events, the invitation query is skipped and the result is an empty list.
    if (_events.isNotEmpty()) {
      val _sql = inIds("SELECT `ID`,`EVENTID`,`status`,`invitee_userID`,`invitee_firstName`,`invitee_lastName`,`invitee_image`,`invitee_isDeleted`,`channel_channelID`,`channel_name` FROM `INVITATIONS` WHERE `EVENTID` IN (", _events.size)
      // One placeholder is added per event id: for events 5 and 7 the query ends in IN (?,?),
      // bound to 5 and 7.
      val _statement = RoomSQLiteQuery.acquire(_sql, _events.size)
      _events.forEachIndexed { _index, _event -> _statement.bindLong(_index + 1, _event.id) }
      val _relationCursor = query(__db, _statement, false, null)
      try {
        // Groups invitations by eventID; an event with none is absent from the map.
        InvitationDao_Impl.readInvitations(_relationCursor).forEach { _invitations.getOrPut(it.eventID) { ArrayList() }.add(it) }
      } finally {
        _relationCursor.close()
        _statement.release()
      }
    }
    // Keeps the cursor's event order: if event 5 has two invitations and 7 has none, 5 gets both
    // and 7 gets an empty list.
    return _events.map { EventAndInvitations(it, _invitations[it.id] ?: emptyList()) }
  }

  /**
   * Commits only if block returns; if it throws, endTransaction rolls back all its statements.
   */
  private fun <R> inTransaction(block: () -> R): R {
    __db.beginTransaction()
    try {
      return block().also { __db.setTransactionSuccessful() }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * For blocking callers; the assert is Room's check against such a call from inside a suspending
   * transaction.
   */
  private fun <R> write(block: () -> R): R {
    __db.assertNotSuspendingTransaction()
    return inTransaction(block)
  }

  private suspend fun writeSuspend(block: () -> Unit): Unit = CoroutinesRoom.execute(__db, true, Callable { inTransaction(block) })

  /**
   * Appends count placeholders and the closing parenthesis, so count 3 turns a prefix ending in IN
   * ( into IN (?,?,?). A count of 0 gives IN (), which SQLite accepts as an empty list.
   */
  private fun inIds(prefix: String, count: Int): String {
    val _stringBuilder = newStringBuilder()
    _stringBuilder.append(prefix)
    appendPlaceholders(_stringBuilder, count)
    _stringBuilder.append(")")
    return _stringBuilder.toString()
  }

  /**
   * Binds each long from parameter 1 on, in order; an empty array gives a query with no arguments.
   */
  private fun statement(sql: String, args: LongArray): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, args.size).also { _statement ->
    args.forEachIndexed { _index, _arg -> _statement.bindLong(_index + 1, _arg) }
  }

  /** The reading of [_query] by [map], in a transaction where [transaction] (the relation's second query). */
  private fun <R> reader(_query: SupportSQLiteQuery, transaction: Boolean, map: (Cursor) -> R) = object : Callable<R> {
    // With transaction set, the event query and the invitation query in readEventsWithInvitations
    // see the same state of both tables.
    public override fun call(): R {
      val read = {
        val _cursor = query(__db, _query, false, null)
        try {
          map(_cursor)
        } finally {
          _cursor.close()
        }
      }
      return if (transaction) inTransaction(read) else read()
    }

    // Releases only a RoomSQLiteQuery and leaves any other SupportSQLiteQuery as it is. It runs
    // when the callable is garbage collected, so the query stays held as long as its LiveData or
    // Flow.
    protected fun finalize() {
      (_query as? RoomSQLiteQuery)?.release()
    }
  }

  /**
   * Room re-runs reader while the LiveData has active observers and a listed table changes; the
   * casts bridge the nullable Callable type that createLiveData takes.
   */
  private fun <R> live(_query: SupportSQLiteQuery, tables: Array<String>, transaction: Boolean, map: (Cursor) -> R): LiveData<R> =
      __db.invalidationTracker.createLiveData(tables, transaction, reader(_query, transaction, map) as Callable<R?>) as LiveData<R>

  private fun <R> flow(_query: SupportSQLiteQuery, tables: Array<String>, transaction: Boolean, map: (Cursor) -> R): Flow<R> =
      CoroutinesRoom.createFlow(__db, transaction, tables, reader(_query, transaction, map))

  private val _events = arrayOf("EVENTS")
  /**
   * Reads that include invitations watch both tables, so a change to an invitation re-emits the
   * events too.
   */
  private val _eventsAndInvitations = arrayOf("INVITATIONS", "EVENTS")

  /**
   * Compiles and runs one statement in the blocking transaction; the result is the changed row
   * count, which the callers here ignore.
   */
  private fun execute(sql: String, bind: (SupportSQLiteStatement) -> Unit) = write {
    val _stmt = __db.compileStatement(sql)
    bind(_stmt)
    _stmt.executeUpdateDelete()
  }

  // region BaseDao

  public override fun updateListNow(channels: Collection<Event_Room>) = write { __updateAdapterOfEvent_Room.handleMultiple(channels); Unit }

  /**
   * Collections and arrays are each written in one transaction; the Now variants block and the
   * rest suspend.
   */
  public override suspend fun updateList(channels: Collection<Event_Room>) = writeSuspend { __updateAdapterOfEvent_Room.handleMultiple(channels) }

  public override suspend fun upsertList(channels: Collection<Event_Room>) = writeSuspend { __upsertionAdapterOfEvent_Room.upsert(channels) }

  public override suspend fun insertListIgnore(list: Collection<Event_Room>) = writeSuspend { __insertionAdapterOfEvent_Room_IGNORE.insert(list) }

  public override suspend fun insertListReplace(list: Collection<Event_Room>) = writeSuspend { __insertionAdapterOfEvent_Room_REPLACE.insert(list) }

  public override fun insertListReplaceNow(list: Collection<Event_Room>) = write { __insertionAdapterOfEvent_Room_REPLACE.insert(list) }

  public override suspend fun upsertArray(array: Array<out Event_Room>) = writeSuspend { __upsertionAdapterOfEvent_Room.upsert(array) }

  public override suspend fun insertArrayReplace(vararg data: Event_Room) = writeSuspend { __insertionAdapterOfEvent_Room_REPLACE.insert(data) }

  public override fun updateArrayNow(vararg data: Event_Room) = write { __updateAdapterOfEvent_Room.handleMultiple(data); Unit }

  public override suspend fun updateArray(vararg data: Event_Room) = writeSuspend { __updateAdapterOfEvent_Room.handleMultiple(data) }

  public override fun insertArrayReplaceNow(vararg data: Event_Room) = write { __insertionAdapterOfEvent_Room_REPLACE.insert(data) }

  public override suspend fun insertArrayIgnore(array: Array<out Event_Room>) = writeSuspend { __insertionAdapterOfEvent_Room_IGNORE.insert(array) }

  public override suspend fun deleteArray(vararg data: Event_Room) = writeSuspend { __deletionAdapterOfEvent_Room.handleMultiple(data) }

  public override suspend fun deleteList(list: Collection<Event_Room>) = writeSuspend { __deletionAdapterOfEvent_Room.handleMultiple(list) }

  // endregion

  public override fun updateFields(
    id: Long, modifiedBy: Long?, type: EventType, name: String, description: String, location: String?,
    allDay: Boolean, startDate: Date?, endDate: Date?, repeat: EventRepeat, repeatEnd: Date?,
    created: Date?, createdDST: Boolean, lastModified: Date?, deleted: Boolean,
  ) {
    // Parameters 1 to 14 are the new values and 15 is the id. OR IGNORE skips a row whose update
    // would break a constraint, an unknown id changes nothing, and companyID and ownerID keep
    // their stored values.
    execute("UPDATE OR IGNORE EVENTS SET modifiedByID = ?, type = ?, name = ?, description = ?,location = ?, allDay = ?, startDate = ?, endDate = ?, repeat = ?, repeatEnd = ?, created = ?, createdDST = ?,lastModified = ?, deleted = ? WHERE id = ?") { _stmt ->
      listOf(modifiedBy, type, name, description, location, allDay, startDate, endDate, repeat, repeatEnd,
          created, createdDST, lastModified, deleted, id).forEachIndexed { _index, _value -> _stmt.bindNullable(_index + 1, _value) }
    }
  }

  /**
   * startDate, created and lastModified arrive here as milliseconds and bind as Long without the
   * converter.
   */
  public override fun updateIfNewerFields(
    id: Long, modifiedBy: Long?, type: EventType, name: String, description: String,
    location: String?, allDay: Boolean, startDate: Long, endDate: Long, repeat: EventRepeat,
    repeatEnd: Date?, created: Long, createdDST: Boolean, lastModified: Long, deleted: Boolean,
  ) {
    // In WHERE, repeat, startDate and lastModified are the stored values, while parameters 16 to
    // 18 are the new startDate, lastModified and lastModified. AND binds tighter than OR, so a row
    // updates when its stored repeat is none of the four names in any letter case, or its stored
    // startDate is later with an equal lastModified, or its stored lastModified is older. Example:
    // stored WEEKLY, startDate 50, lastModified 200, and new 60 and 200: nothing changes.
    execute("UPDATE OR IGNORE EVENTS SET modifiedByID = ?, type = ?, name = ?, description = ?,location = ?, allDay = ?, startDate = ?, endDate = ?, repeat = ?, repeatEnd = ?, created = ?, createdDST = ?,lastModified = ?, deleted = ? WHERE id = ? AND (UPPER(repeat) NOT IN ('DAILY', 'WEEKLY', 'MONTHLY', 'YEARLY') OR startDate > ? AND lastModified = ? OR lastModified < ?)") { _stmt ->
      listOf(modifiedBy, type, name, description, location, allDay, startDate, endDate, repeat, repeatEnd,
          created, createdDST, lastModified, deleted, id, startDate, lastModified, lastModified)
          .forEachIndexed { _index, _value -> _stmt.bindNullable(_index + 1, _value) }
    }
  }

  /**
   * Watches EVENTS and INVITATIONS and reads both in one transaction.
   */
  public override fun getAllEventsWithInvitations(): LiveData<List<EventAndInvitations>> =
      live(statement("SELECT * FROM EVENTS", LongArray(0)), _eventsAndInvitations, true, ::readEventsWithInvitations)

  public override fun getAllEvents(): LiveData<List<Event_Room>> =
      live(statement("SELECT * FROM EVENTS", LongArray(0)), _events, false, ::readEvents)

  /**
   * An event with this id must exist; otherwise firstOrNull gives null and the cast to
   * EventAndInvitations throws in the flow.
   */
  public override fun getEventWithInvitations(eventID: Long): Flow<EventAndInvitations> =
      flow(statement("SELECT * FROM EVENTS WHERE ID = ?", longArrayOf(eventID)), _eventsAndInvitations, true) {
        readEventsWithInvitations(it).firstOrNull() as EventAndInvitations
      }

  /**
   * Same rule: with no row, moveToFirst is false and the cast of null throws.
   */
  public override fun getEvent(eventID: Long): Flow<Event_Room> =
      flow(statement("SELECT * FROM EVENTS WHERE ID = ?", longArrayOf(eventID)), _events, false) {
        (if (it.moveToFirst()) readEvent(it) else null) as Event_Room
      }

  /**
   * One placeholder is added per id; with no ids the IN list is empty and the result is empty.
   */
  public override fun getEventsWithInvitationsByIds(vararg ids: Long): LiveData<List<EventAndInvitations>> =
      live(statement(inIds("SELECT * FROM EVENTS WHERE ID IN (", ids.size), ids), _eventsAndInvitations, true, ::readEventsWithInvitations)

  public override fun observeEventsByIds(vararg ids: Long): Flow<List<Event_Room>> =
      flow(statement(inIds("SELECT * FROM EVENTS WHERE ID IN (", ids.size), ids), _events, false, ::readEvents)

  /**
   * The caller's query runs as given; only changes to EVENTS and INVITATIONS re-run it, whatever
   * tables it reads.
   */
  public override fun getEventsWithInvitationsRaw(query: SupportSQLiteQuery): LiveData<List<EventAndInvitations>> =
      live(query, _eventsAndInvitations, true, ::readEventsWithInvitations)

  public override fun getEventsRaw(query: SupportSQLiteQuery): Flow<List<Event_Room>> =
      flow(query, _events, false, ::readEvents)

  /**
   * Blocking read: reader's callable runs at once on this thread, outside a transaction, and gives
   * null when no row matches.
   */
  public override fun getEventById(eventID: Long): Event_Room? {
    __db.assertNotSuspendingTransaction()
    return reader(statement("SELECT * FROM EVENTS WHERE ID = ?", longArrayOf(eventID)), false) {
      if (it.moveToFirst()) readEvent(it) else null
    }.call()
  }

  public override suspend fun delete(eventID: Long) = writeSuspend {
    // The bound id has no % or _ wildcard, so LIKE matches only an ID whose text equals it, such
    // as 42 for 42.
    val _stmt = __db.compileStatement("DELETE FROM EVENTS WHERE ID LIKE ?")
    _stmt.bindLong(1, eventID)
    _stmt.executeUpdateDelete()
  }

  public override fun deleteEventsByIds(vararg eventIDs: Long) {
    // With no ids the list is IN (), which deletes nothing.
    execute(inIds("DELETE FROM EVENTS WHERE ID IN (", eventIDs.size)) { _stmt ->
      eventIDs.forEachIndexed { _index, _item -> _stmt.bindLong(_index + 1, _item) }
    }
  }

  public override fun deleteEventsInRangeExcept(start: Long, end: Long, vararg ids: Long) {
    // NOT (start after the range or end before it) selects events that overlap the range, bounds
    // included. For a range of 100 to 200, an event from 150 to 300 matches and one starting at
    // 210 does not. A row with a NULL start or end date evaluates to NULL here and is never
    // deleted. Ids in the list are kept, and an empty list keeps none.
    execute(inIds("DELETE FROM EVENTS WHERE NOT (STARTDATE > ? OR ENDDATE < ?) AND ID NOT IN (", ids.size)) { _stmt ->
      _stmt.bindLong(1, end)
      // end is bound before start to fit the order of the SQL, and the ids start at parameter 3.
      _stmt.bindLong(2, start)
      ids.forEachIndexed { _index, _item -> _stmt.bindLong(_index + 3, _item) }
    }
  }

  /**
   * Reports no converter classes for Room to supply; this class builds its own RoomConverters.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
