/*
 * Shows the chat-info screen for a broadcast list by observing the broadcast for the chat id and
 * passing each loaded entity to the shared base screen. It supplies a BroadcastInfoActionHandler
 * whose camera callback starts a profile image capture. The handler's rename listener is attached
 * again on creation and on configuration change, so a rename dialog restored by the fragment
 * manager keeps reacting to confirmation.
 */
package de.weldetia.zennolin.chat.chat_info.broadcasts

import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoFragment
import de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel
import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room
import de.weldetia.zennolin.utils.ComponentUtils
import de.zennolin.messenger.file_handling.FileTargetData
import de.zennolin.messenger.media_handling.result_receiver.launchCameraCapture

/**
 * Die Klasse stellt das chat-info Fragment für einen Broadcast dar.
 */
class BroadcastChatInfoFragment : BaseChatInfoFragment() {

    private val broadcastsViewModel by viewModels<BroadcastsViewModel>()

    override fun createActionHandler(activity: BaseActivity, model: ChatInfoUIModel): BroadcastInfoActionHandler {
        return BroadcastInfoActionHandler(this, model) {
            launchCameraCapture(
                activity, FileTargetData(ComponentUtils.FileTarget.PROFILE), false
            )
        }
    }

    override fun observeBroadcast() {
        setLoading(true)
        // Loading stays on until the first non-null entity arrives, and the observer lives only as
        // long as the fragment's view.
        broadcastsViewModel.getBroadcast(chatId).observe(viewLifecycleOwner) { onBroadcastLoaded(it) }
    }

    private fun onBroadcastLoaded(entity: BroadcastList_Room?) {
        // A null value leaves both the shown data and the loading indicator unchanged.
        entity ?: return
        updateBroadcast(entity)
        setLoading(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A dialog fragment restored by the fragment manager does not keep the lambda listener, so
        // it is looked up by its tag and wired again here.
        super.onCreate(savedInstanceState)
        (actionHandler as? BroadcastInfoActionHandler)?.attachRenameListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (actionHandler as? BroadcastInfoActionHandler)?.attachRenameListener()
    }
}
