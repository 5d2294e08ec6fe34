package de.weldetia.zennolin.repository_room.bound_resource

import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * A resource kept in the settings and refreshed from the server: the stored value is read, and
 * when [shouldFetch] asks for it the server's answer is saved and the value read again. A failed
 * call emits the error with the stored value.
 *
 * @param ResultType the value as the settings hold it
 * @param RequestType the server's answer
 */
abstract class NetworkAndSettingsBoundResource<ResultType, RequestType> {

    protected abstract suspend fun createCall(): ApiResponse<RequestType>

    protected abstract suspend fun loadFromSettings(): ResultType?

    protected abstract suspend fun saveCallResult(data: RequestType)

    protected open suspend fun shouldFetch(data: ResultType?): Boolean = true

    fun asFlow(): Flow<Resource<ResultType>> = flow {
        emit(Resource.loading(dataSource = null))
        val stored = loadFromSettings()
        if (!shouldFetch(stored)) {
            emit(Resource.success(stored, DataSource.LOCAL))
            return@flow
        }
        emit(Resource.loading(stored, DataSource.LOCAL))
        when (val response = createCall()) {
            is ApiSuccessResponse -> {
                saveCallResult(response.body)
                emit(Resource.success(loadFromSettings(), DataSource.API))
            }
            is ApiErrorResponse -> emit(Resource.error(stored, response.error, DataSource.API))
        }
    }.flowOn(Dispatchers.IO)
}
