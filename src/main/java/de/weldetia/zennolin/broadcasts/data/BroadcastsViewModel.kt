package de.weldetia.zennolin.broadcasts.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room
import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room.Companion.toRoom
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.launch

/**
 * The account's broadcast lists for their information page: a list loaded from the server and kept
 * while the page lives, renamed and deleted there; a rename shows at once in the kept list.
 */
class BroadcastsViewModel : ViewModel() {

    private val broadcasts = HashMap<Long, MutableLiveData<BroadcastList_Room?>>()

    /** The broadcast list [id]; null until it is loaded (and when the server has none). */
    fun getBroadcast(id: Long): LiveData<BroadcastList_Room?> = broadcasts.getOrPut(id) {
        MutableLiveData<BroadcastList_Room?>().also { data ->
            viewModelScope.launch {
                (MessageConn().getBroadcast(id) as? ApiSuccessResponse)?.let { data.value = it.body.toRoom() }
            }
        }
    }

    /** Gives the broadcast list [id] the [name]. */
    fun renameBroadcast(id: Long, name: String): LiveData<Resource<BroadcastList_Room>> = liveData {
        emit(Resource.loading())
        emit(when (val response = MessageConn().renameBroadcast(id, name)) {
            is ApiSuccessResponse -> response.body.toRoom().let { list ->
                broadcasts[id]?.value = list
                Resource.success(list, DataSource.API)
            }
            is ApiErrorResponse -> Resource.error(null, response.error)
        })
    }

    /** Adds the users [userIds] to the receivers of the broadcast list [id]. */
    fun addReceivers(id: Long, userIds: List<Long>): LiveData<Resource<BroadcastList_Room>> = liveData {
        emit(Resource.loading())
        emit(when (val response = MessageConn().addBroadcastReceivers(id, userIds)) {
            is ApiSuccessResponse -> response.body.toRoom().let { list ->
                broadcasts[id]?.value = list
                Resource.success(list, DataSource.API)
            }
            is ApiErrorResponse -> Resource.error(null, response.error)
        })
    }

    /** Deletes the broadcast list [id]. */
    fun deleteBroadcast(id: Long): LiveData<Resource<Boolean>> = liveData {
        emit(Resource.loading())
        emit(when (val response = MessageConn().deleteBroadcast(id)) {
            is ApiSuccessResponse -> Resource.success(response.body, DataSource.API)
            is ApiErrorResponse -> Resource.error(null, response.error)
        })
    }
}
