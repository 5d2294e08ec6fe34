/*
 * Runs one chat screen: it inflates the chat layout and a themed custom action bar, shows messages
 * in a RecyclerView through a ChatAdapter, and sends text, locations, recordings and files from
 * the input area. Message data comes from MessageViewModel: an initial load, newer messages on
 * resume and older pages as the list nears its end. Changes arriving on Guava event buses
 * (SendService, MessageDataManager, Socket, UnreadBadgeHandler) are filtered to this chat and
 * merged into the adapter on the UI thread. The fields chat, chatId and chatType come from
 * readArguments, and answerModel holds the reply target that each send uses and then clears.
 * Subclasses supply initViews, setInputEnabled and onChatLeft.
 */
package de.weldetia.zennolin.chat.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;
import androidx.core.os.BundleCompat;
import androidx.core.view.MenuHost;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.actions.MessageSendRepository;
import de.weldetia.zennolin.actions.MessageSendData;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.chat.ChatViewModel;
import de.weldetia.zennolin.chat.MenuViewModel;
import de.weldetia.zennolin.chat.SwipeReplyTouchHelper;
import de.weldetia.zennolin.chat.adapter.ChatAdapter;
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageActionModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;
import de.weldetia.zennolin.customs.UnreadBadgeHandler;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.gifview.EditTextFileSupport;
import de.weldetia.zennolin.customs.views.OffsetDecoration;
import de.weldetia.zennolin.customs.views.SCTimerButton;
import de.weldetia.zennolin.databinding.ChatActionbarBinding;
import de.weldetia.zennolin.databinding.FragmentChatBinding;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.dataholder.MessageDraftsDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.interfaces.ScrollToBottomFabListener;
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.other.SendService;
import de.weldetia.zennolin.push_notifications.events.CancelNotificationForChatEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.repository.AppExecutors;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.SocketEvents;
import de.weldetia.zennolin.users.data.UserViewModel;
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel;
import de.weldetia.zennolin.users.verification.UserVerificationStatus;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.KeyBoardUtil;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.IUser;
import de.heinkingmedia.zennolin.stashlog.LogUtils;
import de.heinkingmedia.zennolin.stashlog.StashlogExtensionsKt;
import de.zennolin.messenger.chat.extensions.MessageExtensionsKt;
import de.zennolin.messenger.chat.main.actionmode.wrapper.ActionModeWrapper;
import de.zennolin.messenger.core.extensions.EventBusExtensionsKt;
import de.zennolin.messenger.core.extensions.LiveDataExtensionsKt;
import de.zennolin.messenger.core.extensions.ResourceExtensionsKt;
import de.zennolin.messenger.core.extensions.SettingsExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.DialogExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.ToastExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.UIExtensionsKt;
import de.zennolin.messenger.fragments.base.TopBarBaseFragment;
import de.zennolin.messenger.messages.repository.MessageRepository;
import de.zennolin.messenger.messages.view_model.MessageViewModel;
import de.zennolin.messenger.settings.Settings;
import de.zennolin.messenger.ui_helpers.ToastHelper;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel;
import de.weldetia.zennolin.utils.SystemPermissionUtils;
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.cloud.upload.UploadManager;
import de.weldetia.zennolin.chat.MenuActionHandler;
import de.weldetia.zennolin.customs.bottom_sheet.ChatAttachOptionsMenu;
import de.zennolin.messenger.chat.main.attachment.UploadService;
import de.zennolin.messenger.file_handling.FileTargetData;
import de.zennolin.messenger.file_handling.file_provider.FileProvider;
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider;
import de.zennolin.messenger.media_handling.result_receiver.CameraResultReceiver;
import de.zennolin.messenger.media_handling.result_receiver.CameraResultReceiverKt;
import de.zennolin.messenger.media_handling.result_receiver.FileResultReceiver;
import de.zennolin.messenger.media_handling.result_receiver.FileResultReceiverKt;
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity;
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFileResult;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.zennolin.messenger.media_handling.result_receiver.AudioResultReceiver;
import de.zennolin.messenger.media_handling.result_receiver.AudioResultReceiverKt;
/* pending: the files part's camera and old file results (CameraActivity, MessageSendRepository.sendFile)
import de.weldetia.zennolin.async.UploadChunked;
*/
import de.weldetia.zennolin_api.model.user.location.LiveLocation;
import de.weldetia.zennolin_api.model.user.location.Location;
import de.zennolin.messenger.location.ISendLocationResultReceiver;
import de.zennolin.messenger.location.SendLocationResult;
import de.zennolin.messenger.location.SendLocationResultReceiver;
import de.weldetia.zennolin.media.player.audio.client.AudioPlayerClient;
import de.weldetia.zennolin.media.player.audio.client.MediaPlayerClient;
import de.weldetia.zennolin.media.player.audio.service.ContextThemeWrapperProvider;
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter;
import de.zennolin.messenger.chat.common.media.player.adapter.impl.ChatAudioMessageFileAdapter;
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;
import de.weldetia.zennolin.controller.ShareResultHandler;
import de.weldetia.zennolin.model.sharing.bases.ShareObject;
import de.weldetia.zennolin.model.sharing.sharing_objects.CloudFilesShareObject;
import de.weldetia.zennolin.model.sharing.sharing_objects.MessageShareObject;
import de.weldetia.zennolin.model.sharing.sources.MessageSource;
import de.weldetia.zennolin.picker.share.ShareFragment;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin.chats.viewmodel.ChatsViewModel;
import de.weldetia.zennolin.dialogs.LeaveChannelDialog;
import de.weldetia.zennolin.api_manager.MessageManager;
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData;
import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks;
import de.zennolin.messenger.report.ReportDialogProvider;
import de.zennolin.messenger.core.ui.components.SCTextInputDialog;
import de.zennolin.messenger.polls.participate.PollParticipateFragment;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin.voip.manager.VOIPManager;
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoFragment;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.zennolin.messenger.search.overview.SearchOverviewFragment;
/* pending: stickers (OnStickerSelectedListener)
import de.weldetia.zennolin.chat.sticker.model.OnStickerSelectedListener;
*/
/* pending: the developer settings (DevSettings)
import de.zennolin.messenger.settings.DevSettings;
*/
import de.weldetia.zennolin.chat.actions.UpgradeChatEncryptionAction;
import de.zennolin.messenger.chat.main.actionmode.handler.ActionModeHandler;
import de.zennolin.messenger.chat.main.actionmode.handler.ActionModeHandlerFactory;
import de.zennolin.messenger.chat.main.actionmode.wrapper.ActionModeWrapperFactory;
import de.weldetia.zennolin.utils.DialogUtils;
import de.zennolin.messenger.core.extensions.SystemExtensionsKt;

/**
 * Abstract base for the chat screens. The lint suppression covers the Long-keyed HashMaps used
 * here, such as typingUsers. The fragment also acts as the theme provider for its audio player
 * client and as the file-encryption callback for its MenuActionHandler.
 */
@SuppressLint("UseSparseArrays")
public abstract class BaseChatFragment extends TopBarBaseFragment
    implements ScrollToBottomFabListener, MenuActionHandler.FileEncryptionCallback
    /* pending: stickers (OnStickerSelectedListener), the old file results (ComponentUtils.ComponentCallerListener, see onActivityResult)
    , OnStickerSelectedListener, ComponentUtils.ComponentCallerListener,
    */
    , ContextThemeWrapperProvider {

  public static final String LOG_TAG = "BaseChatFragment";

  // interval in which the typing users are checked again
  protected static final int TYPING_DELAY_MS = 2000;
  // The text "#currentUser is typing" disappears after this time by default
  protected static final int TYPING_EXPIRY_MS = 6000;

  /** The adapter for the chat messages */
  protected ChatAdapter chatAdapter;
  /** The layout manager for the messages recyclerView */
  protected LinearLayoutManager layoutManager;

  /**
   * Null when initActionMode ran without a context, and again after onDestroy. Every use in this
   * class checks for null first.
   */
  @Nullable
  protected ActionModeWrapper<BaseChatMessageModel> actionModeWrapper;

  /**
   * Read from the "key_chat" argument and replaced by setChat. It stays null when the arguments
   * carry no chat, which is why most readers guard against null.
   */
  protected BaseChat chat;
  /**
   * Comes from "key_chat_id". hasRequiredArguments accepts the arguments only when this is above
   * zero and chatType is set.
   */
  protected long chatId;
  protected ChatType chatType;
  protected FragmentChatBinding binding;
  /**
   * Inflated without a parent in onCreateView. configureAppBar hands its root to the app bar as a
   * custom view.
   */
  protected ChatActionbarBinding actionbarBinding;
  protected ChatViewModel chatViewModel;
  /**
   * Built in setupViews from the settings and bound to the layout in initialize. applyChatSettings
   * updates its file-sending flag, and setAnswerModel updates its answer flag.
   */
  protected MenuViewModel menuViewModel;
  protected MenuActionHandler menuActionHandler;
  /**
   * Created in setupActionbar. Callbacks that can arrive earlier from LiveData or a bus check it
   * for null.
   */
  protected ChatActivity.ChatActionbarViewModel actionbarViewModel;
  /**
   * Created in setupViews. It holds the input text that sends, the file preview, drafts and the
   * send-button state all read.
   */
  public MessageInputUIModel messageInputModel;

  /**
   * Created in initialize with new Handler(), so it runs on the looper of the thread that calls
   * initialize. It drives the typing-indicator loop.
   */
  protected Handler typingHandler;
  /**
   * Created lazily by getTypingRunnable. isTypingRunnableActive keeps onUserStartedTyping from
   * posting a second copy of the loop while one is running.
   */
  protected Runnable typingRunnable;
  protected boolean isTypingRunnableActive;

  /**
   * Time of the last emitted typing event. onTextChanged uses it to emit at most once every 5000
   * ms.
   */
  protected long lastTypingSentMillis;

  /**
   * Registered in the constructor, because Fragment.registerForActivityResult must be called
   * before the fragment is created. Its results arrive in onUploadPreviewResult.
   */
  private final ActivityResultLauncher<Intent> uploadPreviewLauncher;

  /**
   * Turns picked files into an upload-preview launch. The camera receiver also routes its single
   * result through this receiver.
   */
  private final FileResultReceiver fileResultReceiver;

  private final CameraResultReceiver cameraResultReceiver;

  /**
   * Uploads a recording straight away, without the preview, together with the current reply
   * target.
   */
  private final AudioResultReceiver audioResultReceiver;

  private final ISendLocationResultReceiver locationResultReceiver;

  /**
   * Created in onCreate. It is stopped in onPause and on the user-leave hint, and destroyed in
   * onDestroy.
   */
  private MediaPlayerClient mediaPlayerClient;

  /**
   * Kept as a field so that onDestroy can remove the very same listener instance it added in
   * onCreate.
   */
  private final Runnable userLeaveHintListener = this::stopMediaPlayer;

  /**
   * All of these view models are scoped to this fragment through ViewModelProvider(this) in
   * onCreate. Until then they are null, hence the null checks at their use sites.
   */
  @Nullable
  private MessageViewModel messageViewModel;

  @Nullable
  private UserViewModel userViewModel;

  @Nullable
  private UserOnlineStatusViewModel onlineStatusViewModel;

  @Nullable
  private ChatsViewModel chatsViewModel;

  /**
   * Only handed to the action-mode handler in initActionMode.
   */
  private CloudFileViewModel cloudFileViewModel;

  /**
   * Wraps the AudioPlayerClient created in onCreate and is given to the ChatAdapter so that audio
   * messages play through that client.
   */
  private AudioFileModelAdapter<AudioFileMessageModel> audioFileAdapter;

  /** holds the typing users and the timestamp of the last typing event */
  protected final Map<Long, Long> typingUsers = new HashMap<>();

  /**
   * View references filled in setupViews. The transient modifier keeps them out of Java
   * serialization.
   */
  protected transient ChatHolder chatHolder = new ChatHolder();

  protected SendHolder sendHolder = new SendHolder();

  /**
   * Set by openChatInfo so that the next onResume skips refreshLatestMessages. That same onResume
   * clears it again.
   */
  protected boolean infoViewPending = false;

  /** determines if there is a matching message to jump to */
  protected boolean hasMatchedMessage = false;
  /** the id of the matched message to jump to */
  protected long matchedMessageId = -1L;
  /** the search string of the current search */
  @Nullable
  protected String searchString = null;

  /** Variable on if we are currently allowed to send messages */
  protected boolean canSend = false;

  /**
   * The message being replied to. It is saved in onSaveInstanceState, used by every send path, and
   * cleared after sending or when its message is deleted.
   */
  @Nullable
  protected ChatMessageAnswerModel answerModel = null;

  /**
   * Guards against overlapping older-page requests. onOlderMessagesLoaded resets it as soon as a
   * non-loading result arrives.
   */
  private boolean isLoadingOlderMessages = false;
  /**
   * True only when the chat is a Channel of type ENCRYPTED, both from the arguments and after
   * onChannelChanged. It disables likes and file sending, and it is passed to the adapter and to
   * uploads.
   */
  private boolean isEncryptedChannel = false;
  /**
   * Set on the first scroll-state change and never cleared, because it is private and nothing here
   * resets it. Until then isScrolledToBottom always returns false.
   */
  private boolean isScrolling = false;

  // region Interfaces

  public MenuActionHandler getMenuActionHandler() {
    return menuActionHandler;
  }

  /**
   * Plain holder for the list-area views, assigned in setupViews.
   */
  protected static class ChatHolder {
    protected TextView dateHeader;
    protected TextView typingText;
    protected Button scrollButton;
    protected FrameLayout typingContainer;
  }

  /**
   * Plain holder for the input-area views, assigned in setupViews.
   */
  protected static class SendHolder {
    protected ViewGroup attachContainer;
    protected Button attachButton;
    protected EditTextFileSupport inputField;
    public SCTimerButton sendButton;

    /**
     * Reads the button's enabled state. This can be true while canSend is false, for example while
     * the cooldown timer runs.
     */
    public boolean isSendEnabled() { return sendButton.isEnabled(); }
  }

  // endregion

  public BaseChatFragment() {
    // The preview activity returns the chosen files with their settings, and onUploadPreviewResult
    // starts the upload.
    uploadPreviewLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        this::onUploadPreviewResult
    );

    fileResultReceiver = new FileResultReceiver.FileResultReceiverImpl() {
      @Override
      public void onFilesReceived(
          @NotNull Collection<? extends FileProvider<?>> fileProviders,
          boolean fileLimitExceeded) {

        StashlogExtensionsKt.logDebug(LOG_TAG, "Multiple File Result");

        // With no files there is nothing to preview, so no activity is launched.
        if (fileProviders.isEmpty()) return;

        if (fileLimitExceeded) {
          // Over the limit, the user is warned with the maximum count, but the preview still opens
          // with the providers this callback received.
          ToastExtensionsKt.showFormattedToast(BaseChatFragment.this, R.string.upload_preview_exceed_waring, UploadPreviewActivity.getMaxFileCount());
        }

        // The typed text goes along as the message. The input is only cleared in
        // onUploadPreviewResult, when the preview returns RESULT_OK.
        final Intent i = UploadPreviewActivity.Companion.createIntentWithMessage(
            App.getContext(),
            fileProviders,
            messageInputModel.getMessageText().toString()
        );

        uploadPreviewLauncher.launch(i);
      }
    };

    cameraResultReceiver = new CameraResultReceiver.CameraResultReceiverImpl() {
      @Override
      public void onCameraResult(@NonNull FileProvider<?> fileProvider) {
        // One camera shot becomes a one-element list with the limit flag false, so it follows the
        // same preview path as picked files.
        fileResultReceiver.onFilesReceived(Collections.singletonList(fileProvider), false);
      }
    };

    audioResultReceiver = new AudioResultReceiver.AudioResultReceiverImpl() {
      @Override
      public void onAudioRecorded(@NonNull FileProvider<?> fileProvider, @Nullable String messageText) {
        // The send data is built before clearAnswer, so the recording still replies to the current
        // target. The recorder's own text becomes the message.
        final MessageSendData data = new MessageSendData.Builder(chatId, chatType)
            .setMessage(messageText).setReplyTo(ChatMessageAnswerModel.toReplyMessageModel(answerModel)).build();
        startUpload(fileProvider, data);
        clearAnswer();
      }
    };

    locationResultReceiver = new SendLocationResultReceiver() {
      @Override
      public void deliverResult(@NotNull SendLocationResult result) {
        // Only a Success result sends anything. Other results leave the reply target in place.
        if (result instanceof SendLocationResult.Success) {
          SendLocationResult.Success success = (SendLocationResult.Success) result;
          MessageSendRepository.send(new MessageSendData.Builder(chatId, chatType)
              .setLocation(success.getMessage(), success.getLocation())
              .setReplyTo(ChatMessageAnswerModel.toReplyMessageModel(answerModel)).build());
          clearAnswer();
        }
      }
    };
  }

  //region Lifecycle Methods

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentActivity activity = getActivity();
    if (activity != null) {
      // When the soft keyboard appears, onKeyboardVisibilityChanged scrolls the list to its newest
      // message.
      KeyBoardUtil.setKeyboardVisibilityListener(activity, this::onKeyboardVisibilityChanged);
    }
    // The client gets this fragment as its ContextThemeWrapperProvider, and getContextThemeWrapper
    // answers with the host activity.
    AudioPlayerClient client = new AudioPlayerClient(this);
    mediaPlayerClient = client;
    audioFileAdapter = new ChatAudioMessageFileAdapter(client);
    // requireActivity throws IllegalStateException when the fragment is not attached. The matching
    // removal happens in onDestroy.
    requireActivity().addOnUserLeaveHintListener(userLeaveHintListener);
    // Every later use of these view models checks for null, because onCreate may not have run yet
    // when some callbacks fire.
    messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
    userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
    onlineStatusViewModel = new ViewModelProvider(this).get(UserOnlineStatusViewModel.class);
    chatsViewModel = new ViewModelProvider(this).get(ChatsViewModel.class);
    cloudFileViewModel = new ViewModelProvider(this).get(CloudFileViewModel.class);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflater is cloned with the theme from the theme settings, so both the chat layout and
    // the action bar follow the user's chosen theme rather than the activity's theme.
    LayoutInflater themedInflater = inflater.cloneInContext(
        new ContextThemeWrapper(inflater.getContext(), SettingsExtensionsKt.themeSettings().getTheme().getThemeRes()));
    // There is no parent here. configureAppBar attaches this root to the app bar later.
    actionbarBinding = DataBindingUtil.inflate(themedInflater, R.layout.chat_actionbar, null, false);
    binding = FragmentChatBinding.inflate(themedInflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    // The bus unregistration and adapter detaching mirror what initialize did, so they run only
    // when isInitialized says initialize has run.
    if (isInitialized) {
      SendService.eventBus.unregister(this);
      MessageDataManager.getEventBus().unregister(this);
      binding.messages.setAdapter(null);
    }
    // chatAdapter can still be null when initAdapter returned early for lack of a context.
    ChatAdapter adapter = chatAdapter;
    if (adapter != null) {
      adapter.release();
    }
    actionModeWrapper = null;
    FragmentActivity hostActivity = getActivity();
    if (hostActivity != null) {
      hostActivity.removeOnUserLeaveHintListener(userLeaveHintListener);
    }
    // mediaPlayerClient always exists here, because onCreate creates it before any destroy can
    // happen.
    mediaPlayerClient.onDestroy();
    super.onDestroy();
  }

  @Override
  public boolean isFileSendingPossible() {
    // While the company allows unencrypted file sending, this method returns true. Otherwise the
    // file is refused when the chat is unknown, or encrypted without a usable key.
    if (!BaseFragment.getSettings().getCompanySettings().isUnencryptedFileSendingAllowed()) {
      // && binds tighter than ||, so this reads as chat == null || (encrypted && (key is null ||
      // key is unusable)). For example, an encrypted chat with a null key gives false plus the
      // dialog.
      if (chat == null || chat.isEncrypted() && (chat.getEncryptionKey() == null || !chat.getEncryptionKey().isUsable())) {
        // A null chat is refused silently. The dialog's neutral button calls
        // onResendRequestClicked, which resets the chat's content key.
        if (getContext() != null && chat != null) {
          DialogExtensionsKt.createDialogBuilder(getContext())
              .setTitle(R.string.error)
              .setMessage(R.string.error_encrypted_chat_send_unencrypted_body)
              .setPositiveButton(R.string.ok, null)
              .setNeutralButton(R.string.resend_request, this::onResendRequestClicked)
              .show();
        }
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean usesCustomActionbar() {
    return true;
  }

  @Override
  public boolean usesKeyboardHandling() {
    return true;
  }

  @Override
  public void setupActionbar(@NotNull FragmentActivityInterface activityInterface) {
    // The action-bar model is rebuilt from the current chat each time the action bar is set up.
    actionbarViewModel = new ChatActivity.ChatActionbarViewModel(getResources(), chat);

    // isUpgradeAllowed limits this to a one-to-one conversation with a known chat, so calling
    // getNoneId on chat is covered.
    if (isUpgradeAllowed() && onlineStatusViewModel != null) {
      actionbarViewModel.setOnline(onlineStatusViewModel.getOnlineStatus(chat.getNoneId()));
    }

    if (userViewModel != null && chat != null) {
      final long userId = chat.getNoneId();
      // Only a one-to-one conversation with a positive id loads the partner. onUserNameLoaded then
      // replaces the title with that user's display name.
      if (chatType == ChatType.CONVERSATION && !chat.isGroupChat() && userId > 0) {
        userViewModel.loadUser(userId).observe(getViewLifecycleOwner(), this::onUserNameLoaded);
      }
    }

    actionbarBinding.setVariable(BR.model, actionbarViewModel);
    actionbarBinding.clickArea.setOnClickListener(this::onActionbarClick);
    /* pending: the developer settings (DevSettings)
    // The long-press toggle exists only when the MEGOLM feature and dev mode are both on.
    if (FeatureUtils.isEnabled("MEGOLM") && SettingsExtensionsKt.getDevSettings().isDevModeEnabled()) {
      actionbarBinding.clickArea.setOnLongClickListener(this::toggleMegolmDebug);
    }
    */

    actionbarBinding.homeUpIcon.setVisibility(View.VISIBLE);
    // navigateBack finishes the whole activity when the screen was opened on a matched message,
    // and otherwise acts like the back key.
    actionbarBinding.homeUpIcon.setOnClickListener(this::onBackClicked);
    // The close icon signals that back will leave the activity in this case, matching what
    // navigateBack does.
    if (hasMatchedMessage) {
      actionbarViewModel.setHomeUpIconRes(R.drawable.ic_close);
    }
    // The banner's left button only hides it. The right button sends the chat's missing keys and
    // can bring the banner back when a public key is missing.
    binding.banner.setLeftButtonAction(this::onLeftButtonAction);
    binding.banner.setRightButtonAction(this::onRightButtonAction);
    if (hasMatchedMessage) {
      actionbarViewModel.setHomeUpIconRes(R.drawable.ic_close);
    }
  }

  @Override
  public void configureAppBar(@NonNull AppBarModel appBarModel, @NonNull Context context) {
    appBarModel.setCustomView(actionbarBinding.getRoot());
  }

  @Override
  protected void observeData(@NotNull LifecycleOwner lifecycleOwner) {
    // Online status and, for non-group chats, verification status are observed only for a
    // one-to-one conversation. Both feed the action-bar model.
    if (onlineStatusViewModel != null && isUpgradeAllowed()) {
      onlineStatusViewModel.observeOnlineStatus(chat.getNoneId()).observe(
          lifecycleOwner, this::updateCallAvailable
      );

      if (userViewModel != null && !chat.isGroupChat()) {
        userViewModel.loadVerificationStatus(chat.getNoneId()).observe(
            lifecycleOwner,
            this::onUserVerificationLoaded
        );
      }
    }
  }

  @Override
  protected boolean hasRequiredArguments() {
    return chatId > 0L && chatType != null;
  }

  @Override
  protected void readArguments(@NonNull Bundle arguments) {
    // Any value under "key_chat" must be a BaseChat or this cast throws ClassCastException.
    // Without one, chat stays null.
    BaseChat argumentChat = (BaseChat) arguments.get("key_chat");
    if (argumentChat != null) {
      chat = argumentChat;
      if (argumentChat instanceof Channel) {
        isEncryptedChannel = ((Channel) argumentChat).getType() == ChannelType.ENCRYPTED;
      }
    }
    // The chat type is stored as an enum ordinal. A missing key reads as 0, the first constant,
    // and an out-of-range ordinal throws ArrayIndexOutOfBoundsException.
    chatType = ChatType.values()[arguments.getInt("key_chat_type")];
    // A missing id reads as 0, which makes hasRequiredArguments fail.
    chatId = arguments.getLong("key_chat_id");
    // Only the key's presence is checked here. jumpToMatchedMessage later reads the message
    // itself.
    hasMatchedMessage = arguments.containsKey("key_matched_message");
    if (arguments.containsKey("key_search_string")) {
      searchString = arguments.getString("key_search_string");
    }
  }

  @Override
  protected void initialize(Bundle savedInstanceState) {
    // The adapter comes first, because initActionMode's callbacks and the setChat path reached
    // from initChatViewModel (through onChannelChanged) use chatAdapter.
    initAdapter();
    initActionMode();
    initChatViewModel();
    upgradeEncryptionIfNeeded();

    binding.setVariable(BR.menuModel, menuViewModel);
    // Created here, on the thread that runs initialize. It must exist before any
    // onUserStartedTyping event posts the typing loop.
    typingHandler = new Handler();

    SendService.eventBus.register(this);
    MessageDataManager.getEventBus().register(this);

    // Either jumps to a matched message or loads the latest messages. It comes after the
    // registrations: the jump's result is posted from the read executor and is lost to a screen
    // that isn't registered yet.
    loadInitialContent();
    initViews();
  }

  @Override
  protected void setupViews(@NonNull View view, @NonNull Context context) {
    getActivity();

    // Each receiver is registered with this fragment. menuActionHandler later launches pickers,
    // the camera, the recorder and location sending through these same instances.
    CameraResultReceiverKt.registerForCameraResult(cameraResultReceiver, this);
    FileResultReceiverKt.registerForFileResult(fileResultReceiver, this);
    AudioResultReceiverKt.registerForAudioResult(audioResultReceiver, this);
    locationResultReceiver.registerForLocationResult(this);

    // The menu's first flag is true when sending requires a permission or the attachment menu is
    // enabled in the settings.
    boolean isSecure = Settings.getInstance().requiresSendPermission() || Settings.getInstance().isAttachmentMenuEnabled();
    boolean isCompanyAllowsEncryption = Settings.getInstance().getCompanySettings().isUnencryptedFileSendingAllowed();
    boolean isChatAllowsEncryption = chat != null && !chat.isEncrypted();
    // Files may be sent when the company allows unencrypted file sending or the chat is known to
    // be unencrypted, but never in an encrypted channel. For example, a forbidding company plus a
    // null chat gives false.
    boolean isEncryptedChat = isCompanyAllowsEncryption || isChatAllowsEncryption;
    menuViewModel = new MenuViewModel(isSecure, !isEncryptedChannel && isEncryptedChat);

    sendHolder.attachContainer = binding.inputArea;
    // progressBar comes from the base class and is what setLoading shows and hides.
    progressBar = binding.progressBar;
    chatHolder.dateHeader = binding.dateChip;
    binding.messages.setHasFixedSize(true);
    // The cast assumes the layout gives the list a LinearLayoutManager. getFirstVisiblePosition
    // and getLastVisiblePosition depend on it.
    layoutManager = (LinearLayoutManager) binding.messages.getLayoutManager();
    sendHolder.attachButton = binding.ibAttach;
    // The file target is derived from the chat type and the encrypted-channel flag. Passing this
    // fragment twice supplies both the fragment and the file-encryption callback.
    menuActionHandler = new MenuActionHandler(
        getActivity(),
        chatType,
        new FileTargetData(ComponentUtils.FileTarget.findBy(chatType), isEncryptedChannel),
        this,
        this,
        fileResultReceiver,
        cameraResultReceiver
        ,
        audioResultReceiver
        ,
        locationResultReceiver
    );
    sendHolder.attachButton.setOnClickListener(this::openAttachMenu);
    sendHolder.sendButton = binding.send;
    sendHolder.sendButton.setOnClickListener(this::onSendClick);
    sendHolder.inputField = binding.messageInput;
    // The model is bound and its pending bindings are executed at once, so the field reflects the
    // model before the listeners below attach.
    messageInputModel = new MessageInputUIModel();
    binding.setMessageInputUIModel(messageInputModel);
    binding.executePendingBindings();

    // Whenever the send button's timer state changes, updateHasInput recomputes canSend from the
    // current text.
    sendHolder.sendButton.setOnStateChangedListener(this::updateHasInput);
    // The input starts empty, so sending starts disabled until afterTextChanged finds non-blank
    // text.
    setSendEnabled(false);

    // add swipe-to-reply
    if (chatType != ChatType.BROADCAST && (chat == null || chat.isAvailableForUser(-SettingsExtensionsKt.getCurrentUserId()))) {
      SwipeReplyTouchHelper itemTouchHelper = new SwipeReplyTouchHelper(context, this::onSwipeReply);
      new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(binding.messages);
    }

    sendHolder.inputField.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change counts as user activity for the activity lifecycle handler.
        ActivityLifecycleHandler.onUserInteraction();
        // A typing event goes out at most once every 5000 ms, never in broadcasts, and only when
        // start differs from before. For example, typing a character at position 5 gives start 5
        // and before 0, which emits.
        long timeSince = System.currentTimeMillis() - lastTypingSentMillis;
        if (timeSince >= 5000L && start != before && chat.getChatType() != ChatType.BROADCAST) {
          sendTypingEvent();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Enabling goes through setSendEnabled, which still keeps canSend false while a cooldown
        // timer runs.
        if (messageInputModel != null) {
          boolean isBlank = messageInputModel.isMessageBlank();
          setSendEnabled(!isBlank);
        }
      }
    });

    // Typing Layout
    chatHolder.typingContainer = binding.flIsTyping;
    chatHolder.typingText = binding.isTypingLayout.tvIsTyping;

    chatHolder.scrollButton = binding.btnScrollBottom;
    chatHolder.scrollButton.setOnClickListener(this::onScrollButtonClick);

    // All five content kinds the keyboard can insert (GIF, PNG, JPEG, WebP, other) take the same
    // path: an immediate upload of the content URI.
    sendHolder.inputField.setImeContentHandler(new EditTextFileSupport.onReceiveImeContent() {
      @Override
      public boolean onReceiveGif(InputContentInfoCompat inputContentInfo) {
        return handleInputContent(inputContentInfo);
      }

      @Override
      public boolean onReceivePng(InputContentInfoCompat inputContentInfo) {
        return handleInputContent(inputContentInfo);
      }

      @Override
      public boolean onReceiveJpeg(InputContentInfoCompat inputContentInfo) {
        return handleInputContent(inputContentInfo);
      }

      @Override
      public boolean onReceiveWebp(InputContentInfoCompat inputContentInfo) {
        return handleInputContent(inputContentInfo);
      }

      @Override
      public boolean onReceiveOther(InputContentInfoCompat inputContentInfo) {
        return handleInputContent(inputContentInfo);
      }
    });

    // onEditorAction treats the IME send action like a tap on the send button.
    sendHolder.inputField.setOnEditorActionListener(this::onEditorAction);
    binding.answerButtonCancel.setOnClickListener(this::onClearAnswerClick);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (chat != null) {
      LogUtils.debug(LOG_TAG, "onResume");
      UnreadBadgeHandler.INSTANCE.postUnread();
      // Newer messages are not reloaded while the secure flag is set, after a jump to a matched
      // message, or when returning from chat info.
      if (!App.isSecureFlagEnabled() && !hasMatchedMessage && !infoViewPending) {
        refreshLatestMessages();
      }

      infoViewPending = false;
      // Clears the secure flag, turns the privacy screen on, and cancels this chat's notifications
      // on every resume that has a chat.
      App.updateSecureFlag(false);
      App.updatePrivacyScreen(true);
      PushNotificationManager.getInstance().getEventBus().post(new CancelNotificationForChatEvent(requireContext(), chat));
    } else {
      LogUtils.debug(LOG_TAG, "onResume: Missing chat info, return.");
    }
  }

  @Override
  public void onPause() {
    // The typing loop is stopped and the typing users are forgotten, so stale names do not show
    // after the screen returns.
    if (typingHandler != null && typingRunnable != null) {
      chatHolder.typingContainer.setVisibility(View.GONE);
      typingHandler.removeCallbacks(typingRunnable);
      typingUsers.clear();
      isTypingRunnableActive = false;
    }
    if (chat != null) {
      MessageInputUIModel inputModel = messageInputModel;
      if (inputModel != null) {
        CharSequence draft = inputModel.getMessageText();
        // The draft is keyed by chat type and id. onStart puts it back into the input.
        MessageDraftsDataManager.INSTANCE.saveDraft(chat.getChatType(), chat.getId(), draft);
      }
      MessageDataManager.INSTANCE.finishChat(chat);
      ActionModeWrapper<BaseChatMessageModel> wrapper = actionModeWrapper;
      if (wrapper != null) {
        // Any selection mode is closed, so no message stays selected across a pause.
        wrapper.finish();
      }
    }
    mediaPlayerClient.onStop();
    ChatsViewModel viewModel = chatsViewModel;
    if (viewModel != null) {
      ChatType type = chatType;
      // Broadcasts have no unread counter to reset. For other chats the result is only logged by
      // onUnreadReset.
      if (type != ChatType.BROADCAST) {
        viewModel.resetUnread(type, chatId).observe(getViewLifecycleOwner(), BaseChatFragment::onUnreadReset);
      }
    }
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // The reply target is saved even without a binding. The cursor selection is saved only when
    // the input view exists.
    outState.putParcelable("answer", answerModel);

    if (binding == null) {
      LogUtils.warn(LOG_TAG, "onSaveInstanceState(): Binding is null, cannot save data.");
      return;
    }
    outState.putInt("selectionStart", binding.messageInput.getSelectionStart());
    outState.putInt("selectionEnd", binding.messageInput.getSelectionEnd());
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);

    // The bundle is null on the first creation, so there is nothing to restore.
    if (savedInstanceState == null) return;

    ChatMessageAnswerModel answer = BundleCompat.getParcelable(
        savedInstanceState, "answer", ChatMessageAnswerModel.class);
    setAnswerModel(answer);

    // A missing start defaults to the end of the current text, and a missing end defaults to the
    // start. For example, with 12 characters and no saved keys, the cursor lands at 12.
    final int selectionStart = savedInstanceState.getInt(
        "selectionStart", binding.getMessageInputUIModel().getMessageText().length());
    final int selectionEnd =
        savedInstanceState.getInt("selectionEnd", selectionStart);

    // The selection is posted so it runs after the current restoration pass. EditText.setSelection
    // throws IndexOutOfBoundsException for positions beyond the text.
    binding.messageInput.post(() -> setInputSelection(selectionStart, selectionEnd));
  }

  @Override
  public void onStart() {
    super.onStart();
    // The Socket and badge buses are subscribed only between onStart and onStop, unlike the
    // message buses, which stay registered from initialize to onDestroy.
    Socket.eventBus.register(this);
    UnreadBadgeHandler.eventBus.register(this);

    if (messageInputModel != null) {
      // A saved draft replaces whatever the input model holds. Without a draft, the text is left
      // alone.
      CharSequence draftMessage = MessageDraftsDataManager.INSTANCE.getDraft(chatType, chatId);
      if (draftMessage != null) {
        messageInputModel.setMessageText(draftMessage);
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    EventBusExtensionsKt.unregisterFrom(this, Socket.eventBus, UnreadBadgeHandler.eventBus);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Context context = getContext();
    // Code 1991 is the one startCallAfterCheck passes for audio calls. A grant restarts the whole
    // call check, a pending rationale ends quietly, and a permanent denial falls through to the
    // audio settings dialog at the end.
    if (requestCode == 1991) {
      if (context == null) {
        LogUtils.warn(LOG_TAG, "Context is null");
        return;
      }
      if (SystemPermissionUtils.hasAudioCallPermissions(context)) {
        startCall(false);
        return;
      }
      if (shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
        return;
      }
    } else if (requestCode == 1993) {
      if (context == null) {
        LogUtils.warn(LOG_TAG, "Context is null");
        return;
      }
      if (SystemPermissionUtils.hasVideoCallPermissions(context)) {
        startCall(true);
        return;
      }
      if (shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO") || SystemPermissionUtils.hasAudioCallPermissions(context)) {
        if (!shouldShowRequestPermissionRationale("android.permission.CAMERA") && !SystemPermissionUtils.hasCameraPermission(context)) {
          SystemPermissionUtils.showPermissionSettingsDialog(context, "android.permission.CAMERA", null);
        }
        return;
      }
    } else {
      // In this branch every path returns, so the final settings dialog is reached only from the
      // two call codes. When all permissions are granted, 994 sends the text, and any other code
      // except 1984 starts location sending.
      if (requestCode != 1984 && SystemPermissionUtils.areAllGranted(requestCode, permissions, grantResults)) {
        if (requestCode == 994) {
          sendTextMessage(false);
          return;
        }
        if (getActivity() != null) {
          // The second argument is true for every chat type except broadcasts.
          locationResultReceiver.startLocationSend(getActivity(), chatType != ChatType.BROADCAST);
        }
        return;
      }
      if (requestCode == 994) {
        // Even when the permissions are refused, code 994 still sends the text, with the
        // permission-declined flag set.
        sendTextMessage(true);
        return;
      }
      if (requestCode == 1984) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
          // The recorder opens only when the activity is a BaseActivity and
          // handleAudioPermissionResult reports success.
          if (SystemPermissionUtils.handleAudioPermissionResult((BaseActivity) activity, permissions, grantResults)) {
            AudioResultReceiverKt.launchAudioRecorder(audioResultReceiver, activity);
          }
        }
        return;
      }
      // All remaining codes go to the shared handler with this chat's file target.
      SystemPermissionUtils.handlePermissionResult((BaseActivity) getActivity(), requestCode, permissions, grantResults,
          new FileTargetData(ComponentUtils.FileTarget.findBy(chatType), isEncryptedChannel));
      return;
    }
    SystemPermissionUtils.showPermissionSettingsDialog(context, "android.permission.RECORD_AUDIO", null);
  }

  /* pending: the old file results (ComponentUtils.handleActivityResult): no file of the project starts an activity for a result from the chat screen (the attach menu's File and Camera come back through FileResultReceiver and CameraResultReceiver; ShareCloudFragment, the cloud picker whose "file_storage" result this would read, is opened by no file)
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The secure flag is cleared for every activity result, before the chat check.
    App.updateSecureFlag(false);

    if (chat == null) {
      LogUtils.debug(LOG_TAG, "chat is null, return");
      return;
    }

    ComponentUtils.handleActivityResult(this, requestCode, resultCode, data,
        new ComponentUtils.ComponentListener<>(
            (caller, code, files, clipboard) -> onComponentResult(caller, code, files, clipboard)));
  }
  */

  //endregion

  //region Init Flow

  protected void initAdapter() {
    // Without a context, no adapter is created and chatAdapter keeps its previous value.
    if (getContext() == null) {
      LogUtils.warn(LOG_TAG, "Context is null, abort adapter init");
      return;
    }

    boolean isGroupChat = chat != null && chat.isGroupChat();
    // The second flag is true for every chat that is not a group chat, including a null chat.
    chatAdapter = new ChatAdapter(getContext(), !isGroupChat, isEncryptedChannel);
    // On each list change, refreshDisplayedMessages updates the date chip and, during a search,
    // the scroll button.
    chatAdapter.setOnListChangedListener(this::refreshDisplayedMessages);
    chatAdapter.setSearchString(searchString);
    // matchedMessageId is usually still -1 at this point. jumpToMatchedMessage sets it later, and
    // showJumpedMessages applies it to the adapter again.
    chatAdapter.setMatchedMessageId(matchedMessageId);
    chatAdapter.setMessagingAllowed(isMessagingAllowed());
    chatAdapter.setAttachPermitted(isAttachPermitted());
    chatAdapter.setAudioFileAdapter(audioFileAdapter);
    chatAdapter.setOnItemClickListener(new ChatAdapter.OnItemClickListener() {
      @Override
      public void onActionMessageClick(BaseChatMessageModel messageModel) {
        // A key-reset notice opens a dialog, a poll invite opens the poll, and every other action
        // kind only closes selection mode.
        switch (messageModel.getKind()) {
          case KEY_RESET: {
            Context context = getContext();
            if (context == null) {
              return;
            }
            String text;
            // The text differs depending on whether the current user reset the key or another
            // sender did, whose name is then filled in.
            if (SettingsExtensionsKt.getCurrentUserId() == messageModel.getSenderId()) {
              text = context.getString(R.string.info_key_resetted_long_you);
            } else {
              text = context
                  .getString(R.string.info_key_resetted_long, messageModel.getUsername());
            }
            DialogExtensionsKt.createDialogBuilder(context)
                .setMessage(text)
                .setPositiveButton(R.string.ok, null)
                .show();
            break;
          }
          case POLL_INVITED: {
            // This cast assumes the host is a BaseActivity, which launchFragmentBundle needs.
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity == null) {
              return;
            }
            final Poll poll = (Poll) ((ChatMessageActionModel) messageModel).getTargetModel();
            // A poll that is no longer attached produces a toast instead of navigation.
            if (poll == null) {
              ToastExtensionsKt.showShortToast(activity, R.string.chat_poll_invite_unavailable);
              return;
            }
            activity.launchFragmentBundle(PollParticipateFragment.createBundle(poll.getId(), poll.getCompanyId()));
            break;
          }
          default: {
            if (actionModeWrapper != null) {
              actionModeWrapper.finish();
            }
            break;
          }
        }
      }

      @Override
      public void onLocationClicked(BaseChatMessageModel messageModel) {
        FragmentActivity activity = getActivity();
        // Nothing happens unless the host is the app's own FragmentActivity type, which both map
        // screens need.
        if (messageModel instanceof ChatMessageModel
            && activity instanceof de.weldetia.zennolin.activities.FragmentActivity) {
          ChatMessageModel chatMessageModel = (ChatMessageModel) messageModel;
          Location location = chatMessageModel.getLocation();
          // A fixed location opens at its point. A missing location or a LiveLocation opens the
          // chat's live-location view for that sender instead.
          if (location != null && !(chatMessageModel.getLocation() instanceof LiveLocation)) {
            ComponentUtils.showLocation(
                (de.weldetia.zennolin.activities.FragmentActivity) activity,
                location,
                messageModel.getSenderId()
            );
          } else {
            ComponentUtils.showLiveLocation(
                (de.weldetia.zennolin.activities.FragmentActivity) activity,
                chatId,
                chatType,
                messageModel.getSenderId()
            );
          }

          if (actionModeWrapper != null) {
            actionModeWrapper.finish();
          }
        }
      }

      @Override
      public void onLikeClick(BaseChatMessageModel messageModel) {
        // Likes are disabled in encrypted channels. Models other than ChatMessageModel are always
        // liked and never unliked.
        if (isEncryptedChannel) return;
        if (!(messageModel instanceof ChatMessageModel)) {
          MessageDataManager.INSTANCE.doLikeMessage(messageModel.getMessageId());
          return;
        }
        ChatMessageModel chatMessageModel = (ChatMessageModel) messageModel;
        // Editable or deleted messages cannot be liked. Otherwise the like toggles based on
        // isLiked.
        if (!chatMessageModel.isEditable() && !chatMessageModel.isDeleted()) {
          if (chatMessageModel.isLiked()) {
            MessageDataManager.INSTANCE.doDelikeMessage(messageModel.getMessageId());
          } else {
            MessageDataManager.INSTANCE.doLikeMessage(messageModel.getMessageId());
          }
        }
      }

      @Override
      public void onFileLongClicked(BaseChatMessageModel messageModel, MessageFileUiModel file) {
      }

      @Override
      public void onFileClicked(BaseChatMessageModel messageModel, MessageFileUiModel fileModel) {
        if (actionModeWrapper != null) {
          actionModeWrapper.finish();
        }
        // An indeterminate progress shows while the file opens. Both callbacks reset it on the
        // main-thread executor, so they work whichever thread reports.
        fileModel.setProgress(Progress.indeterminate());
        FileUtils.openFileAsync(getActivity(), new FileSource(fileModel.getFile()), true, new FileUtils.OpenFileStateListener() {

          @Override
          public void onOpened() {
            AppExecutors.getInstance().mainThread().execute(() -> {
              fileModel.setProgress(null);
              // After a successful open, the model is also told to redraw. On error, only the
              // progress is cleared.
              fileModel.notifyChanged();
            });
          }

          @Override
          public void onError(@Nullable Throwable throwable) {
            AppExecutors.getInstance().mainThread().execute(() -> fileModel.setProgress(null));
          }
        });
      }

      @Override
      public void onMessageLongClicked(BaseChatMessageModel messageModel) {
        // Only regular messages can be selected, and only when they have a positive id and are
        // neither deleted nor editable.
        if (messageModel.getKind() != MessageKind.MESSAGE) return;
        boolean deleted = false;
        boolean editable = false;
        if (messageModel instanceof ChatMessageModel) {
          ChatMessageModel chatMessageModel = (ChatMessageModel) messageModel;
          editable = chatMessageModel.isEditable();
          deleted = chatMessageModel.isDeleted();
        }
        if (messageModel.getMessageId() > 0L && !deleted && !editable) {
          // Without the multi-select feature, a running selection is finished first, so at most
          // one message is selected at a time.
          if (actionModeWrapper != null
              && actionModeWrapper.isActive()
              && !FeatureUtils.isEnabled("CHAT_MESSAGE_MULTI_SELECT")) {
            actionModeWrapper.finish();
          }

          if (actionModeWrapper != null) {
            actionModeWrapper.start(messageModel);
          }
          // The adapter marks the message as selected even when no action-mode wrapper exists.
          chatAdapter.markSelected(messageModel.getId());
        } else {
          // The toast explains the refusal. The editable check comes first, then deleted, then not
          // sent; for example, id 0 with neither flag gives the not-sent note.
          int id;
          if (editable) {
            id = R.string.deleted_message_content_info;
          } else if (deleted) {
            id = R.string.deleted_message_info;
          } else {
            id = R.string.note_message_not_send;
          }
          Context context = getContext();
          if (context != null) {
            ToastExtensionsKt.showShortToast(context, getString(id));
          }
        }
      }

      @Override
      public void onForwardClick(final File file, final BaseChatMessageModel baseChatMessageModel) {
        // The full message is loaded by id before forwarding, because sharing needs the Message
        // rather than the UI model.
        if (getActivity() == null || !(getActivity() instanceof BaseActivity)) return;
        final BaseActivity activity = (BaseActivity) getActivity();
        MessageDataManager.INSTANCE.getMessage(baseChatMessageModel
            .getMessageId(), new MessageDataManager.GetMessageListener() {
          @Override
          public void onMessageLoaded(@Nullable Message message) {
            if (message == null) {
              return;
            }

            // Messages from other senders are flagged as forwarded. That flag also feeds the
            // cloud-file share object below.
            if (message.getSenderId() != Settings.getInstance().accountSettings().getUserId()) {
              message.setForwardedByte((byte) 1);
            }

            ShareObject object;
            // With a file, only that file is shared as a cloud file. Otherwise the whole message
            // is shared.
            if (file != null) {
              List<File> files = new ArrayList<>(1);
              files.add(file);
              object = new CloudFilesShareObject(files, message.isForwarded());
            } else {
              List<Message> messages = new ArrayList<>(1);
              messages.add(message);
              object = new MessageShareObject(messages);
            }
            // The dialog is built on the UI thread, because the load callback's thread is not
            // fixed here.
            GUIUtils.runOnUiThread(activity, new Runnable() {

              @Override
              public void run() {
                new FullscreenTopbarDialog.Builder(activity, 5000)
                    .setContent(
                        new ShareFragment.Companion.Builder()
                            .setShareObject(object)
                            .setSource(new MessageSource(message))
                            .build()
                    )
                    .setResultListener((source, intent, bundle) -> {
                      // The share result is handled by the share fragment's host activity, but
                      // only when it implements BaseActivityInterface and an intent came back.
                      if (source instanceof Fragment && intent != null) {
                        FragmentActivity hostActivity = ((Fragment) source).getActivity();
                        if (hostActivity instanceof BaseActivityInterface) {
                          ShareResultHandler.handleResult((BaseActivityInterface) hostActivity, intent);
                        }
                      }
                    })
                    .show(BaseChatFragment.this.getClass(), BaseChatFragment.this.getTag());
              }
            });
          }
        });
      }

      @Override
      public void onMessageOptionsClicked(BaseChatMessageModel messageModel) {
        DialogUtils.INSTANCE.showMessageOptions(BaseChatFragment.this, messageModel);
      }
    });
    binding.messages.setAdapter(chatAdapter);
    // Turning off change animations stops rebinding an updated item from cross-fading, which
    // happens often as senders and replies fill in.
    SimpleItemAnimator animator = (SimpleItemAnimator) binding.messages.getItemAnimator();
    if (animator != null) {
      animator.setSupportsChangeAnimations(false);
    }

    int spacerSizePx = getResources().getDimensionPixelSize(R.dimen.chat_top_spacer);
    // The decoration adds the chat_top_spacer height as an offset to the list.
    OffsetDecoration spacer = new OffsetDecoration(0, spacerSizePx, 0, true);
    binding.messages.addItemDecoration(spacer);
    binding.messages.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Any scroll-state change also tries to page in older messages. loadOlderMessages decides
        // from the visible position whether to load.
        isScrolling = true;
        loadOlderMessages();
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int verticalOffset = recyclerView.computeVerticalScrollOffset();
        int verticalExtent = recyclerView.computeVerticalScrollExtent();

        // This is the percentage of the scrollable distance covered. For example, offset 300,
        // range 2300 and extent 800 give 300*100/1500 = 20. When range equals extent, an offset of
        // 0 gives NaN, which casts to 0.
        int percentage = (int) (verticalOffset * 100.0
            / (float) (recyclerView.computeVerticalScrollRange() - verticalExtent));
        super.onScrolled(recyclerView, dx, dy);
        refreshDateHeaderText();
        updateScrollButtonState(percentage);
      }
    });
  }

  protected void initActionMode() {
    // Without a context no wrapper is made, and callers handle actionModeWrapper as null.
    if (getContext() != null) {
      // Weak references keep the handler and wrapper from holding the fragment reachable on their
      // own.
      ActionModeHandler handler = ActionModeHandlerFactory.Companion.create(
          new WeakReference<>(this),
          cloudFileViewModel
      );
      actionModeWrapper =
          ActionModeWrapperFactory.Companion.create(new WeakReference<>(this),
              chatType,
              chat == null || chat.isAvailableForUser(-SettingsExtensionsKt.getCurrentUserId()),
              isEncryptedChannel,
              handler,
              new ActionModeWrapper.OnItemSelectedListener<BaseChatMessageModel>() {

                @Override
                public void onSelectionCleared() {
                  // These callbacks mirror the wrapper's selection into the adapter's
                  // highlighting.
                  chatAdapter.clearSelection();
                }

                /**
                 * Called when an item is checked on.
                 *
                 * @param item - The item checked on.
                 */
                @Override
                public void onSelected(BaseChatMessageModel item) {
                  chatAdapter.select(item);
                }

                /**
                 * Called when an item is checked off.
                 *
                 * @param item - The item checked off.
                 */
                @Override
                public void onDeselected(BaseChatMessageModel item) {
                  chatAdapter.deselect(item);
                }
              });
    }
  }

  protected void initChatViewModel() {
    // The view model is created and bound even without a chat. Only then can setChat fill it.
    chatViewModel = new ChatViewModel();
    binding.setVariable(BR.model, chatViewModel);

    if (chat == null) {
      LogUtils.warn(LOG_TAG, "chat is null");
      return;
    }
    // Passing the current chat makes the copied old chat equal the new one, so this call only
    // applies the chat's settings to the views.
    setChat(chat);
  }

  protected void loadInitialContent() {
    // With a matched message from search, the list is opened around that message. Otherwise the
    // newest messages are loaded.
    if (getArguments() != null && hasMatchedMessage) {
      jumpToMatchedMessage();
    } else {
      // loadMessages is main-thread only, because it observes LiveData.
      GUIUtils.runOnMainThread(this::loadMessages);
    }
  }

  private void jumpToMatchedMessage() {
    // Set again here, so a null matched message still keeps the latest messages from loading and
    // navigateBack finishes the activity.
    hasMatchedMessage = true;
    Bundle bundle = getArguments();
    if (bundle != null && bundle.containsKey("key_matched_message")) {
      Message matchedMessage = (Message) bundle.getParcelable("key_matched_message");
      if (matchedMessage == null) {
        LogUtils.warn(LOG_TAG, "The message is null, cannot jump to it.");
        return;
      }
      searchString = bundle.getString("key_search_string");
      matchedMessageId = matchedMessage.getId();
      // The result comes back as a MessagesLoadedToJump event, handled by onMessagesLoadedToJump.
      MessageDataManager.INSTANCE.jumpToMessage(chat, matchedMessage);
    }
  }

  protected abstract void initViews();

  private void blockUserConfirmed(DialogInterface dialog, int which) {
    // The partner id is -1 when findPartnerId finds none.
    blockPartner(getPartnerId());
  }

  private void onResendRequestClicked(DialogInterface dialog, int which) {
    // Resetting the content key is what the neutral button offered in isFileSendingPossible's
    // dialog.
    UpgradeChatEncryptionAction.resetContentKey(chatType, chatId);
  }

  //endregion

  //region Listener

  private void blockPartner(long partnerId) { blockUserOrReport(-1L, partnerId); }

  @MainThread
  private void loadMessages() {
    if (messageViewModel == null) {
      return;
    }
    // The loading indicator stays on until onLatestMessagesLoaded.
    setLoading(true);
    LifecycleOwner lifecycleOwner;
    try {
      // getViewLifecycleOwner throws IllegalStateException when the fragment has no view. That
      // case is logged and the load is skipped.
      lifecycleOwner = getViewLifecycleOwner();
    } catch (Exception e) {
      LogUtils.error(LOG_TAG, "getViewLifecycleOwner() failed", e);
      return;
    }
    messageViewModel.loadMessages(chatType, chatId).observe(lifecycleOwner, this::onLatestMessagesLoaded);
  }

  private void onLatestMessagesLoaded(Resource resource) {
    // Errors and missing data end the loading state without touching the list.
    List<UIMessage> messages = (List<UIMessage>) resource.getData();
    if (resource.isError() || messages == null) {
      setLoading(false);
      return;
    }
    // The scroll state is read before updating, so scrollAfterLoad works from the position the
    // user had.
    boolean isScrolledToBottom = isScrolledToBottom();
    int displayedPosition = getFirstVisiblePosition();

    if (getActivity() == null) return;

    updateMessages(messages);
    // Right after the initial load, anything newer than the newest item is fetched as well.
    refreshLatestMessages();
    scrollAfterLoad(isScrolledToBottom, displayedPosition);

    refreshActionbar();
    setLoading(false);

    // Fewer than 25 messages is less than one page, so an older page is tried at once. For
    // example, 10 loaded messages trigger loadOlderMessages, which still applies its position
    // threshold.
    if (messages.size() < 25) {
      loadOlderMessages();
    }
  }

  private void onChatUpdated(BaseChat oldChat, BaseChat newChat) {
    // The switch reads the type of the already updated chat. Channels compare the old and new
    // permissions, and the other types just reapply the settings.
    switch (chat.getChatType()) {
      case CHANNEL:
        onChannelChanged((Channel) oldChat, (Channel) newChat);
        break;
      case CONVERSATION:
        onConversationChanged((Conversation) newChat);
        break;
      default:
        applyChatSettings(chat);
        break;
    }
  }

  private void onChannelLeft(boolean left) {
    // Navigation back is posted to the UI thread. The loading state ends whether the channel was
    // left or not.
    if (left) {
      LogUtils.info(LOG_TAG, "Successfully left the channel");
      GUIUtils.runOnUiThread(getActivity(), this::navigateBack);
    }
    setLoading(false);
  }

  private void onKeyboardVisibilityChanged(boolean visible) {
    if (visible) {
      LogUtils.info(LOG_TAG, "keyboardVisible --> scrollToBottom()");
      scrollToBottom();
    }
  }

  private void stopMediaPlayer() {
    mediaPlayerClient.onStop();
  }

  private static void onUnreadReset(Resource resource) {
    // Only logs. The reset's result is not used.
    LogUtils.warn(LOG_TAG, "onPause: resetUnread ( conn().content() with limit and offset = 0) was called");
  }

  /* pending: the old file results (see onActivityResult)
  private void onComponentResult(BaseChatFragment caller, int requestCode, List files, String clipboard) {
    sendFiles(files);
  }
  */

  //endregion

  //region Scroll Button

  @Override
  public void showScrollToBottomButton() {
    // The button toggles only between VISIBLE and GONE, based on updateScrollButtonState.
    Databinder.setVisibility(chatHolder.scrollButton, View.VISIBLE);
  }

  @Override
  public void hideScrollToBottomButton() {
    Databinder.setVisibility(chatHolder.scrollButton, View.GONE);
  }

  //endregion

  @Override
  @Nullable
  public ContextThemeWrapper getContextThemeWrapper() {
    // FragmentActivity is itself a ContextThemeWrapper. The result is null once the fragment is
    // detached.
    return getActivity();
  }

  /* pending: stickers (OnStickerSelectedListener, MessageSendData.setSticker)
  @Override
  public void onStickerSelected(String stickerName) {
    MessageSendRepository.send(new MessageSendData.Builder(chatId, chatType).setSticker(stickerName).build());
  }
  */

  protected void archiveConversation() {
    // Loading stays on after success, while the screen navigates away. Only an error turns it off
    // here.
    setLoading(true);

    MessageManager.archiveConversation(
        new ArchiveConversationData(chatId),
        new BaseCallbacks.SimpleListener() {

          private void navigateBackAfterArchive() { navigateBack(); }

          @Override
          public void onSuccess() {
            LogUtils.info(LOG_TAG, "Conversation successfully archived");
            // The subclass hook runs first, then navigation back is posted to the UI thread.
            BaseChatFragment.this.onChatLeft(chat);
            GUIUtils.runOnUiThread(getActivity(), this::navigateBackAfterArchive);
          }

          @Override
          public void onError() {
            setLoading(false);
          }
        }
    );
  }

  protected void checkChatEncryptionOnLeave() {
    UpgradeChatEncryptionAction.checkChatEncryption(chat);
  }

  protected void upgradeEncryptionIfNeeded() {
    // The encryption check runs only for a present chat that reports it needs an encryption
    // upgrade.
    if (chat != null && chat.needsEncryptionUpgrade()) {
      checkChatEncryptionOnLeave();
    }
  }

  protected void leaveChannel() {
    // onChannelLeft receives the dialog's outcome and ends the loading state.
    setLoading(true);
    new LeaveChannelDialog(this).show(chatId, this::onChannelLeft);
  }

  protected void navigateBack() {
    Activity activity = getActivity();
    if (activity != null) {
      // A screen opened on a matched message owns its activity, so the whole activity is finished.
      // Otherwise the back action pops as usual.
      if (hasMatchedMessage) {
        activity.finish();
      } else {
        activity.onBackPressed();
      }
    }
  }

  protected void openChatInfo() {
    if (chat == null) {
      return;
    }
    // The flag makes the next onResume skip the refresh when coming back from chat info.
    infoViewPending = true;
    FragmentCreationBundle bundle = BaseChatInfoFragment.createBundle(chat);
    if (getActivity() != null) {
      UIExtensionsKt.hideKeyboardFromActivity(getActivity());
    }
    binding.messageInput.clearFocus();
    openFragment(bundle, true);
  }

  protected boolean isVideoCallAllowed() {
    // The rule matches isCallAllowed except for the VOIP_VIDEO feature flag: one-to-one chats
    // where not only one active member is left, and the company allows and offers calls.
    if (FeatureUtils.isEnabled("VOIP_VIDEO") && CompanyPermissionUtils.isVoipAllowed() && CompanyPermissionUtils.isVoipAvailable()) {
      if (chat != null && !chat.isGroupChat() && !chat.isOnlyActiveMemberLeft()) {
        return true;
      }
    }
    return false;
  }

  protected boolean isCallAllowed() {
    if (FeatureUtils.isEnabled("VOIP") && CompanyPermissionUtils.isVoipAllowed() && CompanyPermissionUtils.isVoipAvailable()) {
      if (chat != null && !chat.isGroupChat() && !chat.isOnlyActiveMemberLeft()) {
        return true;
      }
    }
    return false;
  }

  /** if we can, we will call the chat partner either with or without video */
  protected void startCall(boolean video) {
    Context context = getContext();
    if (context == null) {
      LogUtils.warn(LOG_TAG, "Context is null");
      return;
    }

    // chat is dereferenced without a null check. Group chats and channels cannot be called.
    if (chat.isGroupChat()) {
      LogUtils.warn(LOG_TAG, "Group chats are not supported");
      return; // we can't call within channels or group conversations
    }

    long partnerId = findPartnerId();

    if (userViewModel == null) {
      StashlogExtensionsKt.logWarn(this, "UserViewModel is null, can't start call.");
      return;
    }

    // canBeCalled is observed once. startCallAfterCheck then decides between refusing, asking for
    // permissions and calling.
    LiveDataExtensionsKt.observeOnce(
        userViewModel.canBeCalled(partnerId),
        getViewLifecycleOwner(),
        canCall -> startCallAfterCheck(context, video, canCall)
    );
  }

  private Unit startCallAfterCheck(Context context, boolean video, Boolean canCall) {
    // canCall is unboxed from a Boolean here.
    if (!canCall) {
      DialogExtensionsKt.createDialogBuilder(context)
          .setMessage(R.string.voip_user_can_not_be_called)
          .setPositiveButton(R.string.ok, null)
          .show();
    } else if (video) {
      if (!SystemPermissionUtils.hasVideoCallPermissions(context)) {
        // A request with 1993 or 1991 is answered in onRequestPermissionsResult, which calls
        // startCall again, so the callability check runs a second time.
        SystemPermissionUtils.requestVideoCallPermissions(getActivity(), 1993);
      } else {
        VOIPManager.getInstance().startCall(context, chat, video);
      }
    } else {
      if (!SystemPermissionUtils.hasAudioCallPermissions(context)) {
        SystemPermissionUtils.requestAudioCallPermissions(getActivity(), 1991);
      } else {
        VOIPManager.getInstance().startCall(context, chat, video);
      }
    }
    // Unit.INSTANCE is returned because the caller is a Kotlin function type.
    return Unit.INSTANCE;
  }

  /** updates the unread counter in the actionbar */
  private void updateUnreadBadge(int count) {
    if (actionbarViewModel != null) {
      actionbarViewModel.setUnreadCount(count);
    }
  }

  private void onReportResult(SCTextInputDialog dialog, Resource result) {
    // The spinner stops on any final result. The dialog stays open unless the result is a success
    // carrying true.
    if (!result.isLoading()) {
      dialog.setLoading(false);
    }
    if (result.isSuccess() && result.getData() != null && (Boolean) result.getData()) {
      ToastExtensionsKt.showToast(this, R.string.toast_report_user_success);
      dialog.dismiss();
    }
  }

  protected void showReportDialog() {
    ReportDialogProvider.show(this, this::submitReport);
  }

  private boolean hasInputText() {
    CharSequence input = binding.messageInput.getText();
    // This is passed to the send button's timer in setSendButtonState as its check for typed text.
    return (input != null && input.length() > 0);
  }

  private Unit submitReport(SCTextInputDialog dialog) {
    // The dialog is the lifecycle owner, so observing ends when the dialog goes away. A null
    // userViewModel leaves the dialog untouched.
    if (userViewModel == null) return null;

    dialog.setLoading(true);

    userViewModel.reportUser(getPartnerId(), dialog.getInputText())
        .observe(dialog, result -> onReportResult(dialog, result));

    return null;
  }

  protected void openSearch() {
    if (chat == null) {
      LogUtils.debug(LOG_TAG, "Chat is null, return.");
      return;
    }

    openFragment(SearchOverviewFragment.createBundle(chat), true);
  }

  public void blockUserOrReport(long reportMessageID, long blockUserID) {
    if (userViewModel == null) {
      LogUtils.warn(LOG_TAG, "UserViewModel is null, could not block user.");
      return;
    }
    Observer<Resource> observer = this::onBlockResult;
    // A message id of -1 means block only. Any other id reports that message and blocks the user.
    if (reportMessageID == -1L) {
      userViewModel.blockUser(blockUserID).observe(getViewLifecycleOwner(), observer);
      return;
    }
    userViewModel.reportMessageAndBlockUser(reportMessageID, blockUserID).observe(getViewLifecycleOwner(), observer);
  }

  private void onBlockResult(Resource resource) {
    // The fragment is finished only on a success that carries true.
    if (resource.isSuccess() && resource.getData() != null && (Boolean) resource.getData()) {
      finishFragment();
    }
  }

  //region updateUI Methods

  /** scrolls to the given position */
  protected void scheduleScrollTo(final int pos) {
    if (binding == null) {
      LogUtils.debug(LOG_TAG, "Binding null, cannot scroll to pos, return.");
      return;
    }
    // The scroll is posted to the list's queue, so it runs after adapter changes in the current
    // frame have been handed over.
    binding.messages.post(() -> scrollToPosition(pos));
  }

  private void scrollToPosition(int pos) {
    binding.messages.scrollToPosition(pos);
  }

  /** method for scrolling to the bottom of the chat view */
  protected void scrollToBottom() { scheduleScrollTo(0); }

  /**
   * Returns -1 (RecyclerView.NO_POSITION) when no item is visible.
   */
  protected int getFirstVisiblePosition() { return layoutManager.findFirstVisibleItemPosition(); }

  protected abstract void setInputEnabled(boolean isEnabled);

  protected void scrollAfterLoad(boolean isAtBottom, int firstVisibleItem) {
    LogUtils.info(LOG_TAG, "isScrolled: %b", isAtBottom);
    LogUtils.info(LOG_TAG, "displayPosition: %d", firstVisibleItem);

    // When isAtBottom is false, the list jumps to position 0, where the newest message sits,
    // because refreshLatestMessages takes getItem(0) as its newest message. Otherwise it scrolls
    // to one past the first visible item, so a single item inserted at index 0 leaves the same
    // message in view.
    if (!isAtBottom) {
      scrollToBottom();
    } else {
      scheduleScrollTo(firstVisibleItem + 1);
    }
  }

  private void updateFlaggedMessage(UIMessage message) {
    chatAdapter.updateFlag(message);
  }

  private void updateMessageInAdapter(UIMessage message) {
    if (getContext() == null) return;

    // The scroll state and the owner id of the existing model are read before the update replaces
    // them. A model that is not a ChatMessageModel gets owner id -1.
    boolean isScrolledToBottom = isScrolledToBottom();
    BaseChatMessageModel oldUiModel =
        chatAdapter.findById(BaseChatMessageModel.createSortKey(message));
    int ownerId;
    if (oldUiModel instanceof ChatMessageModel) {
      ownerId = ((ChatMessageModel) oldUiModel).getOwnerId();
    } else {
      ownerId = -1;
    }

    onMessageAdded(message);

    // && binds before ||. The list scrolls to the newest message when isScrolledToBottom is false
    // and either the message is new to the adapter, or a known owner id's zero-ness differs from
    // whether the like count is zero. For example, owner 0 with 3 likes scrolls.
    if (!isScrolledToBottom && oldUiModel == null
        || !isScrolledToBottom && ownerId >= 0 && (ownerId == 0) != (message.getLikes() == 0)) {
      scrollToBottom();
    }
  }

  @UiThread
  protected void updateMessages(Collection<UIMessage> messages) {
    if (!GUIUtils.isContextValid(getContext()) || userViewModel == null) {
      LogUtils.warn(LOG_TAG, "The context or UserViewModel is no longer valid, abort this adapter update. Maybe the view was closed, before this call?");
      return;
    }

    // The adapter returns the models it added or updated. Their sender ids, action models and
    // reply targets are collected next.
    final Collection<BaseChatMessageModel> models = chatAdapter.addOrUpdateMessages(messages);
    final Set<Long> senderIds = new HashSet<>();
    final Map<Long, ChatMessageModel> answers = new HashMap<>();
    boolean containsActions = false;
    for (BaseChatMessageModel model : models) {
      final long senderId = model.getSenderId();
      if (senderId > 0L) {
        senderIds.add(senderId);
      }
      if (!containsActions && model instanceof ChatMessageActionModel) {
        containsActions = true;
      }
      if (model instanceof ChatMessageModel) {
        ChatMessageModel chatMessageModel = (ChatMessageModel) model;
        if (chatMessageModel.getReplyMessageId() != -1L) {
          // Keyed by the replied-to message id. When two models reply to the same message, the
          // later one replaces the earlier and alone receives the answer.
          answers.put(chatMessageModel.getReplyMessageId(), chatMessageModel);
        }
      }
    }

    final boolean hasActions = containsActions;
    // The replied-to messages are fetched asynchronously. onMessagesFetched fills the answers and
    // then loads all senders.
    MessageDataManager.INSTANCE.getMessages(answers.keySet(),
        messageList -> onMessagesFetched(senderIds, answers, hasActions, models, messageList));
  }

  private void onMessagesFetched(
      Set<Long> senderIds,
      Map<Long, ChatMessageModel> answers,
      boolean containsActions,
      Collection<BaseChatMessageModel> models,
      ArrayList<Message> messages) {

    // A null result counts as no replies. Sender loading still goes ahead for the collected ids.
    final List<UIMessage> messagesList = messages == null ? new ArrayList<>() : UIMessage.fromMessages(messages);

    for (final UIMessage message : messagesList) {
      long senderId = message.getSenderId();
      if (senderId > 0L) {
        senderIds.add(senderId);
      }

      ChatMessageModel model = answers.get(message.getId());
      if (model != null) {
        // The fetched message is applied as the quoted answer of the model that replies to it.
        model.applyAnswer(message, getContext());
      }
    }

    LifecycleOwner lifecycleOwner = getViewLifecycleOwnerLiveData().getValue();
    // With no senders and no action models there is nothing to fill in. A destroyed view also
    // stops the load here.
    if (senderIds.isEmpty() && !containsActions || lifecycleOwner == null) {
      return;
    }

    GUIUtils.runOnMainThread(() -> observeSenderUsers(senderIds, lifecycleOwner, models));
  }

  private void observeSenderUsers(
      Set<Long> senderIds,
      LifecycleOwner lifecycleOwner,
      Collection<BaseChatMessageModel> models) {

    ResourceExtensionsKt.observeResource(
        userViewModel.loadUsers(senderIds),
        lifecycleOwner,
        resourceAll -> onSendersLoaded(models, resourceAll)
    );
  }

  private Unit onSendersLoaded(
      Collection<BaseChatMessageModel> models,
      Resource resourceAll) {
    // Intermediate loading states are ignored. Only the final result updates the models.
    if (resourceAll.isLoading()) {
      return Unit.INSTANCE;
    }

    Map<Long, IUser> senders = (Map<Long, IUser>) resourceAll.getData();
    if (!resourceAll.isError() && senders != null) {
      for (BaseChatMessageModel model : models) {
        // A sender missing from the map is set as null. Action models rebuild their text from the
        // sender with the context.
        IUser sender = senders.get(model.getSenderId());
        if (model instanceof ChatMessageActionModel) {
          ((ChatMessageActionModel) model).updateSender(sender, getContext());
        } else {
          model.setSender(sender);
        }
        if (!(model instanceof ChatMessageModel)) continue;
        ChatMessageModel chatMessageModel = (ChatMessageModel) model;
        if (chatMessageModel.getAnswer() != null) {
          chatMessageModel.getAnswer().setSender(senders.get(chatMessageModel.getAnswer().getSenderId()));
        }
      }
      return Unit.INSTANCE;
    }

    // a missing permission to see the users is not reported
    if (resourceAll.getError() == null || !resourceAll.getError().getShortMessage().equals("no_permission")) {
      resourceAll.showError(getContext());
    }
    return Unit.INSTANCE;
  }

  /** method for softly deleting single chat message ui model */
  private void updateSoftDeletedMessage(UIMessage message) {
    chatAdapter.updateMessage(message);
    // The model is first updated with the new message data and only then marked as soft-deleted.
    chatAdapter.markSoftDeleted(message);
  }

  private void updateReadMessage(UIMessage message) { chatAdapter.updateMessage(message); }

  private void updateScrollButtonState(int percentageScrolled) {
    // The button shows when at least four items sit below the first visible one and the percentage
    // is not zero. For example, position 6 at 40 percent shows it, and position 3 hides it.
    // refreshDisplayedMessages passes -1, so only the position counts there.
    if (getFirstVisiblePosition() >= 4 && percentageScrolled != 0) {
      showScrollToBottomButton();
    } else {
      hideScrollToBottomButton();
    }
  }

  /**
   * sets the text of the typing indicator
   *
   * @param s the text
   */
  private void setTypingText(String s) {
    chatHolder.typingText.setText(s);
  }

  protected boolean isScrolledToBottom() {
    // Before the first scroll-state change, this always answers false.
    if (!isScrolling) return false;
    // True when there is more than one item and position 0, the newest message, is not the first
    // fully visible item.
    return chatAdapter.getItemCount() > 1L && layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
  }

  private void refreshDisplayedMessages() {
    refreshDateHeaderText();
    if (searchString != null) {
      updateScrollButtonState(-1);
    }
  }

  private void refreshDateHeaderText() {
    int lastVisiblePosition = getLastVisiblePosition();
    // The chip shows the text of the last visible position's model. It changes only when the
    // adapter returns a model for that position, which may be -1.
    BaseChatMessageModel model = chatAdapter.getItem(lastVisiblePosition);
    if (model != null) {
      chatHolder.dateHeader.setText(model.getChipText(), TextView.BufferType.NORMAL);
      chatHolder.dateHeader.setVisibility(View.VISIBLE);
    }
  }

  protected void setSendButtonState(boolean isEnabled, long delay) {
    // Enabling, or disabling without a delay, takes effect at once. canSend still stays false
    // while the button's timer runs.
    if (isEnabled || delay <= 0L) {
      sendHolder.sendButton.setButtonEnabled(isEnabled);
      canSend = isEnabled && !sendHolder.sendButton.isTimerRunning();
    } else {
      // Disabling with a positive delay starts the button's timer. hasInputText serves as its
      // check for input.
      canSend = false;
      sendHolder.sendButton.startTimer(delay, true, this::hasInputText);
    }
  }

  protected void setSendEnabled(boolean isEnabled) { setSendButtonState(isEnabled, 0L); }

  private void updateHasInput() {
    // Recomputed from the trimmed text. For example, "  " gives false and " hi " gives true.
    canSend = !messageInputModel.getMessageText().toString().trim().isEmpty();
  }

  private void setInputSelection(int selectionStart, int selectionEnd) {
    binding.messageInput.setSelection(selectionStart, selectionEnd);
  }

  // endregion

  //region Internal Methods

  protected void setChat(BaseChat updatedChat) {
    // copy() needs a non-null current chat. The copy keeps the pre-update state for the
    // comparisons in onChatUpdated.
    final BaseChat oldChat = chat.copy();
    chat = updatedChat;

    // The view update is posted to the UI thread. The remaining steps run on the caller's thread.
    GUIUtils.runOnUiThread(getActivity(), () -> onChatUpdated(oldChat, updatedChat));

    // Notifications are cancelled only when the update clears the last unread messages.
    if (oldChat.hasUnread() && !updatedChat.hasUnread() && getContext() != null) {
      PushNotificationManager.getInstance().getEventBus().post(new CancelNotificationForChatEvent(getContext(), updatedChat));
    }
    invalidateHostMenuAsync();
  }

  private void updateScrollPosition() {
    scrollAfterLoad(isScrolledToBottom(), getFirstVisiblePosition());
  }

  protected void applyChatSettings(BaseChat chat) {
    // A chat not available to the user loses its attach area. Nothing here shows it again.
    if (!chat.isAvailableForUser(-SettingsExtensionsKt.getCurrentUserId())) {
      View attachContainer = sendHolder.attachContainer;
      if (attachContainer != null) {
        attachContainer.setVisibility(View.GONE);
      }
    }

    boolean companySettingsAllowEncryption =
        Settings.getInstance().getCompanySettings().isUnencryptedFileSendingAllowed() || !this.chat.isEncrypted();
    menuViewModel.setFileSendingAllowed(!isEncryptedChannel && companySettingsAllowEncryption);
    actionbarViewModel.setChat(chat);
    chatViewModel.setChat(chat);
    invalidateHostMenuAsync();
    refreshActionbar();
  }

  protected void onChannelChanged(@NonNull Channel oldChannel, @NonNull Channel updatedChannel) {
    applyChatSettings(updatedChannel);
    // The flag is updated after applyChatSettings, which has already used the previous value.
    isEncryptedChannel = updatedChannel.getType() == ChannelType.ENCRYPTED;
    // The adapter and list are touched only when the attach or messaging permission changed.
    if (oldChannel.isAttachPermitted() != updatedChannel.isAttachPermitted()
        || oldChannel.isMessagingAllowed() != updatedChannel.isMessagingAllowed()) {
      boolean messagingAllowed = isMessagingAllowed();
      boolean attachPermitted = isAttachPermitted();
      chatAdapter.setMessagingAllowed(messagingAllowed);
      chatAdapter.setAttachPermitted(attachPermitted);
      // A newly granted permission reloads the messages. A withdrawn one only redraws the existing
      // items.
      if (attachPermitted && !oldChannel.isAttachPermitted() || messagingAllowed && !oldChannel.isMessagingAllowed()) {
        loadMessages();
      } else {
        chatAdapter.refresh();
      }
      GUIUtils.runOnMainThread(this::updateScrollPosition);
    }
  }

  protected void onConversationChanged(Conversation conversation) {
    applyChatSettings(conversation);
  }

  private void updateActionbarChat() {
    // Reads the chat field at run time, so a later setChat is reflected in the action bar.
    actionbarViewModel.setChat(chat);
  }

  protected void refreshActionbar() {
    GUIUtils.runOnMainThread(this::updateActionbarChat);
  }

  protected void invalidateHostMenuAsync() {
    // The menu is rebuilt on the UI thread, because chat updates can arrive from other threads.
    GUIUtils.runOnUiThread(getActivity(), this::invalidateHostMenu);
  }

  private void invalidateHostMenu() {
    MenuHost host = getActivity();
    if (host != null) {
      host.invalidateMenu();
    }
  }

  public void setAnswerTarget(@NonNull BaseChatMessageModel message) {
    // Only a ChatMessageModel can be answered. Other models are ignored.
    if (!(message instanceof ChatMessageModel)) return;
    setAnswerModel(new ChatMessageAnswerModel(
        message.getMessageId(),
        ((ChatMessageModel) message).getMessageKey()
    ));
  }

  protected void setAnswerModel(@Nullable ChatMessageAnswerModel answer) {
    answerModel = answer;
    binding.setChatMessageAnswerModel(answer);
    if (answer != null) {
      // Choosing a reply target opens the keyboard, and the full message is loaded for the reply
      // preview.
      UIExtensionsKt.showSoftKeyboard(binding.messageInput, binding.messageInput.getContext());
      MessageDataManager.INSTANCE.getMessage(answer.getId().longValue(), this::onAnswerMessageLoaded);
    }
    // The menu learns whether a reply target exists, so it can adapt its options.
    menuViewModel.setAnswerEmpty(answer == null);
  }

  private void onAnswerMessageLoaded(Message message) {
    if (message != null && getContext() != null) {
      // This updates whatever answer is set when the message arrives, which may differ from the
      // one that started the load.
      ChatMessageAnswerModel answer = answerModel;
      if (answer != null) {
        answer.updateFromMessage(new UIMessage(message), getContext());
        if (userViewModel == null) {
          return;
        }
        // The sender load is moved to the main thread, because it observes LiveData.
        GUIUtils.runOnMainThread(() -> loadAnswerSender(message));
      }
    }
  }

  private void loadAnswerSender(Message message) {
    userViewModel.loadUser(message.getSenderId()).observe(getViewLifecycleOwner(), this::onAnswerSenderLoaded);
  }

  private void onAnswerSenderLoaded(Resource resource) {
    if (resource.getData() != null) {
      ChatMessageAnswerModel answer = answerModel;
      if (answer != null) {
        // Like onAnswerMessageLoaded, this writes into the reply target set at arrival, if any.
        answer.setSender((IUser) resource.getData());
      }
    }
  }

  private void clearAnswer() { setAnswerModel(null); }

  public void setInfoViewPending(boolean infoViewPending) {
    this.infoViewPending = infoViewPending;
  }

  /**
   * Any exception from the layout manager is logged and reported as position -1.
   */
  protected synchronized int getLastVisiblePosition() {
    int pos;
    try {
      pos = layoutManager.findLastVisibleItemPosition();
    } catch (Exception e) {
      LogUtils.warnWithThrowable(LOG_TAG, "Exception on getLastVisiblePosition()", e);
      pos = -1;
    }
    return pos;
  }

  /** loads the next 25 older messages once the list is scrolled close to its end */
  @MainThread
  private void loadOlderMessages() {
    // Only one older-page request runs at a time. onOlderMessagesLoaded resets the flag.
    if (isLoadingOlderMessages) return;
    if (getActivity() == null) {
      LogUtils.warn(LOG_TAG, "Activity is null, cannot load older messages.");
      return;
    }

    if (messageViewModel == null) {
      LogUtils.warn(LOG_TAG, "MessageViewModel is null, cannot load older messages.");
      return;
    }

    // Loads only when the last visible item is among the final seven positions. For example, with
    // 40 items, position 32 returns and 33 loads.
    if (getLastVisiblePosition() <= chatAdapter.getItemCount() - 8) {
      return;
    }
    isLoadingOlderMessages = true;
    BaseChatMessageModel lastItem = null;
    if (chatAdapter.getItemCount() > 0) {
      // The last adapter position holds the oldest message. Its date and the item count act as the
      // paging anchor and offset for a page of 25.
      lastItem = chatAdapter.getItem(chatAdapter.getItemCount() - 1);
    }

    messageViewModel.loadOlderMessages(
        chatType,
        chatId,
        25,
        chatAdapter.getItemCount(),
        lastItem != null ? lastItem.getDate() : null
    ).observe(getViewLifecycleOwner(), this::onOlderMessagesLoaded);
  }

  private void onOlderMessagesLoaded(Resource resource) {
    // Loading states are skipped. The guard flag is reset on any final result, whether error or
    // success.
    if (resource.isLoading()) {
      return;
    }
    isLoadingOlderMessages = false;
    List<UIMessage> messages = (List<UIMessage>) resource.getData();
    if (!resource.isError() && messages != null && !messages.isEmpty()) {
      updateMessages(messages);
    }
  }

  protected void sendTypingEvent() {
    LogUtils.debug(LOG_TAG, "emitted typing");
    // The time is recorded before emitting, so even a failing emit counts toward the 5000 ms
    // throttle.
    lastTypingSentMillis = System.currentTimeMillis();
    ConnectionUtils.getInstance().getSocket().emitTyping(chat.getChatType(), chat.getId());
  }

  private boolean isFirstMessageForChat(ArrayList<UIMessage> loadedMessages) {
    // The first message decides which chat a jump result belongs to, and an empty result belongs
    // to none.
    if (loadedMessages.isEmpty()) {
      return false;
    }
    return isMessageForThisChat(loadedMessages.get(0));
  }

  private void removeMessageFromAdapter(UIMessage message) {
    BaseChatMessageModel model =
        chatAdapter.findById(BaseChatMessageModel.createSortKey(message));
    // Only a model the adapter still finds is removed. An unknown message is ignored.
    if (model != null) {
      chatAdapter.removeItem(model);
    }
  }

  private void showJumpedMessages(
      ArrayList<UIMessage> loadedMessages,
      MessageDataManager.MessagesLoadedToJump eventObject) {
    // The highlight info is applied again, since jumpToMatchedMessage set it after initAdapter.
    chatAdapter.setMatchedMessageId(matchedMessageId);
    chatAdapter.setSearchString(searchString);
    updateMessages(loadedMessages);
    // The scroll target is the adapter index of the message at the event's highlight position.
    scheduleScrollTo(chatAdapter.indexOfId(
        BaseChatMessageModel.createSortKey((Message) loadedMessages.get(eventObject.getHighlightPosition()))));
  }

  private boolean isMessageForThisChat(UIMessage message) {
    if (chat == null) {
      LogUtils.debug(LOG_TAG, "chat is null, return.");
      return false;
    }
    // Ids are compared as longs. For example, a broadcast message for chat id 12 matches a chat
    // with id 12 of any type, while other message types also need equal types.
    boolean messageMatchesChatId = message.getChatId() == chat.getId().longValue();
    boolean messageMatchesChatType = message.getChatType() == chat.getChatType();
    // broadcast messages only need to match the chat id
    if (message.getChatType() == ChatType.BROADCAST && messageMatchesChatId) {
      return true;
    }
    return messageMatchesChatId && messageMatchesChatType;
  }

  private boolean checkBroadcastRecipients() {
    // A broadcast with no members shows a note and closes the keyboard instead of sending.
    if (getContext() != null && chatType == ChatType.BROADCAST && chat.getMemberCount() <= 0L) {
      DialogExtensionsKt.createDialogBuilder(getContext())
          .setTitle(R.string.note)
          .setMessage(R.string.broadcast_no_recipients)
          .setPositiveButton(R.string.ok, null)
          .show();
      FragmentActivity activity = getActivity();
      if (activity != null) {
        UIExtensionsKt.hideKeyboardFromActivity(activity);
      }
      return false;
    }
    return true;
  }

  protected boolean sendMessage() {
    /* pending: the company's send permission (SystemPermissionUtils.requestSendPermission): which system permission it asks for no file of the project names, and nothing stores the company rule that requiresSendPermission reads
    // request code 994 is answered in onRequestPermissionsResult, which sends the message afterwards
    if (BaseFragment.getSettings().requiresSendPermission() && getActivity() != null
        && !SystemPermissionUtils.requestSendPermission(getActivity(), 994)) {
      return false;
    }
    */
    // canSend is false while the input is blank or the send cooldown timer runs.
    if (canSend) {
      // Only text sending passes through this recipient check.
      if (!checkBroadcastRecipients()) {
        return false;
      }
      sendTextMessage(false);
      return true;
    }
    // The toast names the remaining cooldown amount while the timer runs. Otherwise it gives a
    // generic send error.
    ToastExtensionsKt.showShortToast(this, (CharSequence)
        (sendHolder.sendButton.isTimerRunning()
            ? getString(R.string.error_send_cooldown, Long.valueOf(sendHolder.sendButton.getTimerAmount()))
            : getString(R.string.error_send)));
    return false;
  }

  private void sendTextMessage(boolean permissionDeclined) {
    // The trimmed text and the reply target are captured before the input and the reply target are
    // cleared below.
    MessageSendRepository.send(new MessageSendData.Builder(chatId, chatType)
        .setText(messageInputModel.getTrimmedMessageText().toString())
        .setReplyTo(ChatMessageAnswerModel.toReplyMessageModel(answerModel))
        .setPermissionDeclined(permissionDeclined)
        .build());
    messageInputModel.setMessageText("");
    clearAnswer();
  }

  /* pending: the old file results (see onActivityResult; MessageSendRepository.sendFile)
  private void sendFiles(List<File> files) {
    for (File file : files) {
      // Each file is sent as its own message, all replying to the same answer target, which is
      // cleared afterwards.
      MessageSendRepository.sendFile(buildSendData(), new UploadChunked.SCFileInfo(file));
    }
    clearAnswer();
  }
  */

  private void startUpload(FileProvider<?> fileProvider, MessageSendData messageSendData) {
    // The upload runs in a foreground service, so it continues after the screen closes. The file
    // target and encryption data come from the current chat.
    Intent intent = UploadService.createUploadIntent(App.getContext(),
        new UploadService.FileUploadData(fileProvider, getMessageType(), getTargetId(), 0L, null, null,
            getEncryptionKey(), isEncryptedChannel),
        messageSendData);
    ContextCompat.startForegroundService(App.getContext(), intent);
  }

  private boolean handleInputContent(final InputContentInfoCompat inputContentInfo) {
    if (getContext() == null) {
      LogUtils.debug(LOG_TAG, "context is null, return.");
      return false;
    }
    // Keyboard content is refused when uploads are not allowed in the settings, with a notice to
    // the user.
    if (!Settings.getInstance().isUploadAllowed()) {
      UploadManager.showFileImportNotAllowed(getContext(), true);
      return false;
    }
    if (chat == null) {
      LogUtils.debug(LOG_TAG, "chat is null, return.");
      return false;
    }
    startUpload(new UriFileProvider(inputContentInfo.getContentUri()), buildSendData());
    clearAnswer();
    // Returning true tells the keyboard that the content was taken.
    return true;
  }

  private MessageSendData buildSendData() {
    // The caption is set to null. The reply target is read at build time, so callers build this
    // before clearAnswer.
    return new MessageSendData.Builder(chatId, chatType)
        .setCaption(null)
        .setReplyTo(ChatMessageAnswerModel.toReplyMessageModel(answerModel))
        .build();
  }

  @Nullable
  private ChatEncryptionKey getEncryptionKey() {
    // A key is passed only for an encrypted chat whose key exists and is usable. Otherwise uploads
    // get null.
    return chat != null && chat.isEncrypted() && chat.getEncryptionKey() != null && chat.getEncryptionKey().isUsable()
        ? chat.getEncryptionKey() : null;
  }

  protected long getTargetId() {
    // Channels and conversations target the chat id. Every other type targets the current user's
    // id.
    switch (chat.getChatType()) {
      case CHANNEL:
      case CONVERSATION:
        return chat.getId();
      default:
        return SettingsExtensionsKt.getCurrentUserId();
    }
  }

  protected Type getMessageType() {
    // Channels and conversations map their chat type to a message type. Every other type uses
    // Personal.
    switch (chat.getChatType()) {
      case CHANNEL:
      case CONVERSATION:
        return Type.findByMessageType(chat.getChatType());
      default:
        return Type.Personal;
    }
  }

  protected void refreshLatestMessages() {
    if (chat == null || messageViewModel == null) return;

    BaseChatMessageModel lastMessage = null;
    // Position 0 holds the newest message. Its date anchors the request, and an empty list falls
    // back to the chat's last action.
    if (chatAdapter.getItemCount() > 0) {
      lastMessage = chatAdapter.getItem(0);
    }

    messageViewModel.loadNewerMessages(
        chat.getChatType(),
        chat.getId(),
        lastMessage != null ? lastMessage.getDate() : chat.getLastAction()
    ).observe(getViewLifecycleOwner(), this::onMessagesRefreshed);
  }

  private void onMessagesRefreshed(Resource listResource) {
    if (listResource.isLoading()) {
      return;
    }

    // Any final result ends the loading state, including an error or an empty list.
    setLoading(false);

    List<UIMessage> loadedMessages = (List<UIMessage>) listResource.getData();
    if (loadedMessages == null || loadedMessages.isEmpty()) {
      return;
    }
    ArrayList<UIMessage> messagesForThisChat = new ArrayList<>(loadedMessages.size());
    for (final UIMessage message : loadedMessages) {
      // The reply target is checked against every loaded message, including those for other chats.
      clearAnswerIfMatches(message);
      if (isMessageForThisChat(message)) {
        messagesForThisChat.add(message);
      }
    }

    if (messagesForThisChat.isEmpty()) {
      return;
    }
    if (getActivity() == null) {
      return;
    }
    boolean isAtBottom = isScrolledToBottom();

    updateMessages(messagesForThisChat);
    // When isScrolledToBottom is false, the list jumps to the newest message after the merge.
    if (!isAtBottom) {
      scrollToBottom();
    }
  }

  private void clearAnswerIfMatches(@NonNull final UIMessage message) {
    ChatMessageAnswerModel answer = answerModel;
    // The reply target is dropped when its message comes back deleted or as a reference, so nobody
    // replies to a message that is gone.
    if (answer != null && message.getId().equals(answer.getId()) && MessageExtensionsKt.isDeletedOrReference(message)) {
      clearAnswer();
    }
  }

  /** returns the id of the other member of a conversation, -1 if there is none */
  private long findPartnerId() {
    long partnerId = -1L;
    if (chat != null && !chat.isGroupChat()) {
      // Only a Conversation carries member ids. Group chats and other types give -1.
      if (!(chat instanceof Conversation)) {
        return -1L;
      }
      List<Long> memberIds = ((Conversation) chat).getMemberIDs();
      if (memberIds != null && !memberIds.isEmpty()) {
        // Long.valueOf selects remove(Object) rather than remove(int index). For example, members
        // [7, 12] with current user 7 leave 12 as the partner.
        memberIds.remove(Long.valueOf(SettingsExtensionsKt.getCurrentUserId()));
        if (!memberIds.isEmpty()) {
          partnerId = memberIds.get(0).longValue();
        }
      }
    }
    return partnerId;
  }

  private long getPartnerId() {
    return findPartnerId();
  }

  private boolean isUpgradeAllowed() {
    // True only for a one-to-one conversation with a known chat.
    return chatType == ChatType.CONVERSATION && chat != null && !chat.isGroupChat();
  }

  private boolean isMessagingAllowed() {
    // Only channels restrict messaging and attachments. Every other chat allows both.
    if (chat instanceof Channel) {
      return ((Channel) chat).isMessagingAllowed();
    }
    return true;
  }

  private boolean isAttachPermitted() {
    if (chat instanceof Channel) {
      return ((Channel) chat).isAttachPermitted();
    }
    return true;
  }

  // endregion

  //region Abstract Methods

  protected abstract void onChatLeft(BaseChat updatedChat);

  // endregion

  protected void showBlockUserDialog() {
    final Context context = getContext();
    if (context == null) return;

    // Confirming calls blockUserConfirmed, which blocks the partner found by findPartnerId.
    DialogExtensionsKt.createDialogBuilder(context, true)
        .setTitle(R.string.dialog_block_user_title)
        .setMessage(R.string.dialog_block_user_description)
        .setIcon(R.drawable.ic_person)
        .setPositiveButton(R.string.dialog_block_user_button_positive, this::blockUserConfirmed)
        .setNegativeButton(R.string.dialog_block_user_button_negative, null)
        .show();
  }

  // region Listeners

  private Unit onLeftButtonAction() {
    binding.banner.hide();
    // The banner callbacks are Kotlin function types returning Unit, and null is returned in its
    // place.
    return null;
  }

  private Unit onRightButtonAction() {
    // The banner is hidden at once. onSecurityCheckResult brings it back when a partner has no
    // public key.
    de.weldetia.zennolin.dataholder.SecurityManager.sendMissingKeysForChat(chat, this::onSecurityCheckResult);
    binding.banner.hide();
    return null;
  }

  private Unit onSecurityCheckResult(de.weldetia.zennolin.dataholder.SecurityManager.Type type) {
    // The toast and banner are shown on the main-thread executor, because this result may arrive
    // on another thread.
    if (type == de.weldetia.zennolin.dataholder.SecurityManager.Type.MISSING_PUBLIC_KEY) {
      AppExecutors.getInstance().mainThread().execute(this::onMissingPublicKey);
    }
    return null;
  }

  private void onMissingPublicKey() {
    ToastHelper.createToastFromRes(getContext(), R.string.users_no_public_key, 1).show();
    binding.banner.show();
  }

  private void onActionbarClick(View view) {
    openChatInfo();
  }

  /* pending: the developer settings (DevSettings)
  private boolean toggleMegolmDebug(View view) {
    DevSettings settings = SettingsExtensionsKt.getDevSettings();
    boolean alwaysRotate = settings.isMegolmAlwaysRotateSession();
    settings.setMegolmAlwaysRotateSession(!alwaysRotate);
    Context context = getContext();
    if (context == null) {
      return true;
    }
    ToastExtensionsKt.showFormattedContextToast(context, "Megolm always rotate session: %s", !alwaysRotate ? "on" : "off");
    return true;
  }
  */

  private void onBackClicked(View view) {
    navigateBack();
  }

  private void onSwipeReply(int adapterPos) {
    ChatAdapter adapter = chatAdapter;
    if (adapter == null) {
      LogUtils.warn(LOG_TAG, "SwipeReplyTouchHelper: adapter is null.");
      return;
    }
    // A position with no model only logs a warning, so a stale swipe does nothing.
    BaseChatMessageModel messageModel = adapter.getItem(adapterPos);
    if (messageModel == null) {
      LogUtils.warn(LOG_TAG, "SwipeReplyTouchHelper: model from adapter for position %d is null.", adapterPos);
      return;
    }
    setAnswerTarget(messageModel);
  }

  private void onScrollButtonClick(View view) {
    scrollToBottom();
  }

  private void openAttachMenu(View view) {
    // The menu gets the text color from the theme. The landscape flag is true when there is no
    // activity or the activity is in landscape.
    new ChatAttachOptionsMenu(menuViewModel, menuActionHandler, GUIUtils.getColorFromAttr(R.attr.textColorPrimary, getContext()))
        .show(getContext(), getActivity() == null || SystemExtensionsKt.isLandscape(getActivity()), sendHolder.attachButton);
  }

  private void onSendClick(View view) {
    sendMessage();
  }

  protected void onMessageAdded(UIMessage message) {
    // Updates arriving after the view closed are dropped.
    if (!GUIUtils.isContextValid(getContext())) {
      LogUtils.warn(LOG_TAG, "The context is no longer valid, abort this adapter update. Maybe the view was closed, before this call?");
      return;
    }

    GUIUtils.runOnUiThread(getActivity(), () -> refreshMessageModel(message));
  }

  private void refreshMessageModel(UIMessage message) {
    // The adapter update returns the model it touched. Its sender, plus the sender of any
    // replied-to message, is loaded next.
    final BaseChatMessageModel modelToUpdate = chatAdapter.updateMessage(message);
    Set<Long> senderIdList = new HashSet<>();
    senderIdList.add(message.getSenderId());
    if (message.getReplyTo() == null) {
      loadSenderUsers(modelToUpdate, senderIdList);
      return;
    }
    MessageDataManager.INSTANCE.getMessage(message.getReplyTo().getMessageId(),
        replyMessage -> onReplyMessageLoaded(modelToUpdate, senderIdList, replyMessage));
  }

  private void onReplyMessageLoaded(BaseChatMessageModel modelToUpdate, Set<Long> senderIdList, Message replyMessage) {
    // The replied-to message is applied even when it is null, and its sender is added only when it
    // exists.
    if (modelToUpdate instanceof ChatMessageModel) {
      ((ChatMessageModel) modelToUpdate).applyAnswer(replyMessage, getContext());
    }
    if (replyMessage != null) {
      senderIdList.add(replyMessage.getSenderId());
    }
    GUIUtils.runOnUiThread(getActivity(), () -> loadSenderUsers(modelToUpdate, senderIdList));
  }

  @UiThread
  private void loadSenderUsers(BaseChatMessageModel modelToUpdate, Set<Long> senderIdList) {
    if (!GUIUtils.isContextValid(getContext()) || userViewModel == null) {
      LogUtils.warn(LOG_TAG, "The context or UserViewModel is no longer valid, abort this adapter update. Maybe the view was closed, before this call?");
      return;
    }

    // -1L is boxed to a Long, so a -1 placeholder id is dropped from the set. With nothing left,
    // no load starts.
    senderIdList.remove(-1L);
    LifecycleOwner lifecycleOwner = getViewLifecycleOwnerLiveData().getValue();
    if (!senderIdList.isEmpty() && lifecycleOwner != null) {
      ResourceExtensionsKt.observeResource(
          userViewModel.loadUsers(senderIdList),
          lifecycleOwner,
          resourceAll -> onSenderUserLoaded(modelToUpdate, resourceAll)
      );
    }
  }

  private Unit onSenderUserLoaded(BaseChatMessageModel model, Resource result) {
    if (result.isLoading()) {
      return Unit.INSTANCE;
    }

    Map<Long, IUser> senders = (Map<Long, IUser>) result.getData();
    // Unlike onSendersLoaded, every error here is shown, including "no_permission".
    if (result.isError() || senders == null) {
      result.showError(getContext());
      return Unit.INSTANCE;
    }
    IUser sender = senders.get(model.getSenderId());
    if (model instanceof ChatMessageActionModel) {
      ChatMessageActionModel actionModel = (ChatMessageActionModel) model;
      actionModel.updateSender(sender, getContext());
    } else {
      model.setSender(sender);
    }
    if (model instanceof ChatMessageModel) {
      ChatMessageAnswerModel answer = ((ChatMessageModel) model).getAnswer();
      if (answer != null) {
        answer.setSender(senders.get(answer.getSenderId()));
      }
    }
    return Unit.INSTANCE;
  }

  private void onUploadPreviewResult(ActivityResult result) {
    Intent i = result.getData();
    // Only RESULT_OK with data starts an upload. Cancelling keeps the typed text and the reply
    // target.
    if (result.getResultCode() == Activity.RESULT_OK && i != null) {
      final ArrayList<UploadPreviewFileResult> fileResults =
          IntentCompat.getParcelableArrayListExtra(i, "UPLOAD_PREVIEW_RESULT_KEY", UploadPreviewFileResult.class);
      if (fileResults == null) {
        return;
      }
      // The upload uses the preview's per-file results plus the same target, message type and key
      // as direct uploads.
      final Intent uploadServiceIntent = UploadService.createPreviewUploadIntent(
          App.getContext(),
          UploadService.createUploadData(fileResults, getMessageType(), getTargetId(), 0L, getEncryptionKey(), isEncryptedChannel),
          buildSendData()
      );

      ContextCompat.startForegroundService(App.getContext(), uploadServiceIntent);
      messageInputModel.setMessageText("");
      clearAnswer();
    }
  }

  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEND) {
      sendMessage();
    }
    // false lets the editor go on with its default handling after the send attempt.
    return false;
  }

  private void onClearAnswerClick(View view) {
    clearAnswer();
  }

  private void updateCallAvailable(Boolean online) {
    ChatActivity.ChatActionbarViewModel viewModel = actionbarViewModel;
    if (viewModel == null) {
      return;
    }
    viewModel.setOnline(online);
  }

  private void onUserVerificationLoaded(Resource userVerificationState) {
    if (actionbarViewModel != null && !userVerificationState.isLoading()) {
      // The status is set only once the resource has finished loading, and it may be null on
      // error.
      actionbarViewModel.setVerificationStatus((UserVerificationStatus) userVerificationState.getData());
    }
  }

  private void onUserNameLoaded(Resource resource) {
    IUser user = (IUser) resource.getData();
    // The title changes only on success with a user. Otherwise the chat's own title stays.
    if (resource.isSuccess() && user != null) {
      ChatActivity.ChatActionbarViewModel viewModel = actionbarViewModel;
      if (viewModel != null) {
        viewModel.setTitle(StringUtils.getDisplayName(user));
      }
    }
  }

  private void onLiveLocationUpdated(MessageDataManager.MessageLiveLocationUpdatedEvent event) {
    // The model is looked up by server message id, and only a ChatMessageModel carries a location
    // to update.
    BaseChatMessageModel model = chatAdapter.findByMessageId(event.getMessageId());
    if (model == null) {
      LogUtils.warn(LOG_TAG, "onLiveLocationCanceled: No model found in adapter for message_id %d", event.getMessageId());
      return;
    }
    if (!(model instanceof ChatMessageModel)) {
      LogUtils.warn(LOG_TAG, "onLiveLocationCanceled: uiModel not an instance of ChatMessageModel");
      return;
    }
    Context context = getContext();
    if (context == null) {
      LogUtils.warn(LOG_TAG, "onLiveLocationCanceled: context is null");
      return;
    }
    ((ChatMessageModel) model).updateLocation(context, event.getLocation());
  }

  private void handleSentResult(SendService.SentEvent eventObject, UIMessage message) {
    if (getContext() == null) {
      return;
    }
    // A "message_too_big" error, in any letter case, puts the text back into the input and removes
    // the pending message, so the user can shorten it.
    if (eventObject.getError() != null && eventObject.getError().getShortMessage().equalsIgnoreCase("message_too_big")) {
      binding.messageInput.setText(message.getText());
      chatAdapter.removeMessage(message);
      ToastHelper.createToastFromRes(getContext(), R.string.message_too_big, 0).show();
    } else {
      // On any other outcome the sent message replaces its pending copy, and the list jumps to the
      // newest message when isScrolledToBottom is false.
      boolean isScrolledToBottom = isScrolledToBottom();
      onMessageAdded(message);
      if (!isScrolledToBottom) {
        scrollToBottom();
      }
    }
  }

  private Runnable getTypingRunnable() {
    if (typingRunnable == null) {
      // The loop removes expired users and re-posts itself every 2000 ms while anyone is still
      // typing. When nobody is left, it clears the active flag and hides the indicator.
      typingRunnable = new Runnable() {
        @Override
        public void run() {
          LogUtils.debug(LOG_TAG, "Checking users who are typing..");
          removeExpiredTypingUsers();
          if (typingUsers.size() > 0) {
            updateTypingText();
            typingHandler.postDelayed(this, 2000L);
          } else {
            isTypingRunnableActive = false;
            if (chatHolder.typingContainer.getVisibility() == View.VISIBLE) {
              GUIUtils.hideView(getActivity(), chatHolder.typingContainer);
            }
            LogUtils.debug(LOG_TAG, "Users typing handler stopped.");
          }
        }
      };
    }
    return typingRunnable;
  }

  private void markUserTyping(Long userId) {
    synchronized (typingUsers) {
      // A known user only gets a fresh timestamp. A new user also rebuilds the text at once.
      if (typingUsers.containsKey(userId)) {
        typingUsers.put(userId, System.currentTimeMillis());
      } else {
        typingUsers.put(userId, System.currentTimeMillis());
        updateTypingText();
      }
    }
  }

  private void updateTypingText() {
    String text;
    synchronized (typingUsers) {
      // The text is built under the map's lock, and setting it is posted to the UI thread. A null
      // text leaves the indicator unchanged.
      text = StringUtils.buildTypingText(getActivity(), typingUsers);
    }
    if (text != null) {
      GUIUtils.runOnUiThread(getActivity(), () -> setTypingText(text));
    }
  }

  private void removeExpiredTypingUsers() {
    // Expired ids are collected first and removed afterwards, because removing during the entry
    // iteration would throw ConcurrentModificationException. For example, a timestamp 6001 ms old
    // expires.
    List<Long> expiredUsers = new ArrayList<>();
    synchronized (typingUsers) {
      for (Map.Entry<Long, Long> entry : typingUsers.entrySet()) {
        if (System.currentTimeMillis() - entry.getValue().longValue() > 6000L) {
          expiredUsers.add(entry.getKey());
        }
      }
      for (Long userId : expiredUsers) {
        typingUsers.remove(userId);
      }
    }
  }

  //endregion

  //region EventBus Methods

  @Subscribe
  public void onMessageUpdated(MessageDataManager.MessageUpdatedEvent event) {
    UIMessage message = new UIMessage(event.getMessage());
    // The reply target is checked before the chat filter, so an update for another chat can still
    // clear it.
    clearAnswerIfMatches(message);
    if (!isMessageForThisChat(message)) return;

    // Bus handlers may run off the UI thread, so the adapter update is posted to it.
    GUIUtils.runOnUiThread(getActivity(), () -> updateMessageInAdapter(message));
  }

  @Subscribe
  public void onMessagesLoadedToJump(final MessageDataManager.MessagesLoadedToJump eventObject) {
    ArrayList<UIMessage> loadedMessages = UIMessage.fromMessages(eventObject.getMessages());
    // Jump results for other chats and empty results are ignored.
    if (!isFirstMessageForChat(loadedMessages)) return;

    final FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }

    GUIUtils.runOnUiThread(activity, () -> showJumpedMessages(loadedMessages, eventObject));
    // Loading ends here, while the list update itself is only posted to the UI thread.
    setLoading(false);
  }

  @Subscribe
  public void onMessagesUpdated(MessageDataManager.MessagesUpdatedEvent event) {
    // Loading ends for every update event, even one that turns out to belong to another chat.
    setLoading(false);

    final ArrayList<UIMessage> updatedMessages = UIMessage.fromMessages(event.getMessages());
    final ArrayList<UIMessage> newMessages = new ArrayList<>(updatedMessages.size());
    for (final UIMessage message : updatedMessages) {
      clearAnswerIfMatches(message);
      if (!isMessageForThisChat(message)) {
        continue;
      }
      newMessages.add(message);
    }

    if (newMessages.isEmpty()) {
      return;
    }

    final FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    GUIUtils.runOnUiThread(activity, () -> showUpdatedMessages(newMessages));
  }

  private void showUpdatedMessages(ArrayList<UIMessage> displayMessages) {
    // The scroll state is read before the merge. When isScrolledToBottom is false, the list jumps
    // to the newest message.
    final boolean isScrolledToBottom = isScrolledToBottom();
    updateMessages(displayMessages);
    if (!isScrolledToBottom) {
      scrollToBottom();
    }
  }

  @Subscribe
  public void onMessageDeleted(MessageDataManager.MessageDeletedEvent event) {
    UIMessage message = new UIMessage(event.getMessage());
    clearAnswerIfMatches(message);
    if (!isMessageForThisChat(message)) return;
    GUIUtils.runOnUiThread(getActivity(), () -> removeMessageFromAdapter(message));
  }

  @Subscribe
  public void onMessageRead(MessageDataManager.MessageReadEvent event) {
    UIMessage message = new UIMessage(event.getMessage());
    if (!isMessageForThisChat(message)) return;
    GUIUtils.runOnUiThread(getActivity(), () -> updateReadMessage(message));
  }

  @Subscribe
  public void onMessageSoftDeleted(MessageDataManager.MessageSoftDeletedEvent event) {
    UIMessage message = new UIMessage(event.getMessage());
    clearAnswerIfMatches(message);
    if (!isMessageForThisChat(message)) return;
    GUIUtils.runOnUiThread(getActivity(), () -> updateSoftDeletedMessage(message));
  }

  @Subscribe
  public void onMessageFlagged(MessageDataManager.MessageFlaggedEvent event) {
    UIMessage message = new UIMessage(event.getMessage());
    if (!isMessageForThisChat(message)) return;
    GUIUtils.runOnUiThread(getActivity(), () -> updateFlaggedMessage(message));
  }

  @Subscribe
  public void onLiveLocationUpdate(MessageDataManager.MessageLiveLocationUpdatedEvent event) {
    // Posting to the list's queue moves the update onto the UI thread.
    binding.messages.post(() -> onLiveLocationUpdated(event));
  }

  @Subscribe
  public void onUserStartedTyping(SocketEvents.UserStartedTyping eventObject) {
    final ChatType chatType = eventObject.getChatType();
    final long chatId = eventObject.getChatId();
    final long userId = eventObject.getUserId();
    LogUtils.info(LOG_TAG, "SenderId %d is writing %s in chat %d", userId, chatType.getText(),
        chatId
    );
    // The current user's own events are ignored. Chats are matched by id only, without comparing
    // types.
    if (userId != SettingsExtensionsKt.getCurrentUserId() && chatId == chat.getId().longValue()) {
      markUserTyping(userId);
      // The loop starts only when it is not already running. The indicator then shows, and the
      // list jumps to the newest message when isScrolledToBottom was false.
      if (!isTypingRunnableActive) {
        boolean isAtBottom = isScrolledToBottom();
        typingHandler.post(getTypingRunnable());
        GUIUtils.showView(getActivity(), chatHolder.typingContainer);
        isTypingRunnableActive = true;
        if (!isAtBottom) {
          scrollToBottom();
        }
      }
    }
  }


  @Subscribe
  public void onFinishLoading(MessageDataManager.FinishLoadingEvent eventObject) {
    setLoading(false);
  }

  @Subscribe
  public void onMessageQueued(
      SendService.MessageQueuedEvent eventObject) throws
      InterruptedException {
    // The event's message is copied, so encrypting here does not change the instance other
    // subscribers receive.
    UIMessage message = eventObject.message.copy();
    if (message.isEncrypted() || MessageExtensionsKt.needsEncryption(message)) {
      MessageRepository.encryptMessage(message, chat, false);
    }

    // Only a message queued for this chat's type and id is shown. It also removes this chat's
    // saved draft.
    if (chat != null && chat.getChatType() == message.getChatType() &&
        chat.getId().longValue() == message.getChatId()) {
      onMessageAdded(message);
      scrollToBottom();
      MessageDraftsDataManager.INSTANCE.deleteDraft(message.getChatType(), message.getChatId());
    }
  }

  @Subscribe
  public void onSent(SendService.SentEvent eventObject) {
    final UIMessage message = new UIMessage(eventObject.getMessage());
    if (chat == null) {
      LogUtils.debug(LOG_TAG, "chat is null, return.");
      return;
    }
    // Only sent events for this chat's type and id are handled, on the UI thread.
    if (message.getChatType() == chat.getChatType() &&
        message.getChatId() == chat.getId().longValue()) {
      GUIUtils.runOnUiThread(getActivity(), () -> handleSentResult(eventObject, message));
    }
  }

  @Subscribe
  public void onStartLoading(MessageDataManager.StartLoadingEvent eventObject) {
    setLoading(true);
  }

  @Subscribe
  public void handleBadgeOnHomeUp(UnreadBadgeHandler.UnreadChangedForBadgeEvent event) {
    int count = 0;
    LogUtils.debug(LOG_TAG, "home event");
    // Broadcasts and other types count 0 unread.
    switch (chat.getChatType()) {
      case CHANNEL:
        count = event.getChannelUnreadCount();
        break;
      case CONVERSATION:
        count = event.getConversationUnreadCount();
        break;
      default:
        break;
    }
    // A screen opened on a matched message shows a close icon, so the unread badge is not updated.
    if (hasMatchedMessage) {
      return;
    }

    final int unreadCount = count;
    GUIUtils.runOnUiThread(getActivity(), () -> updateUnreadBadge(unreadCount));
  }

  //endregion
}
