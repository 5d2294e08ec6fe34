/*
 * Shows info for a conversation or channel held by ChatDataManager. When no chat was passed in,
 * onChatReady builds the UI model from the cached copy. onBindingReady attaches a property
 * callback that refreshes the options menu, passes the fragment to the event bus and requests a
 * server update. The @Subscribe handlers keep only events whose chatId and chatType both match
 * this fragment. They apply matching updates on the main thread and return to the main activity
 * when this chat is removed or deleted. Actions depend on chatType: a conversation gets the rename
 * dialog, a channel gets the channel editor, and the media request offers channel deletion.
 */
package de.weldetia.zennolin.chat.chat_info

import android.widget.Toast

import androidx.databinding.Observable

import com.google.common.eventbus.Subscribe

import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.chat_info.dialogs.ChatRenameDialog
import de.weldetia.zennolin.chat.chat_info.dialogs.DeleteChannelDialog
import de.weldetia.zennolin.chat.chat_info.members.fragments.ChatMembersFragment
import de.weldetia.zennolin.chats.create.CreateChannelFragment
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.heinkingmedia.zennolin.stashlog.LogUtils

/**
 * This fragment represents a conversation or channel
 */
class EventBusChatInfoFragment : BaseChatInfoFragment() {

    override fun onChatReady(chat: BaseChat?, chatId: Long, chatType: ChatType) {
        super.onChatReady(chat, chatId, chatType)

        // If the cache also has no chat, uiModel stays null, and updateChatModel cannot create one
        // later because it only updates an existing model.
        if (chat == null) {
            ChatDataManager.getChat(chatId, chatType)?.let { createUiModel(it) }
        }
    }

    override fun onBindingReady() {
        super.onBindingReady()
        // No callback is attached when no model exists at this point.
        uiModel?.k(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // refresh the options menu when this property of the model changes
                if (propertyId == 198) {
                    activity?.invalidateOptionsMenu()
                }
            }
        })

        ChatDataManager.eventBus.e(this)
        //sync with server
        ChatDataManager.updateChatFromServer(chatType, chatId, false)
    }

    override fun onSecondaryAction() {
        val uiModel = uiModel ?: return
        addFragment(ChatMembersFragment.newInstance(uiModel.chat), true)
    }

    override fun onMediaRequested() {
        val context = this.context ?: return
        DeleteChannelDialog.show(context, chatId) { deleted ->
            if (deleted) {
                openMainActivity()
            }
        }
    }

    override fun onMembersRequested() {
        val uiModel = uiModel ?: return
        // Chat types other than conversation and channel are ignored.
        when (chatType) {
            ChatType.CONVERSATION -> {
                ChatRenameDialog.newConversationInstance(chatId).J1(parentFragmentManager, "dialog")
            }
            ChatType.CHANNEL -> {
                // The safe cast passes null when the model's chat is not a Channel.
                addFragment(CreateChannelFragment.newInstance(uiModel.chat as? Channel), true)
            }
            else -> {
            }
        }
    }


    @Subscribe
    fun onChatRemoved(event: ChatDataManager.ChatRemovedEvent) {
        val chat: BaseChat = event.chat
        val chatId: Long? = chat.chatId
        // A chat without an id never matches; otherwise both the id and the type must equal this
        // fragment's.
        if (chatId != null && chatId == this.chatId && chat.chatType == this.chatType) {
            openMainActivity()
        }
    }

    @Subscribe
    fun onChatUpdate(event: ChatDataManager.ChatUpdatedEvent) {
        val newChat: BaseChat = event.chat
        val chatId: Long? = newChat.chatId
        if (chatId != null && chatId == this.chatId && newChat.chatType == this.chatType) {
            // The handler runs on whatever thread delivered the event, so the model update is
            // posted to the main thread.
            AppExecutors.getInstance().mainThread().execute { updateChatModel(newChat) }
        }
    }

    @Subscribe
    fun onChatsUpdate(event: ChatDataManager.ChatsUpdatedEventChanges) {
        for (chat: BaseChat in event.updatedChats) {
            val chatId: Long? = chat.chatId
            if (chatId != null && chatId == this.chatId && chat.chatType == this.chatType) {
                AppExecutors.getInstance().mainThread().execute { updateChatModel(chat) }
            }
        }

        // Deletion is checked after the updates from the same event, using contains and therefore
        // the chat's equals. Without a model the check is skipped.
        val chat = uiModel?.chat ?: return
        if (event.deletedChats.contains(chat)) {
            openMainActivity()
        }
    }

    private fun updateChatModel(chat: BaseChat) {
        uiModel?.updateChat(chat)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fragment may be registered even without a model, so it is always unregistered.

        try {
            ChatDataManager.eventBus.f(this)
        } catch (e: IllegalArgumentException) {
            LogUtils.log(BaseFragment.TAG, "Could not unregister events, maybe because fragment was never registered.")
        }
    }

    @Subscribe
    fun onInvitationError(event: ChatDataManager.ChatInviteError) {
        // Events arriving while the fragment has no activity are dropped.
        val activity = this.activity ?: return
        GUIUtils.showError(activity, event.error)
    }

    @Subscribe
    fun onInvitationSuccess(event: ChatDataManager.ChatInviteSuccess) {
        // Same guard as the error handler, so the success toast needs an attached activity.
        val activity = this.activity ?: return
        GUIUtils.showToast(
            activity,
            resources.getString(R.string.info_invite_member_success),
            Toast.LENGTH_LONG
        )
    }
}
