/*
 * Supplies the click handlers and helper flows behind a chat info screen. Each public
 * View.OnClickListener field turns a tap into navigation, a view-model call, a bottom sheet or a
 * dialog. The handler wraps a BaseChatInfoFragment and a ChatInfoUIModel, reads the chat type and
 * id from the model, and uses view models scoped to that fragment. Results of long-running calls
 * are observed against the fragment's view lifecycle and become toasts or error messages. The
 * invite flow leaves the instance: the picker result arrives in a companion function, which finds
 * the handler again through the fragment passed back as caller object, then adds broadcast
 * receivers or invites channel members, with a second key-pair attempt when the server reports a
 * signature problem.
 */
package de.weldetia.zennolin.chat.chat_info.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.R
import de.weldetia.zennolin.picker.model.SelectionItem
import de.zennolin.messenger.core.extensions.ui.showShortPluralToast
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.chats.viewmodel.ChatsViewModel
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.picker.SCPickerFragment
import de.weldetia.zennolin.picker.UserSelectionType
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.zennolin.messenger.activities.MapActivity
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.core.extensions.isNotTrue
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.observeResource
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.test.UIWaitingIdlingResource
import de.zennolin.messenger.chat.webhooks.WebhooksNavigator
import de.weldetia.zennolin.customs.bottom_sheet.ChatMuteOptionsMenu
import de.zennolin.messenger.core.extensions.isCompactScreen
import de.zennolin.messenger.chat.collaboard.ui.list.CollaboardsListFragment
import de.weldetia.zennolin.api_manager.MessageManager
import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData
import de.weldetia.zennolin.dialogs.LeaveChannelDialog
import de.zennolin.messenger.core.extensions.ownUserId
import de.weldetia.zennolin.cloud.model.StorageType
import de.weldetia.zennolin.cloud.ui.fragments.BaseCloudOverviewFragment
import de.weldetia.zennolin.chat.ChannelViewModel
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.start.crypto.common.CryptoDialogProvider
import de.weldetia.zennolin.start.crypto.common.UserSignatureIssue

import de.zennolin.messenger.chat.info.flagged_messages.view.fragment.FlaggedMessagesFragment

import de.weldetia.zennolin.customs.bottom_sheet.BaseOptionsMenu
import de.weldetia.zennolin.customs.bottom_sheet.SetProfileImageBottomSheet
import de.weldetia.zennolin_api.connection.Wrapper.ChatWrapper
import de.zennolin.messenger.chat.info.view_map_locations.view.LocationViewFragmentMapbox
import de.weldetia.zennolin.chat.chat_info.signature.ChatSignatureBottomSheetDialog
import de.weldetia.zennolin.start.qrcode.UserVerifyActivity
import de.zennolin.messenger.core.extensions.findFragmentManager
import de.zennolin.messenger.core.extensions.ui.toast
import de.weldetia.zennolin.chat.chat_info.channel_conversation.ChannelConversationInfoActionHandler

/**
 * Subclasses supply edit, details and member-list behaviour through the abstract hooks. The
 * onCameraSelected callback is only reached from the profile image sheet's camera action.
 */
abstract class BaseChatInfoActionHandler(
    protected val fragment: BaseChatInfoFragment,
    protected val chatInfoUIModel: ChatInfoUIModel,
    private val webhooksNavigator: WebhooksNavigator?,
    protected val onCameraSelected: () -> Unit,
) {
    /**
     * Read once when the handler is built, while some listeners read chatInfoUIModel.chatType
     * again at click time.
     */
    protected val chatType: ChatType = chatInfoUIModel.chatType

    protected val chatId: Long = chatInfoUIModel.chatID

    /**
     * Null while the fragment is not attached, so every caller below must tolerate a missing
     * activity.
     */
    protected fun getActivity(): FragmentActivity? = fragment.getActivity()

    /**
     * The safe cast yields null when the host activity does not implement BaseActivityInterface,
     * and the navigation listeners then silently do nothing.
     */
    protected fun getActivityInterface(): BaseActivityInterface? =
        getActivity() as? BaseActivityInterface

    /**
     * Re-read on every access, because the fragment's view lifecycle changes each time its view is
     * recreated. androidx throws when no view exists, so it is only usable while the view is
     * alive.
     */
    protected val viewLifecycleOwner: LifecycleOwner
        get() = fragment.viewLifecycleOwner

    /**
     * Like the two view models below, this is created lazily on first access and scoped to the
     * fragment, so the fragment must be attached by then.
     */
    protected val channelViewModel: ChannelViewModel by fragment.viewModels()

    protected val chatsViewModel: ChatsViewModel by fragment.viewModels()

    protected val broadcastsViewModel: BroadcastsViewModel by fragment.viewModels()
    protected abstract fun showEdit()
    protected abstract fun showDetails()
    protected abstract fun loadMembers(filter: ChatMembersData.Filter)

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the task,
     * which takes the user out of the chat screens after archiving or leaving.
     */
    protected fun openMainActivity() {
        val context = getActivity()
        if (context != null) {
            context.startActivity(
                Intent(context, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }

    /**
     * Reloads the chat from the API after its image was deleted, using the static context rather
     * than the fragment's. Success goes to onChatLoaded and failure to onChatLoadError.
     */
    private fun refreshChat() {
        ChatWrapper.getChat(
            BaseFragment.getStaticContext(),
            chatType,
            chatId,
            { chat -> onChatLoaded(chat) },
            { e -> onChatLoadError(e) }
        )
    }

    /**
     * The chat first runs its onInfoLoaded step and is only then handed to ChatDataManager.
     */
    private fun onChatLoaded(chat: BaseChat) {
        chat.onInfoLoaded()
        ChatDataManager.updateChat(chat)
    }

    /**
     * A failed reload is only logged, and the user sees no feedback.
     */
    private fun onChatLoadError(e: Error) {
        e.logError()
    }

    private fun showSignatureSheet(context: Context) {
        // Returns without showing anything when no fragment manager can be found for the given
        // context. The dialog is tagged with its class name.
        val manager = context.findFragmentManager() ?: return
        ChatSignatureBottomSheetDialog(chatInfoUIModel.signatureStatus).show(
            manager,
            ChatSignatureBottomSheetDialog::class.java.name
        )
    }

    /**
     * Camera selection goes to the constructor callback, gallery selection opens the gallery from
     * the fragment's activity, and deleting the image triggers refreshChat. hasImage() is passed
     * so the sheet knows whether an image exists.
     */
    private fun showProfileImageMenu(view: View) {
        val actionListener = object : SetProfileImageBottomSheet.ActionListener {
            override fun onCameraSelected() {
                onCameraSelected.invoke()
            }

            override fun onGallerySelected() {
                ComponentUtils.openGallery(fragment.activity)
            }

            override fun onImageDeleted() {
                refreshChat()
            }
        }
        val bottomSheet: BaseOptionsMenu = SetProfileImageBottomSheet(
            actionListener, view.context.getColorFromAttr(R.attr.textColorPrimary),
            chatInfoUIModel.chat.hasImage(), R.string.title_channel_image
        )
        // isCompactScreen() != false is true when the screen is compact and also when the activity
        // is null, because null != false.
        bottomSheet.show(
            view.context, getActivity()?.isCompactScreen() != false,
            view
        )
    }

    /**
     * The type and id are read at click time. On success the chat is removed from ChatDataManager
     * first, then the toast and the return to MainActivity run through launchOnMain. On failure
     * only the fragment's loading state is cleared.
     */
    val onArchiveClicked = View.OnClickListener { view ->
        val type = chatInfoUIModel.chatType
        val id = chatInfoUIModel.chatID
        MessageManager.archiveConversation(ArchiveConversationData(id), object : BaseCallbacks.SimpleListener {
            override fun onSuccess() {
                logInfo("Conversation successfully archived")
                ChatDataManager.removeChat(id, type)
                launchOnMain {
                    view.context.showToast(
                        if (chatInfoUIModel.chat.isGroupConversation()) {
                            R.string.archive_group_conversation_action_success
                        } else {
                            R.string.archive_conversation_action_success
                        }
                    )
                    openMainActivity()
                }
            }

            override fun onError() {
                fragment.setLoading(false)
            }
        })
    }

    val profileImageClickListener = View.OnClickListener { view ->
        if (chatInfoUIModel.isChannelRoom && chatInfoUIModel.isManager) {
            showProfileImageMenu(view)
        }
    }

    val collaboardsClickListener = View.OnClickListener { view ->
        getActivityInterface()?.launchFragmentBundle(CollaboardsListFragment.createCollaboardFragment(chatId))
    }

    val contactsClickListener = View.OnClickListener { view ->
        getActivityInterface()?.launchFragmentBundle(ContactDetailsFragment.createBundleById(chatInfoUIModel.chat.firstMemberId))
    }

    val detailsClickListener: View.OnClickListener = View.OnClickListener { view ->
        showDetails()
    }

    val editClickListener = View.OnClickListener { view ->
        showEdit()
    }

    val mapClickListener = View.OnClickListener { view ->
        openMap()
    }

    val flaggedClickListener = View.OnClickListener { view ->
        openFlaggedMessages()
    }

    val onNotificationsClicked = View.OnClickListener { view ->
        if (fragment.context == null) return@OnClickListener
        if (chatInfoUIModel.isMuted) {
            chatsViewModel.unmute(chatId, chatType).observe(viewLifecycleOwner) { resource ->
                if (resource.isLoading()) return@observe
                if (!resource.isError() && (!resource.isSuccess() || resource.data.isNotTrue())) {
                    view.context?.showToast(R.string.info_noti_sound_on)
                } else {
                    resource.showError(fragment.safeContext)
                }
            }
        } else {
            // The menu passes the chosen duration straight to mute. The observer reacts only to
            // errors, and only while the view still has a context.
            ChatMuteOptionsMenu(
                view.context.getColorFromAttr(R.attr.textColorPrimary),
                object : ChatMuteOptionsMenu.ActionListener {
                    override fun onDurationSelected(duration: Int) {
                        chatsViewModel.mute(chatId, chatType, duration).observe(fragment.viewLifecycleOwner) {
                            if (it.isError()) {
                                view.context?.let { context -> it.showError(context) }
                            }
                        }
                    }
                }
            ).show(
                fragment.context, getActivity()?.isCompactScreen() != false,
                view
            )
        }
    }

    val inviteClickListener = View.OnClickListener { view ->
        openInvitePicker()
    }

    val pendingClickListener = View.OnClickListener { view ->
        loadMembers(ChatMembersData.Filter.MEMBERSHIP_PENDING)
    }

    val requestsClickListener = View.OnClickListener { view ->
        loadMembers(ChatMembersData.Filter.MEMBERSHIP_REQUESTED)
    }

    val membersClickListener = View.OnClickListener {
        loadMembers(ChatMembersData.Filter.MEMBERS)
    }

    val filesClickListener = View.OnClickListener { view ->
        val type = chatInfoUIModel.chatType
        val id = chatInfoUIModel.chatID
        // Chat types that fromChatType cannot map to a folder type end the click here without
        // opening anything.
        val folderType = StorageType.FolderType.fromChatType(type) ?: return@OnClickListener
        // The result of canAccess decides whether the cloud overview grants access rights
        // automatically. The overview is limited to this single chat's storage.
        val allSubFolders = chatInfoUIModel.chat.canAccess(-ownUserId)
        getActivityInterface()?.showFragment(
            BaseCloudOverviewFragment.newInstance(
                chats = arrayOf(StorageType(folderType, id)),
                autoGrantAccessRights = allSubFolders,
                fromChat = true,
            )
        )
    }

    val leaveClickListener = View.OnClickListener { view ->
        LeaveChannelDialog(fragment).show(chatInfoUIModel.chatID) {
            if (it) openMainActivity()
        }
    }

    val favoriteClickListener = View.OnClickListener { view ->
        chatsViewModel.setFavorite(
            chatInfoUIModel.chatID,
            chatInfoUIModel.chatType,
            !chatInfoUIModel.isFavorite,
        ).observe(fragment.viewLifecycleOwner) {}
    }

    val verifyClickListener = View.OnClickListener { view ->
        val fingerprint = (this@BaseChatInfoActionHandler as? ChannelConversationInfoActionHandler)
            ?.currentFingerprint
        if (fingerprint == null) {
            view.context.toast(R.string.general_error_try_again)
            return@OnClickListener
        }
        UserVerifyActivity.start(view.context, chatInfoUIModel.chat.partnerUserId, fingerprint)
    }

    val signatureClickListener = View.OnClickListener { view ->
        showSignatureSheet(view.context)
    }

    private fun addReceivers(usersArray: LongArray, listID: Long) {
        // The list is used both for the request and for the count in the success toast.
        val userList = usersArray.toList()
        broadcastsViewModel.addReceivers(
            listID,
            userList
        ).observe(viewLifecycleOwner) { onReceiversAdded(userList, it) }
    }

    private fun onReceiversAdded(ids: List<Long>, resource: Resource<*>) {
        // Loading and other states fall through silently. With three ids, success picks the plural
        // form for quantity 3.
        when (resource.status) {
            Resource.Status.SUCCESS -> {
                val message = fragment.resources.getQuantityString(
                    R.plurals.broadcast_add_receivers_success,
                    ids.size
                )
                fragment.showToast(message)
            }
            Resource.Status.ERROR -> {
                resource.showError(fragment.safeContext)
            }
            else -> {}
        }
    }

    private fun openFlaggedMessages() {
        getActivityInterface()?.showFragment(FlaggedMessagesFragment.newInstance(chatType, chatId))
    }

    private fun openMap() {
        getActivityInterface()?.openActivity(
            MapActivity::class.java,
            LocationViewFragmentMapbox.createArguments(chatId, chatType)
        )
    }

    private fun openInvitePicker() {
        // Nothing happens unless the host activity is a TopBarActivityBase.
        val activity = getActivity() as? TopBarActivityBase<*> ?: return

        // The picker is set up for channel invitations of this chat with multiple selection. Its
        // result is forwarded to the companion onPickerResult, which later treats the caller
        // object as a BaseChatInfoFragment.
        FullscreenTopbarDialog.Builder(activity, 5000)
            .setContent(
                SCPickerFragment.Builder(activity.javaClass)
                    .setUserSelectionType(UserSelectionType.CHANNEL_INVITE)
                    .setChatId(chatId)
                    .enableMultiSelection()
                    .build()
            )
            .setOnResultListener { callerObject, intent, bundle -> onPickerResult(callerObject, intent, bundle) }
            .show(
                fragment.javaClass,
                fragment.javaClass.name
            )
    }

    /**
     * Runs after an invite failed with a signature issue. It asks the user to confirm and then
     * retries the invite with the key pairs returned by the first attempt.
     */
    private fun showSignatureIssueDialog(
        channel: Channel_Room,
        keyPairs: EncryptRepository.GeneratedUserKeyPairs,
        message: String,
        issue: UserSignatureIssue
    ) {
        CryptoDialogProvider.showSignatureIssueDialog(
            fragment.safeContext,
            issue,
            onConfirm = { _, _ ->
                channelViewModel.inviteWithKeyPairs(channel, keyPairs.keyPairs, message)
                    .observe(fragment.viewLifecycleOwner) { resource ->
                        if (resource.isSuccess() && resource.data.isTrue()) {
                            fragment.showToast(R.string.info_invite_member_success)
                        } else if (!resource.isLoading()) {
                            resource.showError(fragment.safeContext)
                        }
                    }
            }
        )
    }

    val webhooksClickListener = View.OnClickListener {
        // Does nothing when no navigator was passed in.
        webhooksNavigator?.openWebhookList()
    }

    companion object {
        // Result of the user picker opened by openInvitePicker
        private fun onPickerResult(callerObject: Any, intent: Intent?, bundle: Bundle?) {
            // A null intent, or a missing or empty user array, means there is nothing to invite,
            // so the function returns quietly.
            if (intent == null) return
            val addedUsers = intent.getLongArrayExtra(SelectionItem.USER.key)
            if (addedUsers == null || addedUsers.isEmpty()) return
            val newMembers = addedUsers.size
            // The cast is unchecked, so any other caller object throws a ClassCastException here.
            val fragment = (callerObject as BaseChatInfoFragment)
            val actionHandler = fragment.actionHandler
            when (actionHandler.chatType) {
                // For broadcasts the chat id is also the list id, and the toast is shown before
                // the add request is sent. Five users pick the plural form for quantity 5.
                ChatType.BROADCAST -> {
                    fragment.showShortPluralToast(
                        R.plurals.sending_broadcast_invitation,
                        newMembers
                    )
                    actionHandler.addReceivers(addedUsers, actionHandler.chatId)
                }
                ChatType.CHANNEL -> {
                    // The invite needs a Channel_Room; any other chat object ends the flow without
                    // feedback.
                    val channel = actionHandler.chatInfoUIModel.chat as? Channel_Room
                        ?: return
                    // A missing picker message becomes an empty invitation text.
                    val invitationMessage = intent.getStringExtra("key_picker_message")
                        ?: ""
                    // Marks the UI as waiting for tests. Because loading emissions return early,
                    // the flag is only cleared after a final result has been handled.
                    UIWaitingIdlingResource.setWaiting(true)
                    actionHandler.channelViewModel.inviteUsers(
                        channel,
                        addedUsers.toList(),
                        invitationMessage
                    ).observeResource(actionHandler.viewLifecycleOwner) { resource ->
                        val keyPairs = resource.data
                        if (resource.isLoading()) return@observeResource
                        when {
                            resource.isSuccess() ->
                                fragment.showToast(R.string.info_invite_member_success)
                            // Only signature errors that came with key pairs can be retried
                            // through the dialog. Without key pairs they fall through to the
                            // generic error message.
                            keyPairs != null &&
                                resource.error?.hasErrorCode(ErrorCode.INVALID_SIGNATURE_ERROR).isTrue() ->
                                actionHandler.showSignatureIssueDialog(
                                    channel,
                                    keyPairs,
                                    invitationMessage,
                                    UserSignatureIssue.INVALID_SIGNATURE
                                )
                            keyPairs != null &&
                                resource.error?.hasErrorCode(ErrorCode.MISSING_SIGNING_KEY).isTrue() ->
                                actionHandler.showSignatureIssueDialog(
                                    channel,
                                    keyPairs,
                                    invitationMessage,
                                    UserSignatureIssue.MISSING_SIGNING_KEY
                                )
                            else -> resource.showError(fragment.safeContext)
                        }
                        UIWaitingIdlingResource.setWaiting(false)
                    }
                }
                else -> {}
            }
        }
    }
}
