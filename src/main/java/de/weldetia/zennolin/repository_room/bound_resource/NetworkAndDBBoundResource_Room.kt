package de.weldetia.zennolin.repository_room.bound_resource

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * A list kept in the Room database and refreshed from the server: the stored rows are emitted
 * while loading, the server's answer is saved and the stored rows emitted again. A failed call
 * emits the error with the stored rows.
 *
 * @param ResultType the rows as the database holds them
 * @param RequestType the server's answer
 */
abstract class NetworkAndDBBoundResource_Room<ResultType, RequestType>(
    val callSource: DataHolder.CallSource,
    val timeStorageType: TimeStorageType,
    val extraValue: Long,
) {

    protected abstract suspend fun fetchFromNetwork(): Result<RequestType>

    protected abstract suspend fun loadFromDatabase(): Flow<ResultType?>

    protected abstract suspend fun saveCallResult(item: RequestType)

    fun asFlow(): Flow<Resource<ResultType>> = flow {
        val stored = loadFromDatabase().first()
        emit(Resource.loading(stored, DataSource.LOCAL))
        fetchFromNetwork()
            .onSuccess {
                saveCallResult(it)
                emit(Resource.success(loadFromDatabase().first(), DataSource.API))
            }
            .onFailure { emit(Resource.error(stored, (it as? ServerErrorException)?.error, DataSource.API)) }
    }.flowOn(Dispatchers.IO)
}
