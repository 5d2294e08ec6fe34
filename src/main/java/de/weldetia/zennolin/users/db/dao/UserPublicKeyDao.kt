/*
 * Reads and writes the UserPublicKey table, where each user has at most one key per key type,
 * since userID and type form the primary key. The blocking methods run on the caller's thread, and
 * the suspend ones run inside a coroutine. The Flow methods emit again each time the table
 * changes. UserViewModel stores scanned signing keys here and reads them back to tell a user's
 * verification status.
 */
package de.weldetia.zennolin.users.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin_api.model.enums.KeyPairType
import kotlinx.coroutines.flow.Flow

@Dao
interface UserPublicKeyDao {

    /**
     * REPLACE overwrites the stored row of the same user and type, so verifyUser's later
     * verification of a user replaces the key kept before.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: Collection<UserPublicKey>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllVarargs(vararg items: UserPublicKey)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplaceAllSuspend(items: Collection<UserPublicKey>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplaceAllArraySuspend(items: Array<out UserPublicKey>)

    /**
     * IGNORE keeps the row already stored for that user and type and drops the new one.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreAllSuspend(items: Collection<UserPublicKey>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreAllArraySuspend(items: Array<out UserPublicKey>)

    /**
     * Updates the row with the same user and type, or inserts it where none exists.
     */
    @Upsert
    suspend fun upsertAllSuspend(items: Collection<UserPublicKey>)

    @Upsert
    suspend fun upsertAllArraySuspend(items: Array<out UserPublicKey>)

    /**
     * Rows are matched by user and type; an item without a stored row changes nothing.
     */
    @Update
    fun updateAll(items: Collection<UserPublicKey>)

    @Update
    fun updateAllVarargs(vararg items: UserPublicKey)

    @Update
    suspend fun updateAllSuspend(items: Collection<UserPublicKey>)

    @Update
    suspend fun updateAllArraySuspend(items: Array<out UserPublicKey>)

    @Delete
    suspend fun deleteAllSuspend(items: Collection<UserPublicKey>)

    @Delete
    suspend fun deleteAllArraySuspend(items: Array<out UserPublicKey>)

    /**
     * Removes every key type of the user at once.
     */
    @Query("DELETE FROM UserPublicKey WHERE userID = :userId")
    suspend fun deleteByUserIdSuspend(userId: Long)

    @Query("DELETE FROM UserPublicKey WHERE userID = :userId AND type = :type")
    suspend fun deleteByUserIdAndTypeSuspend(userId: Long, type: KeyPairType)

    @Query("SELECT * FROM UserPublicKey WHERE userID = :userId")
    fun getByUserId(userId: Long): List<UserPublicKey>

    @Query("SELECT * FROM UserPublicKey WHERE userID IN (:userIds)")
    fun getByUserIds(userIds: Set<Long>): List<UserPublicKey>

    @Query("SELECT * FROM UserPublicKey WHERE userID IN (:userIds) AND type = :type")
    fun getByUserIdsAndType(userIds: Set<Long>, type: KeyPairType): List<UserPublicKey>

    /**
     * Null where no key of that type is stored; loadVerificationStatus calls this blocking query
     * on Dispatchers.IO.
     */
    @Query("SELECT * FROM UserPublicKey WHERE userID = :userId AND type = :type")
    fun getByUserIdAndType(userId: Long, type: KeyPairType): UserPublicKey?

    @Query("SELECT * FROM UserPublicKey WHERE userID = :userId")
    fun observeByUserId(userId: Long): Flow<UserPublicKey?>

    /**
     * Emits the whole table again after each change to it.
     */
    @Query("SELECT * FROM UserPublicKey")
    fun observeAll(): Flow<List<UserPublicKey>>
}
