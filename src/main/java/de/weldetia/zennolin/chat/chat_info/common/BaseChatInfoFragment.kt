package de.weldetia.zennolin.chat.chat_info.common

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.chat_info.broadcasts.BroadcastChatInfoFragment
import de.weldetia.zennolin.chat.chat_info.channel_conversation.ChannelConversationInfoFragment
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The information page of a chat: its name, image and members and the actions of its
 * [actionHandler]. The chat comes by id and type (or as a chat, whose id and type are read); the
 * subclasses observe it ([observeChatRoom], [observeBroadcast]) and hand it to [bindChat] or
 * [updateBroadcast], which fill the [ChatInfoUIModel] the layout binds.
 */
abstract class BaseChatInfoFragment : TopBarBaseFragment() {

    var chatId: Long = -1L
        protected set
    var chatType: ChatType = ChatType.NONE
        protected set

    private val uiModel = ChatInfoUIModel()

    lateinit var actionHandler: BaseChatInfoActionHandler
        private set

    protected lateinit var binding: FragmentChatInfoBinding

    private val onlineStatus: UserOnlineStatusViewModel by viewModels()

    /** The context of the attached fragment; only read while it is attached. */
    val safeContext: Context get() = requireContext()

    fun getUiModel(): ChatInfoUIModel = uiModel

    fun getOnlineStatusViewModel(): UserOnlineStatusViewModel = onlineStatus

    /** The handler of the page's rows for [model], made once the page's view exists. */
    protected abstract fun createActionHandler(activity: BaseActivity, model: ChatInfoUIModel): BaseChatInfoActionHandler

    /** Starts observing a channel's or conversation's chat. */
    protected open fun observeChatRoom() {}

    /** Starts observing a broadcast list. */
    protected open fun observeBroadcast() {}

    /** Starts the observers that need the loaded chat (e.g. the partner's online status). */
    protected open fun startChatObservers(chat: BaseChat_Room) {}

    override fun readArguments(arguments: Bundle) {
        chatId = arguments.getLong(KEY_CHAT_ID, -1L)
        chatType = ChatType.findByKey(arguments.getString(KEY_CHAT_TYPE))
        // The handler reads the chat's id and type from the model when it is made.
        uiModel.chatID = chatId
        uiModel.chatType = chatType
    }

    override fun hasRequiredArguments(): Boolean = chatId > 0 && chatType != ChatType.NONE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatInfoBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        progressBar = binding.progressBar
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.information)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { readArguments(it) }
        (activity as? BaseActivity)?.let { actionHandler = createActionHandler(it, uiModel) }
    }

    override fun setupViews(view: View, context: Context) {
        binding.chatInfoUiModel = uiModel
        binding.actionHandler = actionHandler
    }

    override fun initialize(savedInstanceState: Bundle?) {
        showLoading(true)
        if (chatType == ChatType.BROADCAST) observeBroadcast() else observeChatRoom()
    }

    fun showLoading(loading: Boolean) = setLoading(loading)

    /** Shows [chat] and starts the observers that need it. */
    protected fun bindChat(chat: BaseChat_Room) {
        uiModel.update(chat)
        startChatObservers(chat)
    }

    protected fun updateBroadcast(broadcast: BroadcastList_Room) {
        uiModel.update(broadcast)
    }

    /** The chat is not one of the account's: the page is left. */
    protected fun onChatNotFound() {
        context?.showToast(R.string.chat_not_found)
        closeFragment()
    }

    companion object {
        private const val KEY_CHAT_ID = "key_chat_id"
        private const val KEY_CHAT_TYPE = "key_chat_type"

        /** The information page of [chat], shown in the chat's screen. */
        @JvmStatic
        fun createBundle(chat: BaseChat): FragmentCreationBundle =
            newBundleForId(chat.idPrimitive, chat.getChatType(), ChatActivity::class.java)

        @JvmStatic
        fun newBundle(baseChat: BaseChat, previousActivity: Class<out Activity>): FragmentCreationBundle =
            newBundleForId(baseChat.idPrimitive, baseChat.getChatType(), previousActivity)

        /** The page for the chat of [chatType] with [chatID], in [previousActivity]. */
        @JvmStatic
        fun newBundleForId(chatID: Long, chatType: ChatType, previousActivity: Class<out Activity>): FragmentCreationBundle =
            FragmentCreationBundle.Builder(
                if (chatType == ChatType.BROADCAST) BroadcastChatInfoFragment::class.java else ChannelConversationInfoFragment::class.java,
                previousActivity
            )
                .putLong(KEY_CHAT_ID, chatID)
                .putString(KEY_CHAT_TYPE, chatType.text)
                .build()
    }
}
