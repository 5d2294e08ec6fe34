/*
 * Turns the LiveData returned by createCall into a MediatorLiveData of Resource values that starts
 * at loading and takes only the first answer as success or error.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse

/**
 * The LiveData form of [NetworkBoundResource]: loading until the call's LiveData answers, then
 * the answer as success or its error.
 */
abstract class NewNetworkBoundResource<T> {

    protected abstract fun createCall(): LiveData<ApiResponse<T>>

    fun asLiveData(): LiveData<Resource<T>> {
        val result = MediatorLiveData<Resource<T>>()
        // LiveData.setValue must run on the main thread, so asLiveData has to be called there too.
        result.value = Resource.loading(dataSource = DataSource.NETWORK)
        val call = createCall()
        // MediatorLiveData observes the source only while result itself has an active observer;
        // removing the source on the first response means any later values from the call are
        // ignored.
        result.addSource(call) { response ->
            result.removeSource(call)
            result.value = when (response) {
                is ApiSuccessResponse -> Resource.success(response.body, DataSource.NETWORK)
                is ApiErrorResponse -> Resource.error(null, response.error, DataSource.NETWORK)
            }
        }
        return result
    }
}
