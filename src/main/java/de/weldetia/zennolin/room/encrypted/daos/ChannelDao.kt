/*
 * Room DAO for the Channels table: reads come back as Flows that emit again when the table
 * changes, and the rest are deletes and a rename. Queries scoped to subscriptions filter on
 * ISMEMBER = 1 and a company id, which by default comes from currentCompanyId() at call time. The
 * plain getSubscriptedChannels overload chooses between the full list and a LIKE search.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query

import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.zennolin.messenger.core.extensions.currentCompanyId

import kotlinx.coroutines.flow.Flow

@Dao
interface ChannelDao : BaseDao<Channel_Room> {
    @Query("SELECT * FROM Channels WHERE channelID = :channelID")
    fun getChannelById(channelID: Long): Flow<Channel_Room?>

    /**
     * The ChatLite projection reads only four columns.
     */
    @Query("SELECT channelID, name, image, mayManage FROM Channels WHERE channelID = :channelID")
    fun getChatLiteByChannelId(channelID: Long): Flow<ChatLite?>

    @Query("SELECT * FROM Channels WHERE channelID IN (:channelID)")
    fun getChannelsByIds(vararg channelID: Long): Flow<List<Channel_Room>>

    @Query("SELECT channelID, name, image, mayManage FROM Channels WHERE channelID IN (:channelID)")
    fun getChatLitesByIds(vararg channelID: Long): Flow<List<ChatLite>>

    /**
     * When excludedIDs is empty, SQLite treats the empty IN list as false, so NOT ... IN keeps
     * every member channel.
     */
    @Query("SELECT * FROM Channels WHERE ISMEMBER = 1 AND companyID = :companyID AND NOT channelID IN (:excludedIDs)")
    fun getSubscriptedChannels(
        companyID: Long = currentCompanyId(),
        excludedIDs: Set<Long> = emptySet()
    ): Flow<List<Channel_Room>>

    /**
     * search is used as the LIKE pattern exactly as given, so the caller must supply the
     * wildcards.
     */
    @Query("SELECT * FROM Channels WHERE ISMEMBER = 1 AND companyID = :companyID AND name LIKE :search AND NOT channelID IN (:excludedIDs)")
    fun searchChannels(
        search: String, companyID: Long = currentCompanyId(),
        excludedIDs: Set<Long> = emptySet()
    ): Flow<List<Channel_Room>>

    @Query("SELECT * FROM Channels WHERE channelID = :channelID")
    fun observeChannelById(channelID: Long): Flow<Channel_Room?>

    @Query("SELECT * FROM Channels WHERE channelID IN (:channelID)")
    fun observeChannelsByIds(vararg channelID: Long): Flow<List<Channel_Room>>

    /**
     * This is the only suspend write; the other deletes and the update run as blocking calls.
     */
    @Query("DELETE FROM Channels")
    suspend fun deleteAllChannels()

    @Query("DELETE FROM Channels WHERE channelID in (:channelIDs)")
    fun deleteChannelsByIds(vararg channelIDs: Long)

    @Query("SELECT * FROM Channels")
    fun getAllChannels(): Flow<List<Channel_Room>>

    /**
     * Finds the channel whose channelID equals the given company id.
     */
    @Query("SELECT * FROM Channels WHERE channelID = :companyID")
    fun getCompanyChannel(companyID: Long): Flow<List<Channel_Room>>

    /**
     * Keeps the company's own channel plus the listed ones. If channelIDs is empty, every row
     * except the company channel is removed.
     */
    @Query("DELETE FROM Channels WHERE NOT channelID = :companyID AND NOT channelID IN (:channelIDs)")
    fun deleteChannelsExcept(companyID: Long, channelIDs: List<Long>)

    @Query("DELETE FROM Channels WHERE channelID = :channelID")
    fun deleteChannelById(channelID: Long)

    /**
     * OR IGNORE skips a row whose rename would break a constraint instead of failing the
     * statement.
     */
    @Query("UPDATE OR IGNORE Channels SET name = :name WHERE channelID = :channelID")
    fun updateChannelName(channelID: Long, name: String)

    // Filters subscribed channels by name when a non-blank search term is given
    fun getSubscriptedChannels(
        search: String?,
        companyID: Long = currentCompanyId(),
        excludedIDs: Set<Long> = emptySet()
    ): Flow<List<Channel_Room>> {
        // A null, empty or whitespace-only search returns the unfiltered list. A term such as
        // "ops" becomes the pattern "%ops%", so it matches anywhere in the name.
        return if (search.isNullOrBlank()) {
            getSubscriptedChannels(companyID, excludedIDs)
        } else {
            searchChannels("%$search%", companyID, excludedIDs)
        }
    }

    /**
     * An empty list deletes every channel.
     */
    @Query("DELETE FROM Channels WHERE NOT channelID IN (:channelIDs)")
    fun deleteChannelsNotIn(channelIDs: List<Long>)
}
