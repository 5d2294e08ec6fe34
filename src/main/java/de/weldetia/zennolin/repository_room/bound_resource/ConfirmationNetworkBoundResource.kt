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
 * A resource that only the server holds: it emits loading, makes the call, and emits the server's
 * answer as success, or its error. Nothing is stored locally; [onSuccess] and [onError] see the
 * result before it is emitted.
 */
abstract class ConfirmationNetworkBoundResource<T> {

    protected abstract suspend fun createCall(): ApiResponse<T>

    protected open suspend fun onSuccess(successRes: Resource<*>) {}

    protected open suspend fun onError(errorResponse: Resource<*>) {}

    fun asFlow(): Flow<Resource<T>> = flow {
        emit(Resource.loading(dataSource = null))
        val result: Resource<T> = when (val response = createCall()) {
            is ApiSuccessResponse -> Resource.success(response.body, DataSource.API)
            is ApiErrorResponse -> Resource.error(null, response.error, DataSource.API)
        }
        if (result.isSuccess) onSuccess(result) else onError(result)
        emit(result)
    }.flowOn(Dispatchers.IO)

    companion object {

        fun <T> create(networkCall: suspend () -> ApiResponse<T>): Flow<Resource<T>> =
            create({ it }, null, networkCall)

        /**
         * The answer's body is turned into the resource's data by [confirmationHandler]. A given
         * [confirmationCall] is made first; only when it fails is [networkCall] made instead.
         */
        fun <R, T> create(
            confirmationHandler: (R) -> T,
            confirmationCall: (suspend () -> ApiResponse<R>)? = null,
            networkCall: suspend () -> ApiResponse<R>,
        ): Flow<Resource<T>> = object : ConfirmationNetworkBoundResource<T>() {
            override suspend fun createCall(): ApiResponse<T> {
                val confirmation = confirmationCall?.invoke()
                val response = if (confirmation is ApiSuccessResponse) confirmation else networkCall()
                return when (response) {
                    is ApiSuccessResponse -> ApiResponse.success(confirmationHandler(response.body))
                    is ApiErrorResponse -> ApiResponse.error(response.error)
                }
            }
        }.asFlow()
    }
}
