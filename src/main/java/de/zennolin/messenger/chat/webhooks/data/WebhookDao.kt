/*
 * Room DAO for the Webhooks table. It provides inserts that replace rows on conflict, lookups and
 * observers by id or chatId, and deletes.
 */
package de.zennolin.messenger.chat.webhooks.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import de.weldetia.zennolin.room.encrypted.daos.BaseDao
import kotlinx.coroutines.flow.Flow

@Dao
interface WebhookDao : BaseDao<WebhookEntity> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(webhook: WebhookEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(webhooks: Collection<WebhookEntity>)

    @Update
    suspend fun update(webhook: WebhookEntity)

    @Query("SELECT * FROM Webhooks WHERE id = :webhookID")
    fun observeWebhookById(webhookID: Long): Flow<WebhookEntity?>

    @Query("SELECT * FROM Webhooks WHERE id = :webhookID")
    suspend fun loadWebhookById(webhookID: Long): WebhookEntity?

    @Query("SELECT * FROM Webhooks WHERE chatId = :channelId")
    fun observeChannelWebhooks(channelId: Long): Flow<List<WebhookEntity>>

    /**
     * Not suspend, so it blocks the calling thread.
     */
    @Query("SELECT * FROM Webhooks WHERE chatId = :channelId")
    fun getChannelWebhooks(channelId: Long): List<WebhookEntity>

    @Query("DELETE FROM Webhooks WHERE id = :webhookID")
    fun deleteWebhookById(webhookID: Long)

    /**
     * Only rows with chatType 'channel' are removed; rows of other chat types that share the
     * chatId stay.
     */
    @Query("DELETE FROM Webhooks WHERE chatId = :channelID AND chatType = 'channel'")
    suspend fun deleteChannelWebhooks(channelID: Long)

    /**
     * Runs as one transaction, so readers never see the channel emptied between the delete and the
     * insert, and a failed insert rolls the delete back. An empty collection just clears the
     * channel.
     */
    @Transaction
    suspend fun replaceChannelWebhooks(channelID: Long, webhooks: Collection<WebhookEntity>) {
        deleteChannelWebhooks(channelID)
        insertAll(webhooks)
    }
}
