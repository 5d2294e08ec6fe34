/*
 * Keeps collaboards in sync between the server and the local Room cache for a channel. Each change
 * goes to RetrofitClient.collaboardService first, and the DAO is written only from that result. UI
 * code reads through observeCollaboards, whose Flow comes from the DAO, so writes made by load,
 * create, rename and delete reach observers through the database rather than through return
 * values. Because the repository is a singleton object, all callers share one database handle.
 */
package de.zennolin.messenger.chat.collaboard.data

import de.weldetia.zennolin.globals.PermissionManager
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.collaboard.CollaboardID
import de.weldetia.zennolin_api.model.enums.MarketplaceModule
import de.weldetia.zennolin_api.params.channel.ChannelData
import de.weldetia.zennolin_api.params.collaboard.CreateCollaboardData
import de.weldetia.zennolin_api.params.collaboard.DeleteCollaboardData
import de.weldetia.zennolin_api.params.collaboard.EditCollaboardData
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException

import kotlinx.coroutines.flow.Flow

object CollaboardRepository : BaseRepository(), ICollaboardRepository {

    /**
     * Maps each API collaboard through the secondary constructor, so every row is tagged CHANNEL.
     * It then hands the whole list to replaceCollaboards for this channel before returning the
     * same list.
     */
    override suspend fun loadCollaboards(channelId: Long): Result<List<CollaboardEntity>> {
        val result = RetrofitClient.collaboardService.listCollaboards(ChannelData(channelId))
        // A failure that carries no exception falls back to UNKNOWN_ERROR, so the failure always
        // holds a throwable.
        if (!result.isSuccess) {
            return Result.failure(
                result.exceptionOrNull() ?: ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR)
            )
        }
        val collaboardEntities = result.getOrThrow().map(::CollaboardEntity)
        database.getCollaboardDao()
            .replaceCollaboards(channelId, collaboardEntities)
        return Result.success(collaboardEntities)
    }

    /**
     * Both the feature flag and the marketplace module are required; when the flag is off, &&
     * skips the permission lookup.
     */
    override fun isCollaboardEnabled(): Boolean {
        return FeatureUtils.isFeatureEnabled("COLLABOARD") &&
            PermissionManager.getInstance().hasMarketplaceModule(MarketplaceModule.COLLABOARD)
    }

    override suspend fun renameCollaboard(
        collaboardId: CollaboardID,
        name: String
    ): Result<CollaboardEntity> {
        val result = RetrofitClient.collaboardService.editCollaboard(EditCollaboardData(collaboardId, name))
        if (!result.isSuccess) {
            return Result.failure(
                result.exceptionOrNull() ?: ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR)
            )
        }
        // The service answers with a Boolean. A false answer counts as a server-side refusal, and
        // the local name is left unchanged.
        if (!result.getOrThrow()) {
            return Result.failure(ZennolinAppErrorException(AppErrors.UNKNOWN_SERVER_ERROR))
        }
        // The name is updated locally, then the row is read back so the caller gets the stored
        // entity. If the board was never cached, this returns DB_ENTRY_NOT_FOUND even though the
        // server rename succeeded.
        database.getCollaboardDao().updateName(collaboardId.value, name)
        val collaboard = database.getCollaboardDao().getCollaboard(collaboardId.value)
        return if (collaboard != null) {
            Result.success(collaboard)
        } else {
            Result.failure(ZennolinAppErrorException(AppErrors.DB_ENTRY_NOT_FOUND))
        }
    }

    /**
     * Local lookup only, with no network call; returns null when the board is not cached.
     */
    override suspend fun getCollaboard(collaboardId: CollaboardID): CollaboardEntity? {
        return database.getCollaboardDao().getCollaboard(collaboardId.value)
    }

    /**
     * On success the server payload is ignored; the local row is removed and true is returned.
     */
    override suspend fun deleteCollaboard(collaboardId: CollaboardID): Result<Boolean> {
        val result = RetrofitClient.collaboardService.deleteCollaboard(DeleteCollaboardData(collaboardId))
        if (result.isSuccess) {
            database.getCollaboardDao().deleteCollaboard(collaboardId.value)
            return Result.success(true)
        }
        val exception = result.exceptionOrNull()
        if (exception != null) {
            return Result.failure(exception)
        }
        // When the call fails without an exception, the cached row is still removed and
        // UNKNOWN_ERROR is returned.
        database.getCollaboardDao().deleteCollaboard(collaboardId.value)
        return Result.failure(ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR))
    }

    override suspend fun createCollaboard(
        channelId: Long,
        name: String,
        url: String
    ): Result<CollaboardEntity> {
        val result =
            RetrofitClient.collaboardService.createCollaboard(CreateCollaboardData(channelId, name, url))
        if (!result.isSuccess) {
            return Result.failure(
                result.exceptionOrNull() ?: ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR)
            )
        }
        val collaboard = CollaboardEntity(result.getOrThrow())
        // Inserting with replace overwrites any cached row with the same id, and observers of the
        // channel pick up the new board.
        database.getCollaboardDao().insertArrayReplace(collaboard)
        return Result.success(collaboard)
    }

    override fun observeCollaboards(channelId: Long): Flow<List<CollaboardEntity>> {
        return database.getCollaboardDao().observeCollaboardsForChannel(channelId)
    }

}
