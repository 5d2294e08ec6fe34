package de.weldetia.zennolin.dialogs

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.R
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.channel.ChannelData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.core.extensions.ui.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Asks whether to leave a channel (or to take back the request to join it) and does it at the
 * server; the channel then leaves the account's chats. [ResultListener] is told whether it failed.
 */
class LeaveChannelDialog(private val fragment: Fragment) {

    fun interface ResultListener {
        fun onResult(hasError: Boolean)
    }

    /** Told whether the channel was left; also when the user cancels. */
    fun interface LeftListener {
        fun onLeft(left: Boolean)
    }

    /** Asks to leave the channel [channelId]; [listener] hears whether it was left. */
    fun show(channelId: Long, listener: LeftListener) =
        confirm(R.string.leave_channel_title, R.string.leave_channel_message, channelId, { listener.onLeft(!it) }) { listener.onLeft(false) }

    fun leaveChannel(channelId: Long, listener: ResultListener) =
        confirm(R.string.leave_channel_title, R.string.leave_channel_message, channelId, listener)

    fun revokeMembershipRequest(channelId: Long, listener: ResultListener) =
        confirm(R.string.revoke_membership_request_title, R.string.revoke_membership_request_message, channelId, listener)

    private fun confirm(title: Int, message: Int, channelId: Long, listener: ResultListener, onCancel: () -> Unit = {}) {
        val context = fragment.context ?: return
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.leave) { _, _ -> leave(channelId, listener) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
            .setOnCancelListener { onCancel() }
            .show()
    }

    private fun leave(channelId: Long, listener: ResultListener) {
        fragment.lifecycleScope.launch {
            when (val response = withContext(Dispatchers.IO) { RetrofitClient.getChannelService().leaveChannel(ChannelData(channelId)) }) {
                is ApiSuccessResponse -> {
                    ChatDataManager.removeChat(channelId, ChatType.CHANNEL)
                    listener.onResult(false)
                }
                is ApiErrorResponse -> {
                    fragment.context?.showToast(R.string.leave_channel_failed)
                    listener.onResult(true)
                }
            }
        }
    }
}
