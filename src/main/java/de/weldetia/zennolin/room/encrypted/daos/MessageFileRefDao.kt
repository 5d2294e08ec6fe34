/*
 * Room DAO for MessageFileRef rows, each pairing a messageID with a fileID.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.MessageFileRef

@Dao
interface MessageFileRefDao : BaseDao<MessageFileRef> {

    @Query("DELETE FROM MessageFileRef WHERE fileID IN (:fileIDs)")
    suspend fun deleteByFileIds(fileIDs: LongArray)

    @Query("SELECT * FROM MessageFileRef WHERE messageID = :messageID")
    fun getMessageFileRefs(messageID: Long): List<MessageFileRef>


    /**
     * Returns only the fileID column for the message, or an empty list when the message has no
     * refs.
     */
    @Query("SELECT fileID FROM MessageFileRef WHERE messageID = :messageID")
    fun getFileIdsForMessage(messageID: Long): List<Long>
}
