/*
 * Shows the details of one chat message: its content, sender, the message it replies to, seen
 * count, likes and live location, with pull-to-refresh. The message and the broadcast flag travel
 * through the fragment arguments into the extras of MessageInfoViewModel, and the view model's
 * state is then read everywhere as the message being shown. setupViews binds the layout and its
 * listeners, and observeData starts loading the sender, the live location shares and the reply.
 * Event bus handlers, registered in onCreate and removed in onDestroy, close the screen on
 * deletion or push updates through updateMessage. A refresh goes through MessageActions, whose
 * callbacks update the view model and stop the spinner.
 */
package de.zennolin.messenger.messages.info

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.actions.MessageActions
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.coroutines.updateUI
import de.weldetia.zennolin.databinding.FragmentMessageInfoBinding
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.media.player.audio.client.AudioPlayerClient
import de.weldetia.zennolin.media.player.audio.service.ContextThemeWrapperProvider
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.DialogUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.chat.common.media.player.adapter.impl.ChatAudioMessageFileAdapter
import de.zennolin.messenger.chat.extensions.isValid
import de.zennolin.messenger.chat.main.attachment.live_location.LiveLocationRepository
import de.zennolin.messenger.chat.main.attachment.live_location.LiveLocationShare
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.log
import de.zennolin.messenger.core.extensions.ui.configureWindowInsets
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.messages.likes.MessageLikesFragment
import de.zennolin.messenger.messages.seens.MessageSeensFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Implements OnRefreshListener so the swipe layout can call onRefresh directly, and
 * ContextThemeWrapperProvider so AudioPlayerClient, constructed with this fragment, can ask for
 * the hosting activity.
 */
class MessageInfoFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    ContextThemeWrapperProvider {

    companion object {
        /**
         * createArguments writes this key and the extras producer reads it, as both also do with
         * the literal "key_message", so each key must stay the same in both places.
         */
        private const val BROADCAST_MESSAGE_KEY = "BROADCAST_MESSAGE_KEY"

        /**
         * Creates a [MessageInfoFragment] and passes required arguments.
         *
         * @param message the [Message] this is about
         * @param isBroadcast if the chat, this message is in, is a broadcast
         * @return A [FragmentCreationBundle] to easily open this fragment via [openFragmentBundle]
         */
        @JvmStatic
        fun createArguments(message: Message, isBroadcast: Boolean = false): FragmentCreationBundle {
            // The built bundle requires a host activity implementing ActionBarInterface and
            // carries the message as a Parcelable next to the broadcast flag.
            return FragmentCreationBundle.Builder(MessageInfoFragment::class.java, TopBarActivity::class.java)
                .requireActivityType(ActionBarInterface::class.java)
                .putParcelable("key_message", message)
                .putBoolean(BROADCAST_MESSAGE_KEY, isBroadcast)
                .build()
        }
    }

    private lateinit var binding: FragmentMessageInfoBinding

    /**
     * Built on first access from the arguments. Without a parcelable message the empty extras are
     * used, so state.uiMessage stays null and most handlers below return early.
     */
    private val messageInfoViewModel by viewModels<MessageInfoViewModel>(
        factoryProducer = {
            MessageInfoViewModel.getFactory()
        },
        extrasProducer = {
            val bundle = arguments
            val message: Message? = bundle?.let {
                // BundleCompat gives the typed getParcelable lookup across Android API levels.
                BundleCompat.getParcelable(
                    it,
                    "key_message",
                    Message::class.java
                )
            }
            val broadcast: Boolean = bundle?.getBoolean(BROADCAST_MESSAGE_KEY, false) ?: false
            if (message != null) {
                MessageInfoViewModel.createExtras(message, broadcast)
            } else {
                MessageInfoViewModel.createEmptyExtras()
            }
        }
    )

    /**
     * Used only to load users by id, both for the shown message's sender and for the sender of the
     * replied message.
     */
    private val userViewModel: UserViewModel by viewModels()

    /**
     * Lazy and shared with fileAdapter. The first access in onStop or onDestroy creates it, even
     * when setupViews never did.
     */
    private val audioPlayerClient by lazy { AudioPlayerClient(this) }
    private val fileAdapter by lazy { ChatAudioMessageFileAdapter(audioPlayerClient) }
    /**
     * Reads binding on every access, so it may only be used after onCreateView has assigned
     * binding.
     */
    private val swipeRefresh: SwipeRefreshLayout
        get() = binding.swipeRefresh

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.message_info_title)
    }

    /**
     * Returns null once the fragment is detached from its activity.
     */
    override fun getContextThemeWrapper(): FragmentActivity? = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so the subscriber methods below also get
        // events while no view exists.
        Settings.register(this)
        MessageDataManager.getEventBus().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentMessageInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupViews(view: View, context: Context) {
        configureWindowInsets()
        // Lets LiveData bound in the layout update the views for this fragment's lifecycle.
        binding.lifecycleOwner = this
        messageInfoViewModel.state.value.uiMessage?.let {
            // Passing fileAdapter lets the view model hook audio attachments up to the shared
            // player. Nothing happens when there is no message.
            messageInfoViewModel.updateMessage(context, it, fileAdapter)
        }
        binding.setViewModel(messageInfoViewModel)
        // A click on the action model opens the chat info dialog.
        messageInfoViewModel.actionModel.setClickListener { onDialogClick(it) }

        // Broadcast messages get no refresh and no seen count. Only the normal branch wires
        // onRefresh and the colors.
        if (messageInfoViewModel.isBroadcast) {
            swipeRefresh.isEnabled = false
            swipeRefresh.isRefreshing = false
        } else {
            swipeRefresh.setOnRefreshListener(this)
            swipeRefresh.setProgressBackgroundColorSchemeColor(
                context.getColorFromAttr(R.attr.swipeRefreshProgressbarBackground)
            )
            swipeRefresh.setColorSchemeColors(
                context.getColorFromAttr(R.attr.swipeRefreshProgressbarTint)
            )

            // The seen count is fetched only while still unset, so a view rebuilt on a retained
            // view model does not load it again.
            if (messageInfoViewModel.state.value.seensCount.isUnset()) {
                messageInfoViewModel.updateSeenCount()
            }
        }

        binding.setLocationClickListener { onMessageActionClick(it) }
        binding.setProfileClickListener { onUserClick(it) }
        binding.setMessageSeensClickListener { onSeensClick(it) }
        binding.setMessageLikesClickListener { onLikesClick(it) }
    }

    override fun observeData(owner: LifecycleOwner) {
        // Without a message nothing is observed at all.
        val message = messageInfoViewModel.state.value.uiMessage ?: return
        // asLiveData ties the flow's collection to owner's lifecycle. Every share is passed on,
        // and onLiveLocationChanged filters it.
        LiveLocationRepository.shareFlow.asLiveData().observe(owner) {
            onLiveLocationChanged(message, it)
        }
        userViewModel.loadUser(message.senderId).observe(owner) { resource ->
            if (resource.data != null) {
                messageInfoViewModel.setSender(resource.data as IUser)
            }
        }

        // The reply is loaded off the main thread because fetchReply suspends until
        // MessageDataManager answers.
        launchInBackground {
            fetchReply(message, owner)
        }
    }

    /**
     * Loads the message the shown message replies to and observes its sender.
     */
    private suspend fun fetchReply(message: UIMessage, owner: LifecycleOwner) {
        // Messages that reply to nothing end here.
        val replyId = message.replyTo?.messageId ?: return
        val result = try {
            suspendCancellableMessage(replyId)
        } catch (e: CancellationException) {
            logWarning("Fetching of message reply was cancelled")
            Result.failure(ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR))
        }
        result.exceptionOrNull()?.let {
            // Only Exception subtypes are logged; other Throwables in the result pass silently.
            if (it is Exception) {
                logError("", it)
            }
        }
        // Any failure returns here, so the isSuccess check below always holds.
        val msg: Message = result.getOrNull() ?: return
        if (result.isSuccess) {
            // When the fragment is no longer attached its context is null, and the loaded reply is
            // dropped.
            messageInfoViewModel.postReply(context ?: return, msg)
            // The sender observation is registered inside launchOnMain, not from the background
            // coroutine.
            launchOnMain {
                userViewModel.loadUser(msg.senderId).observe(owner) { resource ->
                    if (resource.data != null) {
                        messageInfoViewModel.setReplySender(resource.data as IUser)
                    }
                }
            }
        }
    }

    /**
     * Turns the GetMessageListener callback into a suspend call. The coroutine stays suspended
     * until MessageFetchCallback resumes it. Cancelling it raises the CancellationException that
     * fetchReply catches.
     */
    private suspend fun suspendCancellableMessage(replyId: Long): Result<Message> {
        return suspendCancellableCoroutine { continuation ->
            MessageDataManager.INSTANCE.getMessage(replyId, MessageFetchCallback(continuation))
        }
    }

    override fun onDestroy() {
        // Releases the player together with the event bus and settings registrations made in
        // onCreate.
        audioPlayerClient.onDestroy()
        Settings.unregister(this)
        MessageDataManager.getEventBus().unregister(this)
        super.onDestroy()
    }

    /**
     * Stops the player's playback handling once the fragment is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        audioPlayerClient.onStop()
    }

    private fun reloadMessage() {
        // Without a message nothing is requested and the spinner is not reset here. Both callbacks
        // reset it.
        messageInfoViewModel.state.value.uiMessage?.let { message ->
            MessageActions.refreshMessage(
                message.id,
                { refreshedMsg: Message, _ ->
                    onMessageRefreshed(message, refreshedMsg)
                },
                { error ->
                    onMessageRefreshError(message, error)
                }
            )
        }
    }

    @Subscribe
    fun onMessageDeleted(event: MessageDataManager.MessageSoftDeletedEvent) {
        val message = messageInfoViewModel.state.value.uiMessage ?: return
        // Another message's deletion can still concern the replied message, so it goes to
        // handleReplyUpdate.
        if (message.id != event.message.id) {
            handleReplyUpdate(event.message)
            return
        }
        // Deleting the shown message closes the screen.
        updateUI {
            closeFragment()
        }
    }

    @Subscribe
    fun onMessageUpdated(event: MessageDataManager.MessageUpdatedEvent) {
        // Updates are ignored during a pull refresh. The refresh callbacks then set the message
        // themselves.
        if (swipeRefresh.isRefreshing) return
        val id = messageInfoViewModel.state.value.uiMessage?.id ?: return
        val message = event.message
        if (id != message.id) {
            handleReplyUpdate(message)
            return
        }
        updateMessage(message)
    }

    private fun handleReplyUpdate(message: Message) {
        val msg = messageInfoViewModel.state.value.uiMessage ?: return
        val reply = msg.replyTo ?: return
        val replyId = reply.messageId
        // Example: if the shown message replies to id 42, an update for message 42 is posted as
        // the reply only when isValid() is false. Valid updates and updates for other ids change
        // nothing.
        if (message.id == replyId) {
            if (!message.isValid()) {
                messageInfoViewModel.postReply(context ?: return, message)
            }
        }
    }

    override fun onRefresh() {
        reloadMessage()
    }

    private fun onMessageRefreshError(uiMessage: UIMessage, error: Error) {
        logWarning("Couldn't refresh the message: $error")
        updateMessage(uiMessage)
        // The callback runs off the main thread, where the spinner cannot be changed.
        updateUI { binding.swipeRefresh.isRefreshing = false }
    }

    /**
     * Called when the [Message] refresh was successful
     *
     * @param message the shown [UIMessage]
     * @param refreshedMessage the refreshed [Message]
     */
    private fun onMessageRefreshed(message: UIMessage, refreshedMessage: Message) {
        // The refreshed message replaces the shown one.
        updateMessage(UIMessage(refreshedMessage))
        // Reloaded with every successful refresh, since other users may have seen the message in
        // the meantime.
        messageInfoViewModel.updateSeenCount()
        updateUI { binding.swipeRefresh.isRefreshing = false }
    }

    /**
     * Called when something that relates to the [Message] this is about was clicked
     *
     * @param view the view this click was registered from
     */
    private fun onMessageActionClick(view: View) {
        // Clicks are ignored when the host activity does not implement BaseActivityInterface or
        // there is no message.
        val baseActivity = activity as? BaseActivityInterface ?: return
        val message = messageInfoViewModel.state.value.uiMessage ?: return
        ComponentUtils.openComponent(baseActivity, message)
    }

    /**
     * Opens a [ContactDetailsFragment] when the user, who sent this [Message] was clicked
     *
     * @param view the view that was clicked
     */
    private fun onUserClick(view: View) {
        // The sender is null until loadUser has delivered data, so early clicks do nothing.
        val user = messageInfoViewModel.state.value.sender ?: return
        val activity = activity as? BaseActivity ?: return
        activity.launchFragmentBundle(ContactDetailsFragment.createBundleByUser(user))
    }

    /**
     * Opens a [MessageSeensFragment] for this [UIMessage]
     *
     * @param view the view which triggered this
     */
    private fun onSeensClick(view: View) {
        val message = messageInfoViewModel.state.value.uiMessage ?: return
        openFragment(
            MessageSeensFragment.buildArguments(message.id, messageInfoViewModel.state.value.seensCount),
            true
        )
    }

    /**
     * Opens a [MessageLikesFragment] for this [UIMessage]
     *
     * @param view the button which was hit
     */
    private fun onLikesClick(view: View) {
        val id = messageInfoViewModel.state.value.uiMessage?.id ?: return
        openFragment(
            MessageLikesFragment.newInstance(id, messageInfoViewModel.state.value.chatMessageModel?.likes ?: 0),
            true
        )
    }

    private fun onDialogClick(view: View) {
        // chatMessageModel is passed as is, even when it is null.
        DialogUtils.showChatInfoDialog(this, messageInfoViewModel.state.value.chatMessageModel)
    }

    /**
     * Passes the live location to the view model if it belongs to the shown message.
     */
    private fun onLiveLocationChanged(
        message: UIMessage,
        data: LiveLocationShare
    ) {
        // Example: a share whose location has messageID 7 passes only while getIDPrimitive() of
        // the shown message returns 7. Any other id returns here.
        val location = data.location.takeIf { it.messageID == message.getIDPrimitive() } ?: return
        messageInfoViewModel.updateLocation(context ?: return, location)
    }

    /**
     * Updates the shown message.
     *
     * @param message the updated message
     */
    private fun updateMessage(message: Message) {
        // A detached fragment has no context, so the update is dropped.
        val ctx = context ?: return
        // nothing to update while there is no view
        view ?: return
        // The message is wrapped again as a UIMessage and goes with fileAdapter, just like the
        // first load in setupViews.
        messageInfoViewModel.updateMessage(ctx, UIMessage(message), fileAdapter)
    }

    /**
     * Each onMessageLoaded call resumes the waiting fetchReply coroutine with a Result.
     */
    private class MessageFetchCallback(private val continuation: CancellableContinuation<Result<Message>>) :
        MessageDataManager.GetMessageListener {
        override fun onMessageLoaded(message: Message?) {
            // A null message becomes a failure, so fetchReply logs it and shows no reply.
            if (message == null) continuation.resume(Result.failure(ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR)))
            else continuation.resume(Result.success(message))
        }
    }
}
