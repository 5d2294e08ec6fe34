/*
 * Maps invitation entities to and from the INVITATIONS table through Room's adapters and plain
 * SQL. Writes go through two wrappers: write runs a batch in a transaction on the calling thread,
 * and writeSuspend runs it on Room's transaction executor. In both, a thrown error skips
 * setTransactionSuccessful, so endTransaction rolls the whole batch back. The insert and update
 * adapters share bindRow, so every entity write binds the ten columns in one order, and all reads
 * share readInvitation in the companion. Observing queries build their statement once and hand it
 * to Room's LiveData, which re-runs it whenever the table changes.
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
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin_api.model.enums.RespondStatus
import java.util.concurrent.Callable

/**
 * Room's implementation of [InvitationDao] for the INVITATIONS table: the status stored by its
 * name, the invited user's columns prefixed `invitee_`, the invited channel's `channel_` (each
 * embedded value null where all its columns are).
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class InvitationDao_Impl(private val __db: RoomDatabase) : InvitationDao {

  /**
   * Builds one insert adapter per conflict clause; REPLACE, IGNORE and ABORT each get their own
   * instance with its own SQL.
   */
  private fun insertion(conflict: String) = object : EntityInsertionAdapter<Invitation_Room>(__db) {
    protected override fun createQuery(): String =
        "INSERT OR $conflict INTO `INVITATIONS` (`ID`,`EVENTID`,`status`,`invitee_userID`,`invitee_firstName`,`invitee_lastName`,`invitee_image`,`invitee_isDeleted`,`channel_channelID`,`channel_name`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    // Slots 1 to 10 follow the column list above, so a new column must be added to the query and
    // to bindRow at the same position.
    protected override fun bind(statement: SupportSQLiteStatement, entity: Invitation_Room) = bindRow(statement, entity)
  }

  /**
   * REPLACE deletes a stored row with the same ID before inserting, while IGNORE keeps the stored
   * row and drops the new one.
   */
  private val __insertionAdapterOfInvitation_Room_REPLACE = insertion("REPLACE")
  private val __insertionAdapterOfInvitation_Room_IGNORE = insertion("IGNORE")

  /**
   * Deletes by primary key only, so none of the entity's other fields are read.
   */
  private val __deletionAdapterOfInvitation_Room = object : EntityDeletionOrUpdateAdapter<Invitation_Room>(__db) {
    protected override fun createQuery(): String = "DELETE FROM `INVITATIONS` WHERE `ID` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Invitation_Room) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * Rewrites every column of the row whose ID matches; with ABORT, a constraint failure undoes the
   * statement and throws.
   */
  private val __updateAdapterOfInvitation_Room = object : EntityDeletionOrUpdateAdapter<Invitation_Room>(__db) {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `INVITATIONS` SET `ID` = ?,`EVENTID` = ?,`status` = ?,`invitee_userID` = ?,`invitee_firstName` = ?,`invitee_lastName` = ?,`invitee_image` = ?,`invitee_isDeleted` = ?,`channel_channelID` = ?,`channel_name` = ? WHERE `ID` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: Invitation_Room) {
      bindRow(statement, entity)
      // Slot 11 is the WHERE ID and gets the same id as slot 1, so the key itself never changes;
      // an entity with no stored row updates nothing.
      statement.bindLong(11, entity.id)
    }
  }

  /**
   * For each entity, tries the ABORT insert and, when that fails on a unique key, runs the update
   * adapter instead, so a new ID is inserted and an existing one rewritten.
   */
  private val __upsertionAdapterOfInvitation_Room = EntityUpsertionAdapter<Invitation_Room>(
      insertion("ABORT"), __updateAdapterOfInvitation_Room)

  /**
   * Binds slots 1 to 10 for both insert and update; the nullable user and chat are bound whole or
   * replaced by NULLs, which readInvitation turns back into null.
   */
  private fun bindRow(statement: SupportSQLiteStatement, entity: Invitation_Room) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.eventID)
    // Stored as the enum constant's name, so renaming a RespondStatus constant makes
    // readInvitation's valueOf throw on rows written before.
    statement.bindString(3, entity.status.name)
    val _tmpUser = entity.user
    if (_tmpUser != null) {
      statement.bindLong(4, _tmpUser.id)
      statement.bindString(5, _tmpUser.firstName)
      statement.bindString(6, _tmpUser.lastName)
      if (_tmpUser.image == null) statement.bindNull(7) else statement.bindString(7, _tmpUser.image)
      // Stored as 1 or 0; readInvitation treats any non-zero value as true.
      statement.bindLong(8, if (_tmpUser.isDeleted) 1L else 0L)
    } else {
      // Sets all five invitee columns to NULL, the state readInvitation needs to read the user
      // back as null.
      for (_index in 4..8) statement.bindNull(_index)
    }
    val _tmpChat = entity.chat
    if (_tmpChat != null) {
      statement.bindLong(9, _tmpChat.id)
      statement.bindString(10, _tmpChat.name)
    } else {
      statement.bindNull(9)
      statement.bindNull(10)
    }
  }

  /**
   * Runs block synchronously on the calling thread inside a transaction and returns its result; if
   * block throws, the transaction is never marked successful and endTransaction rolls it back.
   */
  private fun <R> write(block: () -> R): R {
    // Lets Room reject this blocking call when it comes from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      return block().also { __db.setTransactionSuccessful() }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Coroutine counterpart of write: CoroutinesRoom.execute, with inTransaction set to true, runs
   * the block on Room's transaction executor and drops the block's result.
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

  /** A LiveData of [sql] (its ? bound to [args]) read by [map], renewed on each change of the table. */
  private fun <R> observe(sql: String, args: LongArray, map: (Cursor) -> R): LiveData<R> {
    // Acquires a pooled query with one slot per argument, for example two for the
    // event-and-invitee lookup; each Long is bound starting at slot 1.
    val _statement = RoomSQLiteQuery.acquire(sql, args.size)
    args.forEachIndexed { _index, _arg -> _statement.bindLong(_index + 1, _arg) }
    // The false argument means each re-run is not wrapped in a transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("INVITATIONS"), false, object : Callable<R?> {
      public override fun call(): R? {
        // The same bound statement serves every re-query, so it cannot be released after a single
        // run.
        val _cursor = query(__db, _statement, false, null)
        try {
          return map(_cursor)
        } finally {
          _cursor.close()
        }
      }

      // Returns the pooled statement only once the callable is garbage-collected, which happens
      // after Room's LiveData no longer holds it.
      protected fun finalize() {
        _statement.release()
      }
    }) as LiveData<R>
  }

  /**
   * Closes an IN list after the prefix; for example, a count of 3 appends "?,?,?)".
   */
  private fun inIds(prefix: String, count: Int): String {
    val _stringBuilder = newStringBuilder()
    _stringBuilder.append(prefix)
    appendPlaceholders(_stringBuilder, count)
    _stringBuilder.append(")")
    return _stringBuilder.toString()
  }

  /**
   * Reads only the first row and gives null for an empty result.
   */
  private fun readFirst(_cursor: Cursor): Invitation_Room? = if (_cursor.moveToFirst()) readInvitation(_cursor) else null

  // region BaseDao

  public override fun updateListNow(channels: Collection<Invitation_Room>) = write { __updateAdapterOfInvitation_Room.handleMultiple(channels); Unit }

  /**
   * Same update as updateListNow, but called from a coroutine; the changed-row count that
   * handleMultiple returns is discarded.
   */
  public override suspend fun updateList(channels: Collection<Invitation_Room>) = writeSuspend { __updateAdapterOfInvitation_Room.handleMultiple(channels) }

  /**
   * Inserts each entity, or updates it if its ID is already stored, all within one transaction.
   */
  public override suspend fun upsertList(channels: Collection<Invitation_Room>) = writeSuspend { __upsertionAdapterOfInvitation_Room.upsert(channels) }

  /**
   * Entities whose ID is already stored are skipped without an error.
   */
  public override suspend fun insertListIgnore(list: Collection<Invitation_Room>) = writeSuspend { __insertionAdapterOfInvitation_Room_IGNORE.insert(list) }

  /**
   * A stored row with the same ID is deleted and replaced by the new one.
   */
  public override suspend fun insertListReplace(list: Collection<Invitation_Room>) = writeSuspend { __insertionAdapterOfInvitation_Room_REPLACE.insert(list) }

  /**
   * Blocking version of insertListReplace that runs on the calling thread.
   */
  public override fun insertListReplaceNow(list: Collection<Invitation_Room>) = write { __insertionAdapterOfInvitation_Room_REPLACE.insert(list) }

  public override suspend fun upsertArray(array: Array<out Invitation_Room>) = writeSuspend { __upsertionAdapterOfInvitation_Room.upsert(array) }

  public override suspend fun insertArrayReplace(vararg data: Invitation_Room) = writeSuspend { __insertionAdapterOfInvitation_Room_REPLACE.insert(data) }

  public override fun updateArrayNow(vararg data: Invitation_Room) = write { __updateAdapterOfInvitation_Room.handleMultiple(data); Unit }

  public override suspend fun updateArray(vararg data: Invitation_Room) = writeSuspend { __updateAdapterOfInvitation_Room.handleMultiple(data) }

  public override fun insertArrayReplaceNow(vararg data: Invitation_Room) = write { __insertionAdapterOfInvitation_Room_REPLACE.insert(data) }

  public override suspend fun insertArrayIgnore(array: Array<out Invitation_Room>) = writeSuspend { __insertionAdapterOfInvitation_Room_IGNORE.insert(array) }

  /**
   * Deletes by ID only, and entities without a stored row are passed over.
   */
  public override suspend fun deleteArray(vararg data: Invitation_Room) = writeSuspend { __deletionAdapterOfInvitation_Room.handleMultiple(data) }

  public override suspend fun deleteList(list: Collection<Invitation_Room>) = writeSuspend { __deletionAdapterOfInvitation_Room.handleMultiple(list) }

  // endregion

  public override fun deleteByEventId(id: Long) {
    // Blocking call that removes every invitation of the event in one statement and one
    // transaction.
    write {
      // Compiles a new statement on each call rather than keeping a shared one.
      val _stmt = __db.compileStatement("DELETE FROM INVITATIONS WHERE EVENTID = ?")
      _stmt.bindLong(1, id)
      _stmt.executeUpdateDelete()
    }
  }

  public override fun observeAllInvitations(): LiveData<List<Invitation_Room>?> =
      observe("SELECT * FROM INVITATIONS", LongArray(0), ::readInvitations)

  public override fun observeInvitation(id: Long): LiveData<Invitation_Room?> =
      observe("SELECT * FROM INVITATIONS WHERE ID = ?", longArrayOf(id), ::readFirst)

  /**
   * Same query as observeInvitationsByIdArray; for example, ids 4 and 9 give "ID IN (?,?)" with 4
   * in slot 1 and 9 in slot 2.
   */
  public override fun observeInvitationsByIds(vararg ids: Long): LiveData<List<Invitation_Room>?> =
      observe(inIds("SELECT * FROM INVITATIONS WHERE ID IN (", ids.size), ids, ::readInvitations)

  /**
   * Placeholders are built for ids.size before binding, so slot i+1 holds ids[i], and the whole
   * delete runs in one transaction.
   */
  public override suspend fun deleteInvitationsByIds(ids: LongArray) = writeSuspend {
    val _stmt = __db.compileStatement(inIds("DELETE FROM INVITATIONS WHERE ID in (", ids.size))
    ids.forEachIndexed { _index, _item -> _stmt.bindLong(_index + 1, _item) }
    _stmt.executeUpdateDelete()
  }

  /**
   * The SQL names EVENTID first, so id goes to slot 1 and inviteeID to slot 2, the reverse of the
   * parameter order.
   */
  public override fun observeInvitationByEventAndInvitee(inviteeID: Long, id: Long): LiveData<Invitation_Room?> =
      observe("SELECT * FROM INVITATIONS WHERE EVENTID = ? AND invitee_userID = ?", longArrayOf(id, inviteeID), ::readFirst)

  public override fun observeInvitationsByEventId(id: Long): LiveData<List<Invitation_Room>?> =
      observe("SELECT * FROM INVITATIONS WHERE EVENTID = ?", longArrayOf(id), ::readInvitations)

  public override fun observeInvitationsByIdArray(vararg ids: Long): LiveData<List<Invitation_Room>?> =
      observe(inIds("SELECT * FROM INVITATIONS WHERE ID IN (", ids.size), ids, ::readInvitations)

  public companion object {
    /** The invitations of the rows of [_cursor] (EventDao_Impl reads an event's relation with it too). */
    @JvmStatic
    internal fun readInvitations(_cursor: Cursor): List<Invitation_Room> {
      // Sizes the list from the row count; moveToNext starts from the cursor's current position,
      // so a fresh cursor yields every row and an empty cursor gives an empty list.
      val _result = ArrayList<Invitation_Room>(_cursor.count)
      while (_cursor.moveToNext()) _result.add(readInvitation(_cursor))
      return _result
    }

    // Turns the row under the cursor into an invitation without moving the cursor.
    @JvmStatic
    internal fun readInvitation(_cursor: Cursor): Invitation_Room {
      // Looks up each column by name and throws if the query lacks that column, so the cursor must
      // come from SELECT * or a matching column list.
      fun index(name: String): Int = getColumnIndexOrThrow(_cursor, name)
      // The user is null only when all five invitee columns are NULL, which is the shape bindRow
      // writes for a missing user; a NULL image alone still yields a user without an image.
      val _user = if (_cursor.isNull(index("invitee_userID")) && _cursor.isNull(index("invitee_firstName")) &&
          _cursor.isNull(index("invitee_lastName")) && _cursor.isNull(index("invitee_image")) &&
          _cursor.isNull(index("invitee_isDeleted"))) null else UserLite(
          _cursor.getLong(index("invitee_userID")), _cursor.getString(index("invitee_firstName")),
          _cursor.getString(index("invitee_lastName")),
          if (_cursor.isNull(index("invitee_image"))) null else _cursor.getString(index("invitee_image")),
          _cursor.getInt(index("invitee_isDeleted")) != 0)
      // Applies the same rule to the chat, using its two channel columns.
      val _chat = if (_cursor.isNull(index("channel_channelID")) && _cursor.isNull(index("channel_name"))) null
          else ChatLite(_cursor.getLong(index("channel_channelID")), _cursor.getString(index("channel_name")))
      // valueOf throws for a status name that no RespondStatus constant carries.
      return Invitation_Room(_cursor.getLong(index("ID")), _cursor.getLong(index("EVENTID")),
          RespondStatus.valueOf(_cursor.getString(index("status"))), _user, _chat)
    }

    // Empty because every column is written as an enum name, long, string or 0/1, none of which
    // needs a type converter.
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
