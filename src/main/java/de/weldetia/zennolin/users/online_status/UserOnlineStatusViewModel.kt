package de.weldetia.zennolin.users.online_status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The users' online states as they change: each change is the user's id and whether the user is
 * now online.
 */
class UserOnlineStatusViewModel : ViewModel() {

    val onlineStatusChanges: LiveData<Pair<Long, Boolean>> = changes

    companion object {
        private val changes = MutableLiveData<Pair<Long, Boolean>>()
    }
}
