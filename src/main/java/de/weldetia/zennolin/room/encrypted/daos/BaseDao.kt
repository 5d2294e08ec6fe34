/*
 * Declares shared Room write operations for any entity type T, which entity DAOs inherit so that
 * Room generates an implementation for each entity. Every operation takes a list, an array or
 * varargs; those ending in Now block the calling thread, and the rest suspend.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import androidx.room.Upsert

@Dao
interface BaseDao<T : Any> {

    /**
     * Rows are matched by primary key, and entities with no matching row are skipped, not
     * inserted.
     */
    @Update
    fun updateListNow(channels: Collection<T>)

    @Update
    suspend fun updateList(channels: Collection<T>)

    /**
     * On a primary key conflict, the existing row is updated in place rather than deleted and
     * reinserted.
     */
    @Upsert
    suspend fun upsertList(channels: Collection<T>)

    /**
     * On a key conflict, the stored row is kept and that entity is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertListIgnore(list: Collection<T>)

    /**
     * On a key conflict, the old row is deleted before the new one is inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertListReplace(list: Collection<T>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertListReplaceNow(list: Collection<T>)

    @Upsert
    suspend fun upsertArray(array: Array<out T>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArrayReplace(vararg data: T)

    @Update
    fun updateArrayNow(vararg data: T)

    @Update
    suspend fun updateArray(vararg data: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertArrayReplaceNow(vararg data: T)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertArrayIgnore(array: Array<out T>)

    @Delete
    suspend fun deleteArray(vararg data: T)

    @Delete
    suspend fun deleteList(list: Collection<T>)
}
