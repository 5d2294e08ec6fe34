/*
 * Stores and reads UserPublicKey rows in the `UserPublicKey` table of a Room database, where
 * update and delete match rows on userID together with type. The constructor builds one shared set
 * of statement adapters (insert-or-replace, insert-or-ignore, delete, update, upsert and two
 * reusable delete statements) that every DAO method below draws on. Each write runs inside a
 * transaction that is begun, marked successful and ended in a finally block, so an exception rolls
 * back the whole batch. Suspend writes go through CoroutinesRoom.execute, blocking reads first
 * assert they are not on a context inherited from a suspending transaction, and the two observe
 * methods return Flows that rerun their query whenever the table is invalidated. KeyPairType and
 * KeyFormat are stored as name strings through private format and parse helpers, and reading an
 * unrecognised string throws.
 */
package de.weldetia.zennolin.users.db.dao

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
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Implements UserPublicKeyDao on top of the given RoomDatabase; all adapters are created once in
 * init and reused for the life of the instance, so callers should share one instance per database
 * rather than build new ones.
 */
@Suppress("UNCHECKED_CAST")
class UserPublicKeyDao_Impl(
    __db: RoomDatabase
) : UserPublicKeyDao {
    /**
     * Database that every adapter, shared statement and query in this class is bound to; also used
     * directly to begin, mark and end the transactions around each write.
     */
    private val __db: RoomDatabase

    /**
     * Insert adapter with REPLACE conflict handling: a row that collides on a key or unique
     * constraint is deleted and the new one inserted. Used by insertAll, insertAllVarargs and both
     * insertOrReplace methods.
     */
    private val __insertAdapterOfUserPublicKey: EntityInsertionAdapter<UserPublicKey>

    /**
     * Insert adapter with IGNORE conflict handling: a colliding item is skipped without error
     * while the rest of the batch is still inserted. Used only by the two insertIgnore methods.
     */
    private val __insertAdapterOfUserPublicKey_1: EntityInsertionAdapter<UserPublicKey>

    /**
     * Delete adapter that matches on userID and type only, so the other fields of the passed
     * entity play no part in which row is removed.
     */
    private val __deleteAdapterOfUserPublicKey: EntityDeletionOrUpdateAdapter<UserPublicKey>

    /**
     * Update adapter with ABORT conflict handling, shared by updateAll, updateAllVarargs,
     * updateAllArraySuspend and updateAllSuspend.
     */
    private val __updateAdapterOfUserPublicKey: EntityDeletionOrUpdateAdapter<UserPublicKey>

    /**
     * Reusable compiled statement that deletes every row of one user, whatever its type; acquired
     * and released inside deleteByUserIdSuspend.
     */
    private val __preparedStmtOfDeleteByUserIdSuspend: SharedSQLiteStatement

    /**
     * Reusable compiled statement that deletes the single row for one user and one key-pair type;
     * acquired and released inside deleteByUserIdAndTypeSuspend.
     */
    private val __preparedStmtOfDeleteByUserIdAndTypeSuspend: SharedSQLiteStatement

    /**
     * Upsert adapter combining a plain INSERT with an UPDATE; Room runs the insert first and falls
     * back to the update for an entity whose insert fails on a unique or primary-key conflict.
     */
    private val __upsertAdapterOfUserPublicKey: EntityUpsertionAdapter<UserPublicKey>
    /**
     * __db must be assigned before the adapters are built, because each adapter is constructed
     * against that same database.
     */
    init {
        this.__db = __db
        this.__insertAdapterOfUserPublicKey = object : EntityInsertionAdapter<UserPublicKey>(__db) {
            // The column order in this list fixes the bind positions used below: 1 userID, 2 type,
            // 3 publicKey, 4 keyFormat, 5 signature, 6 serverSignature.
            protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `UserPublicKey` (`userID`,`type`,`publicKey`,`keyFormat`,`signature`,`serverSignature`) VALUES (?,?,?,?,?,?)"

            // Binds one entity to the six placeholders. Enums are stored by name, and nullable
            // signatures become SQL NULL; for example userID 7, type SIGNING, keyFormat PEM and no
            // signatures binds 7, "SIGNING", the key text, "PEM", NULL, NULL.
            protected override fun bind(statement: SupportSQLiteStatement, entity: UserPublicKey) {
                statement.bindLong(1, entity.userID)
                statement.bindString(2, formatKeyPairTypeFor(entity.type))
                statement.bindString(3, entity.publicKey)
                statement.bindString(4, formatKeyFormatFor(entity.keyFormat))
                // The property is read once into a local so that the null check and the bind both
                // see the same value and the non-null branch can use it as a String.
                val _tmpSignature: String? = entity.signature
                if (_tmpSignature == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmpSignature)
                }
                val _tmpServerSignature: String? = entity.serverSignature
                if (_tmpServerSignature == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, _tmpServerSignature)
                }
            }
        }
        this.__insertAdapterOfUserPublicKey_1 = object :
                EntityInsertionAdapter<UserPublicKey>(__db) {
            protected override fun createQuery(): String =
                    "INSERT OR IGNORE INTO `UserPublicKey` (`userID`,`type`,`publicKey`,`keyFormat`,`signature`,`serverSignature`) VALUES (?,?,?,?,?,?)"

            // Binding is identical to the REPLACE adapter; only the conflict clause in the SQL
            // differs, so a change to the columns has to be made in both.
            protected override fun bind(statement: SupportSQLiteStatement, entity: UserPublicKey) {
                statement.bindLong(1, entity.userID)
                statement.bindString(2, formatKeyPairTypeFor(entity.type))
                statement.bindString(3, entity.publicKey)
                statement.bindString(4, formatKeyFormatFor(entity.keyFormat))
                val _tmpSignature: String? = entity.signature
                if (_tmpSignature == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmpSignature)
                }
                val _tmpServerSignature: String? = entity.serverSignature
                if (_tmpServerSignature == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, _tmpServerSignature)
                }
            }
        }
        this.__deleteAdapterOfUserPublicKey = object :
                EntityDeletionOrUpdateAdapter<UserPublicKey>(__db) {
            protected override fun createQuery(): String =
                    "DELETE FROM `UserPublicKey` WHERE `userID` = ? AND `type` = ?"

            // Only the two key columns are bound, matching the WHERE clause; publicKey, keyFormat
            // and the signatures of the passed entity are not read.
            protected override fun bind(statement: SupportSQLiteStatement, entity: UserPublicKey) {
                statement.bindLong(1, entity.userID)
                statement.bindString(2, formatKeyPairTypeFor(entity.type))
            }
        }
        this.__updateAdapterOfUserPublicKey = object :
                EntityDeletionOrUpdateAdapter<UserPublicKey>(__db) {
            // OR ABORT makes a constraint violation fail the statement with an exception, which
            // escapes handleMultiple and leaves the caller's transaction unmarked so it rolls
            // back.
            protected override fun createQuery(): String =
                    "UPDATE OR ABORT `UserPublicKey` SET `userID` = ?,`type` = ?,`publicKey` = ?,`keyFormat` = ?,`signature` = ?,`serverSignature` = ? WHERE `userID` = ? AND `type` = ?"

            // Positions 1–6 carry the new values and 7–8 the key from the same entity, so the row
            // is found by its current userID and type and those two columns are rewritten with
            // equal values; a row's key cannot be changed through this adapter.
            protected override fun bind(statement: SupportSQLiteStatement, entity: UserPublicKey) {
                statement.bindLong(1, entity.userID)
                statement.bindString(2, formatKeyPairTypeFor(entity.type))
                statement.bindString(3, entity.publicKey)
                statement.bindString(4, formatKeyFormatFor(entity.keyFormat))
                val _tmpSignature: String? = entity.signature
                if (_tmpSignature == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmpSignature)
                }
                val _tmpServerSignature: String? = entity.serverSignature
                if (_tmpServerSignature == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, _tmpServerSignature)
                }
                statement.bindLong(7, entity.userID)
                statement.bindString(8, formatKeyPairTypeFor(entity.type))
            }
        }
        // SharedSQLiteStatement compiles its SQL once and hands out the same statement on acquire;
        // every acquire must be paired with release, or later callers receive a freshly compiled
        // copy instead of the shared one.
        this.__preparedStmtOfDeleteByUserIdSuspend = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM UserPublicKey WHERE userID = ?"
                return _query
            }
        }
        this.__preparedStmtOfDeleteByUserIdAndTypeSuspend = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM UserPublicKey WHERE userID = ? AND type = ?"
                return _query
            }
        }
        // The two halves below must keep the same column list and key binding, because the update
        // is applied to exactly the entity whose insert was rejected.
        this.__upsertAdapterOfUserPublicKey = EntityUpsertionAdapter<UserPublicKey>(
                    object : EntityInsertionAdapter<UserPublicKey>(__db) {
                // No conflict clause here on purpose: a duplicate key has to raise a constraint
                // exception so the upsert adapter can detect it and switch to the update.
                protected override fun createQuery(): String =
                        "INSERT INTO `UserPublicKey` (`userID`,`type`,`publicKey`,`keyFormat`,`signature`,`serverSignature`) VALUES (?,?,?,?,?,?)"

                protected override fun bind(statement: SupportSQLiteStatement,
                        entity: UserPublicKey) {
                    statement.bindLong(1, entity.userID)
                    statement.bindString(2, formatKeyPairTypeFor(entity.type))
                    statement.bindString(3, entity.publicKey)
                    statement.bindString(4, formatKeyFormatFor(entity.keyFormat))
                    val _tmpSignature: String? = entity.signature
                    if (_tmpSignature == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindString(5, _tmpSignature)
                    }
                    val _tmpServerSignature: String? = entity.serverSignature
                    if (_tmpServerSignature == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindString(6, _tmpServerSignature)
                    }
                }
            },
                    object : EntityDeletionOrUpdateAdapter<UserPublicKey>(__db) {
                // Plain UPDATE matched on userID and type, reached only for entities whose insert
                // above failed on a key conflict.
                protected override fun createQuery(): String =
                        "UPDATE `UserPublicKey` SET `userID` = ?,`type` = ?,`publicKey` = ?,`keyFormat` = ?,`signature` = ?,`serverSignature` = ? WHERE `userID` = ? AND `type` = ?"

                protected override fun bind(statement: SupportSQLiteStatement,
                        entity: UserPublicKey) {
                    statement.bindLong(1, entity.userID)
                    statement.bindString(2, formatKeyPairTypeFor(entity.type))
                    statement.bindString(3, entity.publicKey)
                    statement.bindString(4, formatKeyFormatFor(entity.keyFormat))
                    val _tmpSignature: String? = entity.signature
                    if (_tmpSignature == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindString(5, _tmpSignature)
                    }
                    val _tmpServerSignature: String? = entity.serverSignature
                    if (_tmpServerSignature == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindString(6, _tmpServerSignature)
                    }
                    // The WHERE key comes from the same entity as the new values, so the update
                    // targets the row that blocked the insert.
                    statement.bindLong(7, entity.userID)
                    statement.bindString(8, formatKeyPairTypeFor(entity.type))
                }
            })
    }

    /**
     * Inserts every item, skipping those that collide with an existing row. The true flag makes
     * CoroutinesRoom run the block as a transaction-bound write off the calling coroutine; an
     * empty collection commits a transaction that changes nothing.
     */
    public override suspend fun insertIgnoreAllSuspend(items: Collection<UserPublicKey>): Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                __db.beginTransaction()
                try {
                    // The insertion adapter runs the one prepared INSERT OR IGNORE once per item
                    // inside the open transaction.
                    __insertAdapterOfUserPublicKey_1.insert(items)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Inserts every item, replacing any existing row with the same key, as one transaction on
     * Room's coroutine path.
     */
    public override suspend fun insertOrReplaceAllSuspend(items: Collection<UserPublicKey>): Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                __db.beginTransaction()
                try {
                    __insertAdapterOfUserPublicKey.insert(items)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Blocking form of the batch update, run on the calling thread; rows whose userID and type
     * match no stored row are left untouched and raise no error.
     */
    public override fun updateAll(items: Collection<UserPublicKey>) {
        // Throws when this blocking call is made on a context inherited from a suspending Room
        // transaction, rather than letting it run outside that transaction.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // handleMultiple returns the number of rows changed, which is discarded here, so
            // callers cannot tell how many items actually matched.
            __updateAdapterOfUserPublicKey.handleMultiple(items)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Removes all stored keys of one user, one row per type, inside a single transaction.
     */
    public override suspend fun deleteByUserIdSuspend(userId: Long): Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                // The statement is acquired and bound before the try blocks; the outer finally
                // returns it to the shared slot even when the delete or the transaction fails.
                val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByUserIdSuspend.acquire()
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, userId)
                try {
                    __db.beginTransaction()
                    try {
                        // The count of deleted rows is discarded; a user with no keys is not an
                        // error.
                        _stmt.executeUpdateDelete()
                        __db.setTransactionSuccessful()
                    } finally {
                        __db.endTransaction()
                    }
                } finally {
                    __preparedStmtOfDeleteByUserIdSuspend.release(_stmt)
                }
            }
        })
    }

    /**
     * Runs the query synchronously on the caller's thread and returns every row of the user, one
     * per stored type, or an empty list when there are none.
     */
    public override fun getByUserId(userId: Long): List<UserPublicKey> {
        val _sql: String = "SELECT * FROM UserPublicKey WHERE userID = ?"
        // Takes a pooled query object sized for one argument; it must be released in finally so it
        // can return to the pool.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, userId)
        __db.assertNotSuspendingTransaction()
        // No cancellation signal is passed, so the query cannot be interrupted once started.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Column indices are resolved by name once per query rather than per row; a missing
            // column throws before any row is read.
            val _cursorIndexOfUserID: Int = getColumnIndexOrThrow(_cursor, "userID")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfPublicKey: Int = getColumnIndexOrThrow(_cursor, "publicKey")
            val _cursorIndexOfKeyFormat: Int = getColumnIndexOrThrow(_cursor, "keyFormat")
            val _cursorIndexOfSignature: Int = getColumnIndexOrThrow(_cursor, "signature")
            val _cursorIndexOfServerSignature: Int = getColumnIndexOrThrow(_cursor, "serverSignature")
            // The list is presized from the cursor's row count to avoid regrowing while rows are
            // added.
            val _result: MutableList<UserPublicKey> = ArrayList<UserPublicKey>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: UserPublicKey
                val _tmpUserID: Long
                _tmpUserID = _cursor.getLong(_cursorIndexOfUserID)
                val _tmpType: KeyPairType
                val _tmp: String
                // The stored type string is parsed back into the enum; an unrecognised value
                // throws IllegalArgumentException, and the finally block still closes the cursor
                // and releases the query.
                _tmp = _cursor.getString(_cursorIndexOfType)
                _tmpType = parseKeyPairTypeFor(_tmp)
                val _tmpPublicKey: String
                _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey)
                val _tmpKeyFormat: KeyFormat
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfKeyFormat)
                _tmpKeyFormat = parseKeyFormatFor(_tmp_1)
                val _tmpSignature: String?
                if (_cursor.isNull(_cursorIndexOfSignature)) {
                    _tmpSignature = null
                } else {
                    _tmpSignature = _cursor.getString(_cursorIndexOfSignature)
                }
                val _tmpServerSignature: String?
                if (_cursor.isNull(_cursorIndexOfServerSignature)) {
                    _tmpServerSignature = null
                } else {
                    _tmpServerSignature = _cursor.getString(_cursorIndexOfServerSignature)
                }
                _item = UserPublicKey(_tmpUserID,_tmpType,_tmpPublicKey,_tmpKeyFormat,_tmpSignature,_tmpServerSignature)
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed before the pooled query is released, on both the normal and the
            // exception path.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Blocking insert with REPLACE semantics, so re-inserting a key of the same user and type
     * overwrites the stored row.
     */
    public override fun insertAll(items: Collection<UserPublicKey>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertAdapterOfUserPublicKey.insert(items)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns a Flow that emits the first row found for the user and emits again whenever the
     * table changes; a user with no rows gives null, and a user holding several types still yields
     * only one row per emission.
     */
    public override fun observeByUserId(userId: Long): Flow<UserPublicKey?> {
        val _sql: String = "SELECT * FROM UserPublicKey WHERE userID = ?"
        // The statement is bound once here and kept for the whole life of the Flow; it is released
        // only in finalize when the Callable is collected, not when collection of the Flow stops.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, userId)
        // The false flag runs each query outside a transaction; the table name array is what
        // Room's invalidation tracker watches to trigger re-emission.
        return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("UserPublicKey"), object :
                Callable<UserPublicKey?> {
            protected fun finalize() {
                _statement.release()
            }

            public override fun call(): UserPublicKey? {
                // Every emission opens a fresh cursor from the long-lived statement and closes it
                // in finally, so cursors do not outlive a single emission.
                val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfUserID: Int = getColumnIndexOrThrow(_cursor, "userID")
                    val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                    val _cursorIndexOfPublicKey: Int = getColumnIndexOrThrow(_cursor, "publicKey")
                    val _cursorIndexOfKeyFormat: Int = getColumnIndexOrThrow(_cursor, "keyFormat")
                    val _cursorIndexOfSignature: Int = getColumnIndexOrThrow(_cursor, "signature")
                    val _cursorIndexOfServerSignature: Int =
                            getColumnIndexOrThrow(_cursor, "serverSignature")
                    val _result: UserPublicKey?
                    if (_cursor.moveToFirst()) {
                        val _tmpUserID: Long
                        _tmpUserID = _cursor.getLong(_cursorIndexOfUserID)
                        val _tmpType: KeyPairType
                        val _tmp: String
                        _tmp = _cursor.getString(_cursorIndexOfType)
                        _tmpType = parseKeyPairTypeFor(_tmp)
                        val _tmpPublicKey: String
                        _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey)
                        val _tmpKeyFormat: KeyFormat
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfKeyFormat)
                        _tmpKeyFormat = parseKeyFormatFor(_tmp_1)
                        val _tmpSignature: String?
                        if (_cursor.isNull(_cursorIndexOfSignature)) {
                            _tmpSignature = null
                        } else {
                            _tmpSignature = _cursor.getString(_cursorIndexOfSignature)
                        }
                        val _tmpServerSignature: String?
                        if (_cursor.isNull(_cursorIndexOfServerSignature)) {
                            _tmpServerSignature = null
                        } else {
                            _tmpServerSignature = _cursor.getString(_cursorIndexOfServerSignature)
                        }
                        _result = UserPublicKey(_tmpUserID,_tmpType,_tmpPublicKey,_tmpKeyFormat,_tmpSignature,_tmpServerSignature)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }
        })
    }

    /**
     * Writes each item as an insert, or as an update when its key already exists, all in one
     * transaction; unlike REPLACE, an existing row is updated in place rather than deleted and
     * inserted again.
     */
    public override suspend fun upsertAllSuspend(items: Collection<UserPublicKey>): Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                __db.beginTransaction()
                try {
                    __upsertAdapterOfUserPublicKey.upsert(items)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Flow over the whole table that re-emits the complete list on every change to it; an empty
     * table emits an empty list, not null.
     */
    public override fun observeAll(): Flow<List<UserPublicKey>> {
        val _sql: String = "SELECT * FROM UserPublicKey"
        // Zero bind arguments; as in observeByUserId the query object lives as long as the
        // Callable and is released in finalize.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("UserPublicKey"), object :
                Callable<List<UserPublicKey>> {
            protected fun finalize() {
                _statement.release()
            }

            // Each call reads the entire table again; nothing is carried over between emissions.
            public override fun call(): List<UserPublicKey> {
                val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfUserID: Int = getColumnIndexOrThrow(_cursor, "userID")
                    val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                    val _cursorIndexOfPublicKey: Int = getColumnIndexOrThrow(_cursor, "publicKey")
                    val _cursorIndexOfKeyFormat: Int = getColumnIndexOrThrow(_cursor, "keyFormat")
                    val _cursorIndexOfSignature: Int = getColumnIndexOrThrow(_cursor, "signature")
                    val _cursorIndexOfServerSignature: Int =
                            getColumnIndexOrThrow(_cursor, "serverSignature")
                    // Presized from the cursor count, as in the blocking list queries.
                    val _result: MutableList<UserPublicKey> = ArrayList<UserPublicKey>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: UserPublicKey
                        val _tmpUserID: Long
                        _tmpUserID = _cursor.getLong(_cursorIndexOfUserID)
                        val _tmpType: KeyPairType
                        val _tmp: String
                        _tmp = _cursor.getString(_cursorIndexOfType)
                        _tmpType = parseKeyPairTypeFor(_tmp)
                        val _tmpPublicKey: String
                        _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey)
                        val _tmpKeyFormat: KeyFormat
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfKeyFormat)
                        _tmpKeyFormat = parseKeyFormatFor(_tmp_1)
                        val _tmpSignature: String?
                        if (_cursor.isNull(_cursorIndexOfSignature)) {
                            _tmpSignature = null
                        } else {
                            _tmpSignature = _cursor.getString(_cursorIndexOfSignature)
                        }
                        val _tmpServerSignature: String?
                        if (_cursor.isNull(_cursorIndexOfServerSignature)) {
                            _tmpServerSignature = null
                        } else {
                            _tmpServerSignature = _cursor.getString(_cursorIndexOfServerSignature)
                        }
                        _item = UserPublicKey(_tmpUserID,_tmpType,_tmpPublicKey,_tmpKeyFormat,_tmpSignature,_tmpServerSignature)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }
        })
    }

    /**
     * Array form of deleteAllSuspend; rows are matched by userID and type, and items with no
     * stored row are skipped silently.
     */
    public override suspend fun deleteAllArraySuspend(items: Array<out UserPublicKey>): Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                __db.beginTransaction()
                try {
                    __deleteAdapterOfUserPublicKey.handleMultiple(items)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Array form of insertIgnoreAllSuspend; items whose key already exists are skipped.
     */
    public override suspend fun insertIgnoreAllArraySuspend(items: Array<out UserPublicKey>): Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                __db.beginTransaction()
                try {
                    __insertAdapterOfUserPublicKey_1.insert(items)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Array form of insertOrReplaceAllSuspend; existing rows with the same key are replaced.
     */
    public override suspend fun insertOrReplaceAllArraySuspend(items: Array<out UserPublicKey>):
            Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                __db.beginTransaction()
                try {
                    __insertAdapterOfUserPublicKey.insert(items)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Blocking vararg insert with REPLACE semantics, using the same adapter and transaction
     * pattern as insertAll.
     */
    public override fun insertAllVarargs(vararg items: UserPublicKey) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertAdapterOfUserPublicKey.insert(items)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Array form of updateAllSuspend; all items are updated in one transaction and the
     * affected-row count is discarded.
     */
    public override suspend fun updateAllArraySuspend(items: Array<out UserPublicKey>): Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                __db.beginTransaction()
                try {
                    __updateAdapterOfUserPublicKey.handleMultiple(items)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Blocking vararg update with the same ABORT behaviour and key matching as updateAll.
     */
    public override fun updateAllVarargs(vararg items: UserPublicKey) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __updateAdapterOfUserPublicKey.handleMultiple(items)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns the rows of every user in the set, with all their types. One placeholder is added
     * per id: three ids give "IN (?,?,?)" bound to positions 1 to 3. An empty set appends no
     * placeholders, leaving "IN ()", which SQLite accepts and which matches nothing, so the result
     * is an empty list.
     */
    public override fun getByUserIds(userIds: Set<Long>): List<UserPublicKey> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM UserPublicKey WHERE userID IN (")
        val _inputSize: Int = userIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The argument count is the fixed arguments (none here) plus one per id, and must equal
        // the number of placeholders appended above.
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        // Ids are bound in the set's iteration order; the order affects only binding, not which
        // rows match.
        for (_item: Long in userIds) {
            _statement.bindLong(_argIndex, _item)
            _argIndex++
        }
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfUserID: Int = getColumnIndexOrThrow(_cursor, "userID")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfPublicKey: Int = getColumnIndexOrThrow(_cursor, "publicKey")
            val _cursorIndexOfKeyFormat: Int = getColumnIndexOrThrow(_cursor, "keyFormat")
            val _cursorIndexOfSignature: Int = getColumnIndexOrThrow(_cursor, "signature")
            val _cursorIndexOfServerSignature: Int = getColumnIndexOrThrow(_cursor, "serverSignature")
            val _result: MutableList<UserPublicKey> = ArrayList<UserPublicKey>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                // Named _item_1 because _item is already taken by the loop variable over userIds
                // above.
                val _item_1: UserPublicKey
                val _tmpUserID: Long
                _tmpUserID = _cursor.getLong(_cursorIndexOfUserID)
                val _tmpType: KeyPairType
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfType)
                _tmpType = parseKeyPairTypeFor(_tmp)
                val _tmpPublicKey: String
                _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey)
                val _tmpKeyFormat: KeyFormat
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfKeyFormat)
                _tmpKeyFormat = parseKeyFormatFor(_tmp_1)
                val _tmpSignature: String?
                if (_cursor.isNull(_cursorIndexOfSignature)) {
                    _tmpSignature = null
                } else {
                    _tmpSignature = _cursor.getString(_cursorIndexOfSignature)
                }
                val _tmpServerSignature: String?
                if (_cursor.isNull(_cursorIndexOfServerSignature)) {
                    _tmpServerSignature = null
                } else {
                    _tmpServerSignature = _cursor.getString(_cursorIndexOfServerSignature)
                }
                _item_1 = UserPublicKey(_tmpUserID,_tmpType,_tmpPublicKey,_tmpKeyFormat,_tmpSignature,_tmpServerSignature)
                _result.add(_item_1)
            }
            // Rows come back in the order SQLite returns them; no ORDER BY is applied.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Array form of upsertAllSuspend, with the same insert-then-update behaviour per item.
     */
    public override suspend fun upsertAllArraySuspend(items: Array<out UserPublicKey>): Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                __db.beginTransaction()
                try {
                    __upsertAdapterOfUserPublicKey.upsert(items)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Returns rows whose user is in the set and whose type equals the given one. Two ids with
     * ENCRYPTION give "IN (?,?) AND type = ?", binding the ids to positions 1 and 2 and
     * "ENCRYPTION" to position 3.
     */
    public override fun getByUserIdsAndType(userIds: Set<Long>, type: KeyPairType):
            List<UserPublicKey> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM UserPublicKey WHERE userID IN (")
        val _inputSize: Int = userIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") AND type = ")
        _stringBuilder.append("?")
        val _sql: String = _stringBuilder.toString()
        // One extra slot is reserved for the type parameter after the id placeholders.
        val _argCount: Int = 1 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: Long in userIds) {
            _statement.bindLong(_argIndex, _item)
            _argIndex++
        }
        // The type always binds after the last id; the index is set explicitly instead of relying
        // on where the loop stopped.
        _argIndex = 1 + _inputSize
        _statement.bindString(_argIndex, formatKeyPairTypeFor(type))
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfUserID: Int = getColumnIndexOrThrow(_cursor, "userID")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfPublicKey: Int = getColumnIndexOrThrow(_cursor, "publicKey")
            val _cursorIndexOfKeyFormat: Int = getColumnIndexOrThrow(_cursor, "keyFormat")
            val _cursorIndexOfSignature: Int = getColumnIndexOrThrow(_cursor, "signature")
            val _cursorIndexOfServerSignature: Int = getColumnIndexOrThrow(_cursor, "serverSignature")
            val _result: MutableList<UserPublicKey> = ArrayList<UserPublicKey>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item_1: UserPublicKey
                val _tmpUserID: Long
                _tmpUserID = _cursor.getLong(_cursorIndexOfUserID)
                val _tmpType: KeyPairType
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfType)
                _tmpType = parseKeyPairTypeFor(_tmp)
                val _tmpPublicKey: String
                _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey)
                val _tmpKeyFormat: KeyFormat
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfKeyFormat)
                _tmpKeyFormat = parseKeyFormatFor(_tmp_1)
                val _tmpSignature: String?
                if (_cursor.isNull(_cursorIndexOfSignature)) {
                    _tmpSignature = null
                } else {
                    _tmpSignature = _cursor.getString(_cursorIndexOfSignature)
                }
                val _tmpServerSignature: String?
                if (_cursor.isNull(_cursorIndexOfServerSignature)) {
                    _tmpServerSignature = null
                } else {
                    _tmpServerSignature = _cursor.getString(_cursorIndexOfServerSignature)
                }
                _item_1 = UserPublicKey(_tmpUserID,_tmpType,_tmpPublicKey,_tmpKeyFormat,_tmpSignature,_tmpServerSignature)
                _result.add(_item_1)
            }
            // As with getByUserIds, an empty id set gives an empty list.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Suspend batch update; items with no matching row change nothing, and a constraint failure
     * aborts and rolls back the whole batch.
     */
    public override suspend fun updateAllSuspend(items: Collection<UserPublicKey>): Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                __db.beginTransaction()
                try {
                    __updateAdapterOfUserPublicKey.handleMultiple(items)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Removes only the one row of the given user and type, leaving that user's other key types in
     * place.
     */
    public override suspend fun deleteByUserIdAndTypeSuspend(userId: Long, type: KeyPairType):
            Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                val _stmt: SupportSQLiteStatement =
                        __preparedStmtOfDeleteByUserIdAndTypeSuspend.acquire()
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, userId)
                _argIndex = 2
                // The type is bound as its stored name string, so it has to go through the same
                // format helper used when the row was written.
                _stmt.bindString(_argIndex, formatKeyPairTypeFor(type))
                try {
                    __db.beginTransaction()
                    try {
                        _stmt.executeUpdateDelete()
                        __db.setTransactionSuccessful()
                    } finally {
                        __db.endTransaction()
                    }
                } finally {
                    // Released in the outer finally so the shared statement comes back even when
                    // the transaction throws.
                    __preparedStmtOfDeleteByUserIdAndTypeSuspend.release(_stmt)
                }
            }
        })
    }

    /**
     * Deletes by each item's userID and type within one transaction; the remaining fields of the
     * items are ignored.
     */
    public override suspend fun deleteAllSuspend(items: Collection<UserPublicKey>): Unit  {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                __db.beginTransaction()
                try {
                    __deleteAdapterOfUserPublicKey.handleMultiple(items)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Blocking lookup of one user's key of one type; returns the first matching row or null when
     * there is none.
     */
    public override fun getByUserIdAndType(userId: Long, type: KeyPairType): UserPublicKey? {
        val _sql: String = "SELECT * FROM UserPublicKey WHERE userID = ? AND type = ?"
        // Two bind slots: position 1 for userID and position 2 for the type name.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, userId)
        _argIndex = 2
        _statement.bindString(_argIndex, formatKeyPairTypeFor(type))
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfUserID: Int = getColumnIndexOrThrow(_cursor, "userID")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfPublicKey: Int = getColumnIndexOrThrow(_cursor, "publicKey")
            val _cursorIndexOfKeyFormat: Int = getColumnIndexOrThrow(_cursor, "keyFormat")
            val _cursorIndexOfSignature: Int = getColumnIndexOrThrow(_cursor, "signature")
            val _cursorIndexOfServerSignature: Int =
                    getColumnIndexOrThrow(_cursor, "serverSignature")
            val _result: UserPublicKey?
            if (_cursor.moveToFirst()) {
                val _tmpUserID: Long
                _tmpUserID = _cursor.getLong(_cursorIndexOfUserID)
                val _tmpType: KeyPairType
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfType)
                _tmpType = parseKeyPairTypeFor(_tmp)
                val _tmpPublicKey: String
                _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey)
                val _tmpKeyFormat: KeyFormat
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfKeyFormat)
                _tmpKeyFormat = parseKeyFormatFor(_tmp_1)
                val _tmpSignature: String?
                if (_cursor.isNull(_cursorIndexOfSignature)) {
                    _tmpSignature = null
                } else {
                    _tmpSignature = _cursor.getString(_cursorIndexOfSignature)
                }
                val _tmpServerSignature: String?
                if (_cursor.isNull(_cursorIndexOfServerSignature)) {
                    _tmpServerSignature = null
                } else {
                    _tmpServerSignature = _cursor.getString(_cursorIndexOfServerSignature)
                }
                _result = UserPublicKey(_tmpUserID,_tmpType,_tmpPublicKey,_tmpKeyFormat,_tmpSignature,_tmpServerSignature)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Maps the enum to the string stored in the keyFormat column. The when is exhaustive with no
     * else, so adding a KeyFormat constant stops this from compiling until it is mapped here and
     * in parseKeyFormatFor.
     */
    private fun formatKeyFormatFor(type: KeyFormat): String {
        return when (type) {
            KeyFormat.PEM -> "PEM"
            KeyFormat.JWK -> "JWK"
            KeyFormat.SHORT -> "SHORT"
            KeyFormat.UNKNOWN -> "UNKNOWN"
        }
    }

    /**
     * Inverse of formatKeyFormatFor; the match is exact and case-sensitive, and null or any other
     * string throws IllegalArgumentException, which ends the read that hit it.
     */
    private fun parseKeyFormatFor(name: String?): KeyFormat {
        return when (name) {
            "PEM" -> KeyFormat.PEM
            "JWK" -> KeyFormat.JWK
            "SHORT" -> KeyFormat.SHORT
            "UNKNOWN" -> KeyFormat.UNKNOWN
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + name)
        }
    }

    /**
     * Maps the enum to the string stored in the type column and bound in WHERE clauses; changing a
     * mapped string would stop queries from matching rows already stored under the old one.
     */
    private fun formatKeyPairTypeFor(type: KeyPairType): String {
        return when (type) {
            KeyPairType.SIGNING -> "SIGNING"
            KeyPairType.ENCRYPTION -> "ENCRYPTION"
            KeyPairType.ALL -> "ALL"
            KeyPairType.UNKNOWN -> "UNKNOWN"
        }
    }

    /**
     * Inverse of formatKeyPairTypeFor; the match is exact and case-sensitive, and null or any
     * other string throws IllegalArgumentException.
     */
    private fun parseKeyPairTypeFor(name: String?): KeyPairType {
        return when (name) {
            "SIGNING" -> KeyPairType.SIGNING
            "ENCRYPTION" -> KeyPairType.ENCRYPTION
            "ALL" -> KeyPairType.ALL
            "UNKNOWN" -> KeyPairType.UNKNOWN
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + name)
        }
    }

    /**
     * Reports that this DAO requires no converter classes; the enum columns are handled by the
     * private format and parse helpers instead.
     */
    public companion object {
        @JvmStatic
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
