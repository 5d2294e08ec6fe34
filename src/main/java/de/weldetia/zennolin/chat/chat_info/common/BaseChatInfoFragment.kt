package de.weldetia.zennolin.chat.chat_info.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.fragment.app.viewModels
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.chat_info.broadcasts.BroadcastChatInfoFragment
import de.weldetia.zennolin.chat.chat_info.channel_conversation.ChannelConversationInfoFragment
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dialogs.ErrorDialogBuilder
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.fragments.settings.profil.ImageEditorFragment
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room.Companion.fromBaseChat
import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin_api.connection.Wrapper.ChatWrapper
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.media_handling.result_receiver.CameraResultReceiver
import de.zennolin.messenger.media_handling.result_receiver.registerForCameraResult
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFileResult
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The information page of a chat: its name, image and members and the actions of its
 * [actionHandler]. The chat comes by id and type (or as a chat, whose id and type are read); the
 * subclasses observe it ([observeChatRoom], [observeBroadcast]) and hand it to [bindChat] or
 * [updateBroadcast], which fill the [ChatInfoUIModel] the layout binds. A new image of the chat
 * comes from the camera (through the upload preview) or the gallery, is cropped and uploaded.
 */
abstract class BaseChatInfoFragment : TopBarBaseFragment(), CameraResultReceiver {

    override var cameraLauncher: ActivityResultLauncher<Intent>? = null

    private val uploadPreviewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onUploadPreviewResult(it) }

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
        registerForCameraResult(this)
    }

    override fun setupViews(view: View, context: Context) {
        binding.chatInfoUiModel = uiModel
        binding.actionHandler = actionHandler
    }

    override fun initialize(savedInstanceState: Bundle?) {
        showLoading(true)
        if (chatType == ChatType.BROADCAST) observeBroadcast() else {
            if (!listening) ChatDataManager.eventBus.register(this)
            listening = true
            observeChatRoom()
        }
    }

    /** Whether the page listens to [ChatDataManager]'s events. */
    private var listening = false

    override fun onDestroyView() {
        if (listening) ChatDataManager.eventBus.unregister(this)
        listening = false
        super.onDestroyView()
    }

    /** The chat changed at the server (e.g. its image, or pinned): the page shows it anew. */
    @Subscribe
    fun onChatUpdated(event: ChatDataManager.ChatUpdatedEvent) = onChatChanged(event.chat)

    @Subscribe
    fun onChatsUpdated(event: ChatDataManager.ChatsUpdatedEventChanges) = (event.newChats + event.updatedChats).forEach { onChatChanged(it) }

    private fun onChatChanged(chat: BaseChat) {
        if (chat.id != chatId || chat.getChatType() != chatType) return
        launchOnMain { if (view != null) bindChat(chat.fromBaseChat()) }
    }

    override fun onCameraResult(fileProvider: FileProvider<*>) {
        val activity = activity ?: return
        uploadPreviewLauncher.launch(UploadPreviewActivity.createSingleFileIntent(activity, fileProvider))
    }

    private fun onUploadPreviewResult(result: ActivityResult) {
        val data = result.data ?: return
        if (result.resultCode != Activity.RESULT_OK) return
        IntentCompat.getParcelableArrayListExtra(data, "UPLOAD_PREVIEW_RESULT_KEY", UploadPreviewFileResult::class.java)
            ?.firstOrNull()?.let { openCropDialog(it.fileProvider) }
    }

    /** The gallery's image ([ComponentUtils.openGallery]) is cropped. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != ComponentUtils.REQUEST_GALLERY_IMAGE) return
        ComponentUtils.getFileFromResult(requestCode, resultCode, data)?.let { openCropDialog(it) }
    }

    private fun openCropDialog(image: FileProvider<*>) {
        val activity = activity as? BaseActivity ?: return
        FullscreenTopbarDialog.Builder(activity, 5000)
            .setContent(ImageEditorFragment.createBundle(image))
            .setResultListener(object : FullScreenDialogInterface.OnDialogResultListener<BaseChatInfoFragment> {
                override fun onDialogResult(caller: BaseChatInfoFragment, data: Intent?, args: Bundle?) {
                    val cropped = data?.let { IntentCompat.getParcelableExtra(it, "key_file_provider", FileProvider::class.java) } ?: return
                    caller.onChatImageCropped(cropped)
                }
            })
            .show(BaseChatInfoFragment::class.java, javaClass.name)
    }

    private fun onChatImageCropped(cropped: FileProvider<*>) {
        val activity = activity ?: return
        showLoading(true)
        launchInBackground {
            val bitmap = cropped.openInputStream(activity)?.use { BitmapFactory.decodeStream(it) }
            if (bitmap != null) uploadChatImage(bitmap) else launchOnMain { showLoading(false) }
        }
    }

    /** Makes [bitmap] the channel's image at the server; the page then shows the channel with it. */
    private fun uploadChatImage(bitmap: Bitmap) {
        ChatWrapper.uploadChatImage(ChatImageUploadData(chatId, bitmap), { chat ->
            ChatDataManager.updateChat(chat)
            launchOnMain { showLoading(false) }
        }, { error ->
            launchOnMain {
                val context = context ?: return@launchOnMain
                ErrorDialogBuilder(context, error)
                    .setRetryListener { _, _ -> uploadChatImage(bitmap) }
                    .setCancelListener { _, _ -> showLoading(false) }
                    .show()
            }
        })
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
