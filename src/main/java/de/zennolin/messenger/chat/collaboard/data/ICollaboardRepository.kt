package de.zennolin.messenger.chat.collaboard.data

import de.weldetia.zennolin_api.collaboard.CollaboardID

import kotlinx.coroutines.flow.Flow

/**
 * Collaboard access split into local reads, which return entities or Flows, and server-backed
 * operations that report outcomes as Result and then update the local cache.
 */
interface ICollaboardRepository {

    fun isCollaboardEnabled(): Boolean

    fun observeCollaboards(channelId: Long): Flow<List<CollaboardEntity>>

    suspend fun loadCollaboards(channelId: Long): Result<List<CollaboardEntity>>

    suspend fun getCollaboard(collaboardId: CollaboardID): CollaboardEntity?

    suspend fun renameCollaboard(collaboardId: CollaboardID, name: String): Result<CollaboardEntity>

    /**
     * The Boolean is only meaningful on success, where the current implementation always returns
     * true.
     */
    suspend fun deleteCollaboard(collaboardId: CollaboardID): Result<Boolean>

    suspend fun createCollaboard(
        channelId: Long,
        name: String,
        url: String
    ): Result<CollaboardEntity>
}
