package de.weldetia.zennolin.users.verification

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.weldetia.zennolin_api.model.base.BaseChat

/**
 * The key verification of the partners of one-to-one chats as it is checked: each change is the
 * user's id and its status. The build verifies no keys, so each checked user is
 * [UserVerificationStatus.NOT_VERIFIED].
 */
class UserVerificationViewModel : ViewModel() {

    private val changes = MutableLiveData<Pair<Long, UserVerificationStatus>>()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun getStatusChanges(): LiveData<Pair<Long, UserVerificationStatus>> = changes

    /** Checks the partners of [chats]. */
    fun checkChats(chats: Collection<BaseChat>) = chats.forEach { checkUser(it.partnerId) }

    /** Checks [userId]; -1 (no partner) is ignored. */
    fun checkUser(userId: Long) {
        if (userId != -1L) mainHandler.post { changes.value = userId to UserVerificationStatus.NOT_VERIFIED }
    }
}
