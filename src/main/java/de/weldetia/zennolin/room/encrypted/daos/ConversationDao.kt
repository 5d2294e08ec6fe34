package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import kotlinx.coroutines.flow.Flow

/**
 * The Conversations table. Room's implementation, ConversationDao_Impl, is kept as source.
 */
@Dao
interface ConversationDao {

    /** Inserts each conversation, or rewrites the stored row of the same id. */
    @Upsert
    suspend fun upsert(vararg conversations: Conversation_Room)

    @Query("SELECT * FROM Conversations")
    fun getAll(): Flow<List<Conversation_Room>>

    @Query("DELETE FROM Conversations WHERE conversation_id IN (:ids)")
    suspend fun deleteConversations(ids: Set<Long>)

    @Query("DELETE FROM Conversations")
    suspend fun deleteAll()
}
