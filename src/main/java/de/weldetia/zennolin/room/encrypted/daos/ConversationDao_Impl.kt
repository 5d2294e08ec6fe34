/*
 * Reads and writes Conversation_Room rows through Room. Writes are suspending calls that each run
 * in one transaction: upsert goes through the upsertion adapter, deleteAll through a shared DELETE
 * statement, and deleteConversations through a callable given the id set. getAll returns a Flow
 * that re-runs its query whenever the Conversations table changes. readConversation builds every
 * row read, turning stored text and numbers back into lists, dates, keys and statuses with one
 * RoomConverters instance.
 */
package de.weldetia.zennolin.room.encrypted.daos

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.Int
import kotlin.Long
import kotlin.String
import kotlin.Unit
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.collections.Set
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [ConversationDao] for the Conversations table; the row is written by
 * the adapter pieces (ConversationInsertionAdapter, ConversationUpsertUpdateAdapter) and read in
 * [readConversation].
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ConversationDao_Impl(
  internal val database: RoomDatabase,
) : ConversationDao {
  internal val __converters: RoomConverters = RoomConverters()

  /**
   * Room's upsertion adapter first tries the insert and, when that fails on a unique constraint,
   * runs the update for the same entity instead.
   */
  private val __upsertionAdapterOfConversation_Room: EntityUpsertionAdapter<Conversation_Room> =
      EntityUpsertionAdapter<Conversation_Room>(ConversationInsertionAdapter(database, this),
      ConversationUpsertUpdateAdapter(database, this))

  /**
   * Compiled once and reused: acquire hands out the statement and release returns it, so every
   * acquire must be paired with a release.
   */
  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM Conversations"
  }

  public override suspend fun upsert(vararg conversations: Conversation_Room): Unit =
      CoroutinesRoom.execute(database, true, object : Callable<Unit> {
    // The whole vararg is written inside one transaction, and it is marked successful only after
    // every row is written, so a failure on any row rolls back the rows before it.
    public override fun call() {
      database.beginTransaction()
      try {
        __upsertionAdapterOfConversation_Room.upsert(conversations)
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    }
  })

  public override suspend fun deleteConversations(ids: Set<Long>): Unit =
      CoroutinesRoom.execute(database, true, DeleteConversationsByIdsCallable(ids, this))

  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(database, true,
      object : Callable<Unit> {
    public override fun call() {
      // The statement is acquired before the transaction starts and released in the outer finally,
      // so it returns to the shared pool even when the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
      try {
        database.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAll.release(_stmt)
      }
    }
  })

  public override fun getAll(): Flow<List<Conversation_Room>> {
    val _sql: String = "SELECT * FROM Conversations"
    // Acquired once per getAll call with no arguments; the same query object serves every re-run
    // of the flow and is released only in finalize.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // false means the read runs outside a transaction; the flow re-queries whenever Room marks the
    // Conversations table as changed.
    return CoroutinesRoom.createFlow(database, false, arrayOf("Conversations"), object :
        Callable<List<Conversation_Room>> {
      public override fun call(): List<Conversation_Room> {
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
          // Presized to the cursor's row count; an empty table yields an empty list, not null.
          val _result: MutableList<Conversation_Room> = ArrayList<Conversation_Room>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            _result.add(readConversation(_cursor))
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Runs when the callable is garbage collected, which returns the query to Room's pool once
      // no flow holds it.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Each column is looked up by name, so the column order of SELECT * doesn't matter, but a
   * missing column throws IllegalArgumentException. Columns read through the local helpers may be
   * NULL and give null, while those read straight from the cursor are taken as non-null. For
   * stored integer flags, bool gives null for NULL, false for 0 and true for any other value, so 2
   * reads as true.
   */
  private fun readConversation(_cursor: Cursor): Conversation_Room {
    fun index(name: String): Int = getColumnIndexOrThrow(_cursor, name)
    fun string(name: String): String? = index(name).let { if (_cursor.isNull(it)) null else _cursor.getString(it) }
    fun long(name: String): Long? = index(name).let { if (_cursor.isNull(it)) null else _cursor.getLong(it) }
    fun bool(name: String): Boolean? = long(name)?.let { it != 0L }
    // Column names differ from the properties they fill (unread fills status, keyRequested fills
    // lastModified), so a change on either side must keep this mapping.
    return Conversation_Room(
        chatId = _cursor.getLong(index("conversation_id")),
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
        created = __converters.longToApiDate(long("created"))
    )
  }

  /**
   * Reports no converter classes for Room to supply; the converters this class uses are built in
   * its constructor.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
