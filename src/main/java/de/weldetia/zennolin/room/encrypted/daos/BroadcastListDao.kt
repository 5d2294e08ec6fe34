/*
 * Room DAO for the BroadcastList table that adds queries keyed by broadcastID to the inherited
 * write operations. The observe methods return Flows that emit again whenever the table changes,
 * while the delete queries suspend.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room
import kotlinx.coroutines.flow.Flow

@Dao
interface BroadcastListDao : BaseDao<BroadcastList_Room> {

    @Query("SELECT * FROM BroadcastList")
    fun observeAll(): Flow<List<BroadcastList_Room>>

    @Query("SELECT * FROM BroadcastList WHERE broadcastID IN (:broadcastID)")
    fun observeByIds(vararg broadcastID: Long): Flow<List<BroadcastList_Room>>

    /**
     * Emits null while no row has this ID.
     */
    @Query("SELECT * FROM BroadcastList WHERE broadcastID = :broadcastID")
    fun observeOne(broadcastID: Long): Flow<BroadcastList_Room?>

    @Query("SELECT * FROM BroadcastList WHERE broadcastID = :broadcastID")
    fun observeById(broadcastID: Long): Flow<BroadcastList_Room?>

    @Query("DELETE FROM BroadcastList WHERE broadcastID in (:broadcastIDs)")
    suspend fun deleteByIds(vararg broadcastIDs: Long)

    @Query("DELETE FROM BroadcastList WHERE broadcastID = :broadcastID")
    suspend fun deleteById(broadcastID: Long)

    @Query("DELETE FROM BroadcastList")
    suspend fun deleteAll()

    /**
     * Keeps only the listed IDs, and an empty list makes the condition true for every row, so the
     * table is emptied.
     */
    @Query("DELETE FROM BroadcastList WHERE NOT broadcastID IN (:broadcastIDs)")
    suspend fun deleteExcept(broadcastIDs: List<Long>)
}
