/*
 * Wraps one server call as a cold flow of Resource values: each collection emits loading, calls
 * createCall once on the IO dispatcher because of flowOn, then emits either success with the body
 * or error with null data, all tagged as coming from the network.
 */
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
 * A resource fetched from the server on every collection: loading, then the answer as success or
 * its error.
 */
abstract class NetworkBoundResource<T> {

    protected abstract suspend fun createCall(): ApiResponse<T>

    fun asFlow(): Flow<Resource<T>> = flow {
        emit(Resource.loading(dataSource = DataSource.NETWORK))
        // A failed call gives error with null data, since this resource keeps no stored copy to
        // fall back on.
        val result: Resource<T> = when (val response = createCall()) {
            is ApiSuccessResponse -> Resource.success(response.body, DataSource.NETWORK)
            is ApiErrorResponse -> Resource.error(null, response.error, DataSource.NETWORK)
        }
        emit(result)
    }.flowOn(Dispatchers.IO)
}
