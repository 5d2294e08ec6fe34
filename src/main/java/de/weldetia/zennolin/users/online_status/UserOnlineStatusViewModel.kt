package de.weldetia.zennolin.users.online_status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin_api.connection.UserConn
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.launch
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.util.concurrent.ConcurrentHashMap

/**
 * The users' online states as they change: each change is the user's id and whether the user is
 * now online.
 */
class UserOnlineStatusViewModel : ViewModel() {

    val onlineStatusChanges: LiveData<Pair<Long, Boolean>> = changes

    /** Whether [userId] is online, as the changes tell; null until one is about that user. */
    fun observeOnlineStatus(userId: Long): LiveData<Boolean?> = MediatorLiveData<Boolean?>().apply {
        addSource(changes) { (id, online) -> if (id == userId) value = online }
    }

    /** Whether [userId] is online, as the last change about that user told; false before one. */
    fun getOnlineStatus(userId: Long): Boolean = lastStatuses[userId] ?: false

    /** Asks the server whether [userId] is online and passes the answer on as a change. */
    fun refreshOnlineStatus(userId: Long) {
        viewModelScope.launch {
            val user = (UserConn().getUser(userId) as? ApiSuccessResponse)?.body ?: return@launch
            val online = user["online"]?.jsonPrimitive?.intOrNull == 1
            lastStatuses[userId] = online
            changes.postValue(userId to online)
        }
    }

    companion object {
        private val changes = MutableLiveData<Pair<Long, Boolean>>()
        private val lastStatuses = ConcurrentHashMap<Long, Boolean>()
    }
}
