/*
 * Gives Room access to the Collaboards table, where rows are keyed by id and grouped per channel
 * through chatId together with a chatType of 'channel'. The Flow queries emit again whenever the
 * table changes, and replaceCollaboards swaps a channel's whole set in one transaction.
 */
package de.zennolin.messenger.chat.collaboard.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.weldetia.zennolin.room.encrypted.daos.BaseDao
import kotlinx.coroutines.flow.Flow

@Dao
interface CollaboardDao : BaseDao<CollaboardEntity> {
    companion object {
        const val TABLE_NAME = "Collaboards"
    }

    @Transaction
    suspend fun replaceCollaboards(channelID: Long, collaboards: Collection<CollaboardEntity>) {
        deleteChannelCollaboards(channelID)
        insertAll(collaboards)
    }

    /**
     * REPLACE overwrites a row that collides on a unique key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(collaboards: Collection<CollaboardEntity>)

    @Query("SELECT * FROM $TABLE_NAME WHERE id = :collaboardID")
    fun observeCollaboard(collaboardID: Long): Flow<CollaboardEntity?>

    @Query("SELECT * FROM $TABLE_NAME WHERE id = :collaboardID")
    suspend fun getCollaboard(collaboardID: Long): CollaboardEntity?

    @Query("UPDATE $TABLE_NAME SET name = :newName WHERE id = :collaboardID")
    suspend fun updateName(collaboardID: Long, newName: String)

    @Query("DELETE FROM $TABLE_NAME WHERE id = :collaboardID")
    fun deleteCollaboard(collaboardID: Long)

    @Query("DELETE FROM $TABLE_NAME WHERE chatId = :channelID AND chatType = 'channel'")
    suspend fun deleteChannelCollaboards(channelID: Long)

    /**
     * Matches on chatId and chatType 'channel'.
     */
    @Query("SELECT * FROM $TABLE_NAME WHERE chatId = :channelId AND chatType = 'channel'")
    fun getCollaboardsForChannel(channelId: Long): List<CollaboardEntity>

    @Query("SELECT * FROM $TABLE_NAME WHERE chatId = :channelId AND chatType = 'channel'")
    fun observeCollaboardsForChannel(channelId: Long): Flow<List<CollaboardEntity>>

}
