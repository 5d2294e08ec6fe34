/*
 * Shows the info screen for a chat by observing it through its id and type, binding it when found
 * and reporting it missing otherwise, then hiding the loading state once a result stops loading. A
 * favorite-change callback on the shared UI model rebuilds the options menu. For unarchived
 * conversations it also follows the partner's online status and, behind a feature flag, their
 * verification status. It then loads the partner's signing key so the action handler can show its
 * fingerprint. The action handler gets a webhooks navigator and a callback that starts profile
 * camera capture.
 */
package de.weldetia.zennolin.chat.chat_info.channel_conversation

import androidx.databinding.Observable
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoFragment
import de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel
import de.weldetia.zennolin.chats.viewmodel.ChatsViewModel
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.error.translateAppError
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.heinkingmedia.zennolin.stashlog.log
import de.zennolin.messenger.chat.webhooks.WebhooksNavigator
import de.zennolin.messenger.file_handling.FileTargetData
import de.zennolin.messenger.media_handling.result_receiver.launchCameraCapture
import de.zennolin.messenger.test.UIWaitingIdlingResource

class ChannelConversationInfoFragment : BaseChatInfoFragment() {

    private val chatsViewModel: ChatsViewModel by viewModels()

    private val userViewModel: UserViewModel by viewModels()

    override fun observeChatRoom() {
        // Marks the UI busy for test synchronisation; only the observer below clears it, on the
        // first result that is no longer loading.
        UIWaitingIdlingResource.setWaiting(true)
        chatsViewModel.getChat(chatId, chatType).observe(viewLifecycleOwner, Observer { res ->
            if (!res.isLoading()) {
                val room = res.data
                if (room == null) {
                    onChatNotFound()
                } else {
                    bindChat(room)
                }
                showLoading(false)
                UIWaitingIdlingResource.setWaiting(false)
            }
        })

        getUiModel().addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, i: Int) {
                // Property changes other than BR.favorite are ignored, so the options menu is rebuilt
                // only for that one.
                if (i != BR.favorite) {
                    return
                }
                activity?.invalidateOptionsMenu()
            }
        })
    }

    override fun startChatObservers(chat: BaseChat_Room) {
        // Only conversations that are not archived, with the fragment still attached, get these
        // observers; any other chat type gets none.
        if (chat.chatType == ChatType.CONVERSATION && chat.archivedAt == null && context != null) {
            log("Listening for user online status changes")
            getOnlineStatusViewModel().observeOnlineStatus(chat.firstMemberId).observe(viewLifecycleOwner, Observer<Boolean?> {
                // A null status is shown as offline.
                getUiModel().isOnline = it ?: false
            })

            // With the flag off, both the verification observer and the key load below are
            // skipped, while online status keeps updating.
            if (!FeatureUtils.isFeatureEnabled("USER_VERIFICATION")) {
                return
            }

            log("Listening for user verification status changes")
            userViewModel.observeVerificationStatus(chat.partnerUserId).observe(viewLifecycleOwner, Observer {
                if (!it.isLoading()) {
                    // Null data keeps the previous status instead of clearing it.
                    getUiModel().verificationStatus = it.data ?: getUiModel().verificationStatus
                }
            })

            // Loads the conversation partner's signing key to show its fingerprint
            launchCoroutine {
                val keyResult = userViewModel.getPublicKey(chat.partnerUserId, KeyPairType.SIGNING)
                val exception = keyResult.exceptionOrNull()
                if (exception != null) {
                    // The error toast must run on the main thread and is dropped if the fragment
                    // has lost its context by then.
                    launchOnMain {
                        val context = this@ChannelConversationInfoFragment.context ?: return@launchOnMain
                        this@ChannelConversationInfoFragment.showToast(exception.translateAppError(context))
                    }
                    return@launchCoroutine
                }
                // A missing key ends the load quietly and leaves the fingerprint unset.
                val key = keyResult.getOrNull()?.publicKey ?: return@launchCoroutine

                // Copying the property to a local lets the type check smart-cast it, and only the
                // conversation handler takes a fingerprint.
                val handler = actionHandler
                if (handler is ChannelConversationInfoActionHandler) {
                    handler.setFingerprint(PublicKeyFingerprint.Builder().publicKey(key).build())
                }
            }
        }
    }

    override fun createActionHandler(
        activity: BaseActivity,
        model: ChatInfoUIModel
    ): ChannelConversationInfoActionHandler {
        // The navigator is bound to this chat's id, and the trailing lambda, when invoked, opens
        // camera capture for a profile file target.
        return ChannelConversationInfoActionHandler(
            this, model,
            WebhooksNavigator(activity, model.chatID)
        ) {
            launchCameraCapture(
                activity,
                FileTargetData(ComponentUtils.FileTarget.PROFILE),
                false
            )
        }
    }
}
