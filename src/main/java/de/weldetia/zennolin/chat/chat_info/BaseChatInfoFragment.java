/*
 * Shows an information screen for a channel, conversation or broadcast and carries out the actions
 * offered on it. The fragment arguments hold either a parcelled chat or a chat id plus type key.
 * handleArguments reads them, builds a ChatInfoUIModel when a chat object is present, and then
 * calls the onChatReady hook. Once the view exists, bindUiModel gives the data-binding layout the
 * model and a ChatInfoActionHandler, whose listener fields route clicks to invites, members,
 * media, locations, muting, leaving, archiving, files, favourites and the chat image sheet. A new
 * chat image flows from a picked or captured file through onActivityResult and an editor dialog
 * into uploadChatImage, and the returned chat is stored in ChatDataManager. ChatInfoUIModel
 * derives visibilities and texts from the chat; on updateChat it notifies each compared bindable
 * property whose value differs.
 */
package de.weldetia.zennolin.chat.chat_info;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.MapActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.api_manager.MessageManager;
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel;
import de.weldetia.zennolin.chat.maps.MapFragmentFactory;
import de.weldetia.zennolin.cloud.model.StorageType;
import de.weldetia.zennolin.cloud.ui.fragments.BaseCloudOverviewFragment;
import de.weldetia.zennolin.contacts.fragment.ContactViewFragment;
import de.weldetia.zennolin.customs.bottom_sheet.ChatMuteOptionsMenu;
import de.weldetia.zennolin.databinding.BottomSheetSetProfileImageBinding;
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dialogs.ErrorDialogBuilder;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.dialogs.LeaveChannelDialog;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.fragments.media.GalleryFragment;
import de.weldetia.zennolin.fragments.settings.profil.ProfileImageEditorFragment;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks;
import de.weldetia.zennolin.interfaces.api_calls.MessageCallbacks;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.view_model.ImageUploadDrawerViewModel;
import de.weldetia.zennolin.picker.SCPickerFragment;
import de.weldetia.zennolin.picker.UserSelectionType;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.connection.Wrapper.ChatWrapper;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.channel.Membership;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatPermission;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.UserLocation;
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData;
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData;
import de.weldetia.zennolin_api.params.messages.ChatData;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Subclasses must implement the three request hooks that the action handler's listeners call, and
 * may override onChatReady and onBindingReady to add behaviour once arguments are read or the
 * layout is bound.
 */
public abstract class BaseChatInfoFragment extends TopBarBaseFragment implements ResourceActionBarInterface {
    @Nullable
    protected ChatInfoUIModel uiModel;
    @Nullable
    protected ChatType chatType = null;
    /**
     * -1 marks "not yet known"; handleArguments treats any value of zero or below as a missing
     * chat.
     */
    protected long chatId = -1;
    protected FragmentChatInfoBinding binding;
    /**
     * Guards the binding so the model and action handler are set at most once, which also limits
     * onBindingReady to a single call.
     */
    private boolean uiInitialized = false;
    @Nullable
    private UserOnlineStatusViewModel onlineStatusViewModel;
    // Prevents starting a second location request while one is running
    private boolean locationsRequestPending = false;

    /**
     * The type picks the fragment subclass and is stored as its text so handleArguments can
     * restore it with ChatType.findByKey; type must be non-null because getText is called on it.
     */
    public static FragmentCreationBundle createArgumentsWithId(long chatId, ChatType type, Class<? extends Activity> bundleClass) {
        return new FragmentCreationBundle.Builder(getFragmentClassForType(type), bundleClass)
                .putLong("key_chat_id", chatId)
                .putString("key_chat_type", type.getText())
                .build();
    }

    /**
     * Hosts the info screen in a TopBarActivity.
     */
    public static FragmentCreationBundle createDefaultArguments(BaseChat chat) {
        return createChatArguments(chat, TopBarActivity.class);
    }

    /**
     * Parcels the whole chat, which handleArguments prefers over the id and type keys and which
     * allows the UI model to be built immediately.
     */
    public static FragmentCreationBundle createChatArguments(BaseChat chat, Class<? extends Activity> bundleClass) {
        return new FragmentCreationBundle.Builder(getFragmentClassForType(chat.getChatType()), bundleClass)
                .putParcelable("key_chat", chat)
                .build();
    }

    @Override
    public boolean hasBackNavigation() {
        return true;
    }

    @Override
    public boolean hasTopBar() {
        return true;
    }

    @Override
    protected void handleArguments(@NonNull Bundle bundle) {
        super.handleArguments(bundle);
        BaseChat chat = bundle.getParcelable("key_chat");
        if (chat != null) {
            createUiModel(chat);
            chatType = chat.getChatType();
            chatId = chat.getId();
        } else {
            chatId = bundle.getLong("key_chat_id", -1);
            chatType = ChatType.findByKey(bundle.getString("key_chat_type"));
        }

        // A missing id (default -1) or an unrecognised type string stops here, so onChatReady is
        // never called for incomplete arguments.
        if (chatId <= 0 || chatType == null) {
            LogUtils.w(TAG,  "Could not find chat for info fragment!");
            return;
        }
        onChatReady(chat, chatId, chatType);
    }

    /**
     * Default no-op hook; chat is null when only an id and type were supplied, but chatId is
     * positive and chatType non-null.
     */
    protected void onChatReady(@Nullable BaseChat chat, long chatId, @NonNull ChatType chatType) {

    }

    /**
     * Called from the action handler's media listener.
     */
    protected abstract void onMediaRequested();

    /**
     * Called from the action handler's secondary listener.
     */
    protected abstract void onSecondaryAction();

    /**
     * Called from the action handler's members listener.
     */
    protected abstract void onMembersRequested();

    @Override
    public int getTitleResId() {
        return R.string.information;
    }

    @Override
    protected void initView(@NonNull View v, @NonNull Context context) {

    }

    /**
     * Needs binding from onCreateView and a non-null uiModel; until both are present nothing
     * happens. After a successful bind the flag turns every further call into a no-op.
     */
    protected void bindUiModel() {
        if (uiModel != null && !uiInitialized) {
            binding.setVariable(80, uiModel);
            binding.setVariable(224, new ChatInfoActionHandler(uiModel));
            uiInitialized = true;

            onBindingReady();
        }
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        bindUiModel();
    }

    /**
     * Default no-op hook, invoked once right after the model and action handler are set on the
     * layout.
     */
    protected void onBindingReady() {

    }

    /**
     * The initial online value comes from isUserOnline, and later changes arrive through the
     * observed LiveData in onOnlineStatusChanged. Group conversations, channels and broadcasts
     * start with the status false and are not observed.
     */
    protected void createUiModel(BaseChat chat) {
        onlineStatusViewModel = new ViewModelProvider(this).get(UserOnlineStatusViewModel.class);

        boolean isOnline = false;
        if (chat.getChatType() == ChatType.CONVERSATION && !chat.isGroupConversation()) {
            isOnline = onlineStatusViewModel.isUserOnline(chat.getPartnerId());
            onlineStatusViewModel.getOnlineStatus(chat.getPartnerId())
                    .observe(getViewLifecycleOwner(), this::onOnlineStatusChanged);
        }

        // The current user's id from settings is what the model uses for membership and manager
        // checks.
        uiModel = new ChatInfoUIModel(chat, Settings.getInstance().getUserSettings().getUserId(), isOnline, getContext());
    }

    /**
     * Works only for broadcasts and channels; any other chat type returns before a dialog is
     * shown. Broadcast invites exclude users already in the broadcast, while channel invites pass
     * the channel id to the picker.
     */
    protected void openInviteUsers() {
        if (!(getHostActivity() instanceof BaseActivity)) return;
        TopBarActivity activity = (TopBarActivity) getHostActivity();

        SCPickerFragment.Builder pickerBuilder = new SCPickerFragment.Builder();
        if (chatType == ChatType.BROADCAST) {
            pickerBuilder
                    .setSelectionType(UserSelectionType.BROADCAST_INVITE)
                    .setExcludedUserIds(uiModel.getChat().getMemberIds());
        } else if (chatType == ChatType.CHANNEL) {
            pickerBuilder
                    .setSelectionType(UserSelectionType.CHANNEL_INVITE)
                    .setChannelId(chatId);
        } else {
            return;
        }

        new FullscreenTopbarDialog.Builder(activity, 50000)
                .setContent(pickerBuilder.build())
                .setOnPositiveResult((target, data, resultBundle) -> {
                    BaseChatInfoFragment fragment = ((BaseChatInfoFragment) target);
                    LogUtils.d(TAG,"users - positive");
                    if (data == null) return;

                    long[] userIds = data.getLongArrayExtra("key_user_ids");
                    // A missing or empty selection ends the flow without a toast or request.
                    if (userIds == null || userIds.length == 0) {
                        return;
                    }

                    if (fragment.chatType == ChatType.CHANNEL) {
                        Channel channel = (Channel) fragment.uiModel.getChat();
                        // The toast text is pluralised by the number of selected users, e.g. three
                        // ids select the plural form for 3.
                        GUIUtils.showToast(fragment.getHostActivity(), fragment.getResources().getQuantityString(R.plurals.sending_invitation,
                                userIds.length), Toast.LENGTH_SHORT);
                        String message = data.getStringExtra("key_picker_message");
                        ChatDataManager.INSTANCE.sendInvitationsToChannel(channel, userIds, message);
                    } else if (fragment.chatType == ChatType.BROADCAST) {
                        GUIUtils.showToast(fragment.getHostActivity(),
                                fragment.getResources().getQuantityString(R.plurals.sending_broadcast_invitation, userIds.length),
                                Toast.LENGTH_SHORT);
                        // For broadcasts the receivers are added through the broadcasts view model
                        // and the outcome is reported in onBroadcastReceiversAdded.
                        fragment.addBroadcastReceivers(userIds, fragment.chatId);
                    }
                })
                .show(getClass(), getFragmentIdentifier());
    }

    /**
     * The host activity is captured before the asynchronous call so both callbacks can hop back to
     * the UI thread. On success the returned chat is stored and loading cleared; on failure an
     * error dialog offers to retry with the same bitmap.
     */
    void uploadChatImage(Bitmap bitmap) {
        Activity activity = getHostActivity();
        ChatImageUploadData params = new ChatImageUploadData(uiModel.getChat().getId(), bitmap);
        ChatWrapper.uploadChatImage(ConnectionUtils.getConnection(), params,
                apiChat -> onChatImageSaved(activity, apiChat),
                error -> onImageUploadFailed(activity, bitmap, error),
                null
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "onActivityResult");
        if (resultCode != Activity.RESULT_OK) return;
        BaseActivity activity = (BaseActivity) getHostActivity();
        if (activity == null) return;
        LogUtils.i(TAG, "onActivityResult - RESULT_OK");
        FileProvider file = ComponentUtils.getFileFromResult(activity, requestCode, resultCode, data);
        if (file == null) return;

        // The editor receives the file plus the chat's type and id; its positive result delivers
        // the cropped image, its negative result just clears the loading state.
        new FullscreenTopbarDialog.Builder(activity, 17013)
                .setContent(ProfileImageEditorFragment.createBundle(file, uiModel.getChat().getChatType(), uiModel.getChat().getId()))
                .setOnPositiveResult((FullScreenDialogInterface.OnDialogResultListener<BaseChatInfoFragment>) (target, uriData, resultBundle) -> {
                    // The editor returns the cropped image as a content URI under "key_bitmap".
                    // Decoding exceptions are logged, and the upload is skipped when no bitmap results.
                    if (uriData != null && uriData.hasExtra("key_bitmap")) {
                        Activity bctx = target.getHostActivity();
                        Bitmap bitmap = null;
                        Uri uri = uriData.getParcelableExtra("key_bitmap");
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(bctx.getContentResolver(), uri);
                        } catch (Exception ex) {
                            LogUtils.e(TAG,"Exception while getting bitmap: ", ex);
                        }
                        // Without a decoded bitmap loading is cleared, since no upload will clear
                        // it later.
                        if (bitmap == null) {
                            target.setLoading(false);
                            return;
                        }
                        target.uploadChatImage(bitmap);
                    }
                })
                .setOnNegativeResult((target, data1, resultBundle) -> {
                    ((BaseChatInfoFragment) target).setLoading(false);
                })
                .show(getClass(), getFragmentIdentifier());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_info, container, false);
        return binding.getRoot();
    }

    /**
     * Broadcasts get BroadcastChatInfoFragment; every other type, null included, gets
     * EventBusChatInfoFragment.
     */
    private static Class<? extends Fragment> getFragmentClassForType(ChatType type) {
        if (type == ChatType.BROADCAST)
            return BroadcastChatInfoFragment.class;
        return EventBusChatInfoFragment.class;
    }

    private void onChatUpdated() {
        setLoading(false);
    }

    /**
     * Runs in the upload callback: the store is updated first, then loading is cleared on the UI
     * thread through onChatUpdated.
     */
    private void onChatImageSaved(Activity activity, BaseChat chat) {
        ChatDataManager.INSTANCE.updateChat(chat);
        GUIUtils.runOnUiThread(activity, this::onChatUpdated);
    }

    /**
     * The error is passed to the shared handler and then, on the UI thread, to a dialog that keeps
     * the bitmap for a retry.
     */
    private void onImageUploadFailed(Activity activity, Bitmap bitmap, final de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleError(error);
        GUIUtils.runOnUiThread(activity, () -> showImageUploadError(error, bitmap));
    }

    /**
     * The positive button calls uploadChatImage again with the same bitmap, so the user can retry
     * until it succeeds or cancels; the negative button clears loading.
     */
    private void showImageUploadError(final de.weldetia.zennolin_api.model.connection.Error error, Bitmap bitmap) {
        new ErrorDialogBuilder(getContext(), error)
                .setPositiveListener((dialog, which) -> onUploadConfirmed(bitmap, dialog, which))
                .setNegativeListener((dialog, which) -> onUploadCancelled(dialog, which))
                .show();
    }

    private void onUploadConfirmed(Bitmap bitmap, DialogInterface dialog, int which) {
        uploadChatImage(bitmap);
    }

    private void onUploadCancelled(DialogInterface dialog, int which) {
        setLoading(false);
    }

    /**
     * Sends the chat's type, id and encryption key. On success the map activity is launched only
     * while the fragment still has a context; both outcomes clear the pending flag so another
     * request can start.
     */
    private void requestUserLocations() {
        MessageManager.getUserLocations(new ChatData(chatType, chatId), new MessageCallbacks.UserLocationsListener() {
            @Override
            public void onLocationsReceived(ArrayList<UserLocation> userLocations) {
                FragmentCreationBundle creationBundle = MapFragmentFactory.createBundle(userLocations);
                if (BaseChatInfoFragment.this.getContext() != null) {
                    ((BaseActivity) BaseChatInfoFragment.this.getContext()).launchActivity(MapActivity.class, creationBundle);
                }
                locationsRequestPending = false;
            }

            @Override
            public void onError() {
                locationsRequestPending = false;
            }
        }, uiModel.chat.getEncryptionKey());
    }

    /**
     * Builds the bottom sheet with the channel image title and current image URL. Each of its
     * three actions starts its work and then dismisses the sheet.
     */
    private void showImageOptionsSheet(View view) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(view.getContext());
        BottomSheetSetProfileImageBinding profileImageBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.bottom_sheet_set_profile_image, null, false);
        String title = getString(R.string.title_channel_image);
        ImageUploadDrawerViewModel viewModel = new ImageUploadDrawerViewModel(title, uiModel.chat.getImageUrl());
        profileImageBinding.setVariable(336, viewModel);
        profileImageBinding.deleteImage.setOnClickListener(view1 -> onDeleteImageClicked(bottomSheetDialog, view1));
        profileImageBinding.takePhoto.setOnClickListener(view1 -> onTakePhotoClicked(bottomSheetDialog, view1));
        profileImageBinding.pickImage.setOnClickListener(view1 -> onPickImageClicked(bottomSheetDialog, view1));

        bottomSheetDialog.setContentView(profileImageBinding.getRoot());
        bottomSheetDialog.show();
    }

    /**
     * Photo capture is started from the host activity, and the sheet is closed right away.
     */
    private void onTakePhotoClicked(BottomSheetDialog bottomSheetDialog, View view) {
        ComponentUtils.takePhoto(getHostActivity());
        bottomSheetDialog.dismiss();
    }

    /**
     * Returns when the host activity is gone. The primitive id array is copied into a List of Long
     * for the view model, and the observed resource is handled in onBroadcastReceiversAdded with
     * the same list for the count.
     */
    private void addBroadcastReceivers(long[] userIds, long broadcastId) {
        TopBarActivity topBarActivity = (TopBarActivity) getHostActivity();
        if (topBarActivity == null) {
            LogUtils.d(TAG, "Activity is null, return.");
            return;
        }

        List<Long> ids = new ArrayList<>(userIds.length);
        for (long id : userIds) {
            ids.add(id);
        }

        BroadcastsViewModel.of(this).addReceivers(broadcastId, ids)
                .observe(getViewLifecycleOwner(), res -> this.onBroadcastReceiversAdded(ids, topBarActivity, res));
    }

    /**
     * Reads type and id from the current model chat; a successful delete hands the returned chat
     * to ChatDataManager.updateChat, and errors go to ComponentUtils.handleError. The loading
     * state is not touched here.
     */
    private void deleteChatImage() {
        ChatType chatType = uiModel.getChat().getChatType();
        long chatId = uiModel.getChat().getId();
        ChatWrapper.deleteChatImage(getConnection(), chatType, chatId, ChatDataManager.INSTANCE::updateChat, ComponentUtils::handleError);
    }

    /**
     * Opens the file picker with the profile target and closes the sheet; a picked file is
     * processed in onActivityResult.
     */
    private void onPickImageClicked(BottomSheetDialog bottomSheetDialog, View v) {
        ComponentUtils.pickFile(getHostActivity(), ComponentUtils.FileTarget.PROFILE);
        bottomSheetDialog.dismiss();
    }

    private void onDeleteImageClicked(BottomSheetDialog bottomSheetDialog, View v) {
        deleteChatImage();
        bottomSheetDialog.dismiss();
    }

    /**
     * Loading emissions and results arriving after the fragment lost its host are ignored. SUCCESS
     * shows a plural toast by the number of ids, ERROR shows the resource message, and other
     * statuses do nothing.
     */
    private void onBroadcastReceiversAdded(List<Long> ids, TopBarActivity topBarActivity, Resource resource) {
        if (resource.isLoading() || getHostActivity() == null) return;

        switch (resource.getStatus()) {
            case SUCCESS:
                GUIUtils.showToast(topBarActivity, getResources().getQuantityString(R.plurals.broadcast_add_receivers_success, ids.size()),
                        Toast.LENGTH_LONG);
                break;
            case ERROR:
                String error = resource.getMessage();
                Toast.makeText(topBarActivity, error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Ignored until the UI model exists; the setter notifies bindings only when the value actually
     * changes.
     */
    private void onOnlineStatusChanged(Boolean enabled) {
        if (uiModel != null) {
            uiModel.setOnlineStatusEnabled(enabled);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity in the task come forward with the
     * activities above it finished; used after leaving a channel or archiving a conversation.
     */
    void openMainActivity() {
        Activity activity = getHostActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * Observable view state for the info layout. Most getters recompute from the current chat on
     * each call; only isMember and onlineStatusEnabled are stored, and changes reach bindings
     * through notifyPropertyChanged from the setters and updateChat.
     */
    public static class ChatInfoUIModel extends BaseObservable {
        @NonNull
        public BaseChat chat;
        public Context context;

        /**
         * Stored membership flag, computed by updateMembership and changed only through setMember.
         */
        boolean isMember;
        long userId;
        private boolean onlineStatusEnabled;

        /**
         * Membership is computed immediately, so isMember is correct before the model is bound.
         */
        public ChatInfoUIModel(@NonNull BaseChat chat, long userId, boolean isOnline, Context context) {
            this.chat = chat;
            this.userId = userId;
            this.onlineStatusEnabled = isOnline;
            this.context = context;
            updateMembership(chat);
        }

        /**
         * Non-channel chats report NONE.
         */
        private ChatPermission getPostPermissionOf(BaseChat chat) {
            return chat instanceof Channel ? ((Channel) chat).getWritePermission() : ChatPermission.NONE;
        }

        /**
         * Returns the pending member count only for channels where the current model chat shows
         * the user as admin; the admin check uses the model's chat, not the argument. A pending
         * count of -1 maps to 0.
         */
        private long getDisplayedMemberCountOf(BaseChat chat) {
            if (chat.getChatType() != ChatType.CHANNEL || !isCurrentUserChannelAdmin()) return 0L;
            Channel channel = (Channel) chat;

            return channel.getPendingMemberCount() != -1 ? channel.getPendingMemberCount() : 0;
        }

        /**
         * Non-channel chats report UNSET.
         */
        private ChatPermission getInvitePermissionOf(BaseChat chat) {
            return chat instanceof Channel ? ((Channel) chat).getInvitePermission() : ChatPermission.UNSET;
        }

        private boolean equalStrings(String string1, String string2) {
            return Objects.equals(string1, string2);
        }

        /**
         * True only for channels, calling isManager with the negated user id.
         */
        private boolean isChannelAdmin(BaseChat chat) {
            return chat.getChatType() == ChatType.CHANNEL && ((Channel) chat).isManager(-userId);
        }

        /**
         * True for a channel whose type is not COMPANY and where isManager(userId) holds;
         * conversations and broadcasts always give false.
         */
        private boolean isLeavableChannel(BaseChat chat) {
            if (chat.getChatType() == ChatType.CHANNEL) {
                Channel channel = (Channel) chat;
                return channel.getChannelType() != ChannelType.COMPANY && channel.isManager(userId);
            }
            return false;
        }

        /**
         * Non-channel chats report UNSET.
         */
        private ChannelType getChannelTypeOf(BaseChat chat) {
            return chat instanceof Channel ? ((Channel) chat).getChannelType() : ChannelType.UNSET;
        }

        @Bindable
        public int getMemberOnlyVisibility() {
            // Channels show the row only to members, broadcasts always show it, and all other chat
            // types hide it.
            switch (chat.getChatType()) {
                case CHANNEL:
                    return isMember() ? View.VISIBLE : View.GONE;
                case BROADCAST:
                    return View.VISIBLE;
            }
            return View.GONE;
        }

        @Bindable
        public int getMemberListVisibility() {
            switch (chat.getChatType()) {
                case CHANNEL:
                case CONVERSATION:
                    return View.VISIBLE;
            }
            return View.GONE;
        }

        @Bindable
        public String getEncryptionStatusText() {
            // Maps the chat's encryption flag to the localised "on" or "off" string.
            return context.getString(chat.isEncrypted() ? R.string.on : R.string.off);
        }

        @Bindable
        public int getInviteRowVisibility() {
            switch (chat.getChatType()) {
                case CHANNEL:
                case CONVERSATION:
                    return View.VISIBLE;
            }
            return View.GONE;
        }

        @Bindable
        public long getMemberCount() {
            return chat.getMemberCount();
        }

        @Bindable
        public int getMemberCountRowVisibility() {
            // Tied to the same admin check that gates the displayed pending count.
            return isCurrentUserChannelAdmin() ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public ChatPermission getPostPermission() {
            return getPostPermissionOf(chat);
        }

        @Bindable
        public int getChannelOnlyVisibility() {
            return chat.getChatType() == ChatType.CHANNEL ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public boolean isEncrypted() {
            return chat.isEncrypted();
        }

        @Bindable
        public boolean isMember() {
            return isMember;
        }

        @Bindable
        public int getChannelSettingsVisibility() {
            return (chat.getChatType() == ChatType.CHANNEL
                    && ((Channel) chat).getChannelType() != ChannelType.COMPANY
                    && ((Channel) chat).getChannelType() != ChannelType.CONTACT_GROUP)
                    ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getConversationOrChannelVisibility() {
            return (chat.getChatType() == ChatType.CHANNEL || chat.getChatType() == ChatType.CONVERSATION)
                    ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public CharSequence getDisplayedMemberCountText() {
            // Zero means "no badge": a pending count of 3 gives "3", while 0 or the mapped -1
            // gives an empty string.
            long displayedCount = getDisplayedMemberCount();
            return displayedCount > 0 ? String.valueOf(displayedCount) : "";
        }

        @Bindable
        public String getMemberCountText() {
            // -1 is treated as an unknown member count and shown as empty text; 0 is still shown
            // as "0".
            long mcount = getMemberCount();
            return mcount != -1 ? String.valueOf(mcount) : "";
        }

        @Bindable
        public String getMembersLabel() {
            switch (chat.getChatType()) {
                case CHANNEL:
                case CONVERSATION:
                    return context.getString(R.string.members);
                case BROADCAST:
                    return context.getString(R.string.receivers);
            }
            return "";
        }

        @Bindable
        public int getGroupChatVisibility() {
            // A conversation with exactly two members is treated as direct and hides group rows;
            // getDirectConversationVisibility is its exact opposite.
            return (chat.getChatType() == ChatType.CONVERSATION && chat.getMemberCount() == 2)
                    ? View.GONE : View.VISIBLE;
        }

        @Bindable
        public int getOnlineBadgeVisibility() {
            // The badge needs both the feature flag and a current online status of true.
            return FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE")
                    && isOnlineStatusEnabled() ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public long getDisplayedMemberCount() {
            return getDisplayedMemberCountOf(chat);
        }

        @Bindable
        public int getImageEditVisibility() {
            return shouldShowChannelImage() ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public ChatType getChatType() {
            return chat.getChatType();
        }

        @Bindable
        public int getFilesRowVisibility() {
            switch (chat.getChatType()) {
                case CHANNEL:
                case CONVERSATION:
                    return View.VISIBLE;
            }
            return View.GONE;
        }

        @Bindable
        public boolean isChannelFlagSet() {
            // Any non-zero flag value counts as set; non-channels always give false.
            return chat.getChatType() == ChatType.CHANNEL && ((Channel) chat).getFlags() != 0;
        }

        @Bindable
        public @StringRes
        int getFlagStatusText() {
            return isChannelFlagSet() ? R.string.on : R.string.off;
        }

        @Bindable
        public int getEditRowVisibility() {
            return (chat.getChatType() == ChatType.CHANNEL
                    && ((Channel) chat).getChannelType() != ChannelType.COMPANY
                    && ((Channel) chat).getChannelType() != ChannelType.CONTACT_GROUP)
                    ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public ChatPermission getInvitePermission() {
            return getInvitePermissionOf(chat);
        }

        @Bindable
        public int getChannelFeaturesVisibility() {
            return chat.getChatType() == ChatType.CHANNEL
                    ? View.VISIBLE : View.GONE;
        }

        public boolean isChannel() {
            return chat.getChatType() == ChatType.CHANNEL;
        }

        @Bindable
        public boolean isFavorite() {
            return chat.isFavorite();
        }

        @Bindable
        public boolean isMuted() {
            return chat.isMuted();
        }

        /**
         * Requires a channel, membership and the CHANNEL_IMAGES feature; the avatar listener
         * checks only the first two.
         */
        public boolean shouldShowChannelImage() {
            return chat.getChatType() == ChatType.CHANNEL
                    && isMember && FeatureUtils.isFeatureEnabled("CHANNEL_IMAGES");
        }

        @Bindable
        public boolean isOnlineStatusEnabled() {
            return onlineStatusEnabled;
        }

        /**
         * Notifies bindings only on a real change, so repeated updateMembership calls with the
         * same result cause no refresh.
         */
        public void setMember(boolean member) {
            boolean membershipChanged = this.isMember != member;
            this.isMember = member;
            if (membershipChanged) {
                notifyPropertyChanged(268);
            }
        }

        @Bindable
        public int getConversationVisibility() {
            return chat.getChatType() == ChatType.CONVERSATION ? View.VISIBLE : View.GONE;
        }

        /**
         * For channels, an attached Membership decides through isJoined, otherwise the channel's
         * member check for the user id. Group conversations count as membership, while one-to-one
         * conversations and broadcasts give false.
         */
        public void updateMembership(BaseChat chat) {
            boolean isMember = false;
            if (chat.getChatType() == ChatType.CHANNEL) {
                Channel channel = (Channel) chat;
                Membership membership = channel.getMembership();
                isMember = membership != null
                        ? membership.isJoined()
                        : channel.isMember(userId);
            } else if (chat.getChatType() == ChatType.CONVERSATION) {
                isMember = chat.isGroupConversation();
            }
            setMember(isMember);
        }

        @Bindable
        public boolean isCurrentUserChannelAdmin() {
            return isChannelAdmin(chat);
        }

        @Bindable
        public void setOnlineStatusEnabled(boolean onlineStatusEnabled) {
            if (this.onlineStatusEnabled != onlineStatusEnabled) {
                this.onlineStatusEnabled = onlineStatusEnabled;
                notifyPropertyChanged(364);
            }
        }

        /**
         * Returns early when isChanged reports no change. Otherwise the previous chat is kept for
         * comparison, the new chat replaces it, membership is recomputed, and each property below
         * is notified only when its value differs from the previous chat's.
         */
        public void updateChat(BaseChat chat) {
            if (!this.chat.isChanged(chat)) return;

            BaseChat previousChat = getChat();
            this.chat = chat;

            if (chat.getChatType() != previousChat.getChatType()) {
                notifyPropertyChanged(86);
            }

            updateMembership(chat);

            // Both names come from StringUtils.getChatName, so any renaming rule it applies is
            // compared on equal terms.
            if (!getChatName().equals(StringUtils.getChatName(previousChat))) {
                notifyPropertyChanged(82);
            }

            if (getMemberCount() != previousChat.getMemberCount()) {
                notifyPropertyChanged(317);
            }
            if (getPostPermission() != getPostPermissionOf(previousChat)) {
                notifyPropertyChanged(255);
            }
            if (isCurrentUserChannelAdmin() != isChannelAdmin(previousChat)) {
                notifyPropertyChanged(57);
            }
            if (canLeave() != isLeavableChannel(previousChat)) {
                notifyPropertyChanged(59);
            }
            if (getDisplayedMemberCount() != getDisplayedMemberCountOf(previousChat)) {
                notifyPropertyChanged(366);
            }
            // The description is compared only when the new chat is a channel; it is read from the
            // previous chat as a Channel.
            if (chat.getChatType() == ChatType.CHANNEL && !getChannelDescription().equals(((Channel) previousChat).getDescription())) {
                notifyPropertyChanged(78);
            }
            if (getChannelType() != getChannelTypeOf(previousChat)) {
                notifyPropertyChanged(69);
            }
            if (getInvitePermission() != getInvitePermissionOf(previousChat)) {
                notifyPropertyChanged(542);
            }
            if (isEncrypted() != previousChat.isEncrypted()) {
                notifyPropertyChanged(264);
            }
            if (isFavorite() != previousChat.isFavorite()) {
                notifyPropertyChanged(198);
            }
            if (isMuted() != previousChat.isMuted()) {
                notifyPropertyChanged(342);
            }

            // Password and flags are compared only when both chats are channels, since the flags
            // come from the Channel type.
            if (chat.getChatType() == ChatType.CHANNEL && previousChat.getChatType() == ChatType.CHANNEL) {
                Channel channel = (Channel) chat;
                Channel previousChannel = (Channel) previousChat;

                // equalStrings uses Objects.equals, so two null passwords count as equal and a
                // null against a value counts as a change.
                if (!equalStrings(chat.getPassword(), previousChat.getPassword())) {
                    notifyPropertyChanged(76);
                }
                if (channel.getFlags() != previousChannel.getFlags()) {
                    notifyPropertyChanged(441);
                }
            }
        }

        @Bindable
        public boolean canLeave() {
            return isLeavableChannel(chat);
        }

        @Bindable
        public int getChannelDescriptionVisibility() {
            // Hidden for non-channels and for channels with an empty description.
            return chat.getChatType() == ChatType.CHANNEL && !getChannelDescription().isEmpty()
                    ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public String getPostPermissionText() {
            // COMPANY and CONTACT_GROUP channels have fixed texts regardless of their post
            // permission; other channels map ALL to all members, SELECTED and MANAGER to only
            // managers, and everything else to an empty string.
            if (getChannelType() == ChannelType.COMPANY) {
                return context.getString(R.string.none);
            }
            if (getChannelType() == ChannelType.CONTACT_GROUP) {
                return context.getString(R.string.only_admin);
            }

            switch (getPostPermission()) {
                case ALL:
                    return context.getString(R.string.all_members);
                case SELECTED:
                case MANAGER:
                    return context.getString(R.string.only_manager);
            }
            return "";
        }

        @Bindable
        public ChannelType getChannelType() {
            return getChannelTypeOf(chat);
        }

        @Bindable
        public int getChannelIconRes() {
            // Contact groups show the at-sign icon; every other type, including non-channels
            // reporting UNSET, shows the hash icon.
            return getChannelType() == ChannelType.CONTACT_GROUP
                    ? R.drawable.ic_at_full
                    : R.drawable.ic_hash_full;
        }

        @StringRes
        @Bindable
        public int getChannelTypeText() {
            // Translates the API channel type into the app's own enum to get a label; a type
            // without a match shows the "unknown" string.
            de.weldetia.zennolin.model.enums.ChannelType channelType =
                    de.weldetia.zennolin.model.enums.ChannelType.findByKey(getChannelType());
            if (channelType == null) {
                return R.string.unknown;
            } else {
                return channelType.getStringRes();
            }
        }

        @Bindable
        public int getChannelVisibility() {
            return chat.getChatType() == ChatType.CHANNEL ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public String getInvitePermissionText() {
            // SELECTED and MANAGER share the "only manager" text; UNSET and any other value give
            // an empty string.
            switch (getInvitePermission()) {
                case ALL:
                    return context.getString(R.string.all_members);
                case SELECTED:
                case MANAGER:
                    return context.getString(R.string.only_manager);
            }
            return "";
        }

        @NonNull
        @Bindable
        public BaseChat getChat() {
            return chat;
        }

        @Bindable
        public String getChannelDescription() {
            return chat.getChatType() == ChatType.CHANNEL ? ((Channel) chat).getDescription() : "";
        }

        @Bindable
        public String getChatName() {
            return StringUtils.getChatName(chat);
        }

        @Bindable
        public int getChannelOrConversationVisibility() {
            switch (chat.getChatType()) {
                case CHANNEL:
                case CONVERSATION:
                    return View.VISIBLE;
            }
            return View.GONE;
        }

        @Bindable
        public int getDirectConversationVisibility() {
            return (chat.getChatType() == ChatType.CONVERSATION && chat.getMemberCount() == 2)
                    ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getBroadcastOrMemberVisibility() {
            // Visible for broadcasts, and for channels only when the user is a member.
            return (isMember() && chat.getChatType() == ChatType.CHANNEL) || chat.getChatType() == ChatType.BROADCAST
                    ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public String getEditButtonText() {
            // Channels offer edit, broadcasts rename; other chat types get no label.
            switch (chat.getChatType()) {
                case CHANNEL:
                    return context.getString(R.string.edit);
                case BROADCAST:
                    return context.getString(R.string.rename);
            }
            return "";
        }
    }

    /**
     * Inner class, so its handlers reach the fragment's methods and flags. It exposes its actions
     * as public OnClickListener fields for the layout; it keeps the model it was built with, while
     * the mute and avatar handlers read the fragment's uiModel field.
     */
    public class ChatInfoActionHandler {
        private final String TAG = ChatInfoActionHandler.class.getSimpleName();
        private ChatInfoUIModel uiModel;

        public ChatInfoActionHandler(ChatInfoUIModel uiModel) {
            this.uiModel = uiModel;
        }

        private void onInviteClicked(View v) {
            openInviteUsers();
        }

        private void onMembersClicked(View v) {
            onMembersRequested();
        }

        private void onLocationsClicked(View v) {
            // Ignores taps while a location request is running; requestUserLocations clears the
            // flag when either callback fires.
            if (locationsRequestPending) return;
            locationsRequestPending = true;
            requestUserLocations();
        }

        private void onMediaClicked(View v) {
            onMediaRequested();
        }

        private void onSecondaryClicked(View v) {
            onSecondaryAction();
        }

        private void onMuteClicked(View v) {
            // Does nothing when the model is missing or the fragment is detached.
            if (BaseChatInfoFragment.this.uiModel == null || getContext() == null) return;
            ChatMuteOptionsMenu.show(BaseChatInfoFragment.this.uiModel.getChat(), getContext(), v);
        }

        /**
         * Only a confirmed leave navigates back to MainActivity; a declined dialog leaves the
         * screen open.
         */
        private void onLeaveConfirmed(boolean confirmed) {
            if (confirmed) {
                openMainActivity();
            }
        }

        private void onLeaveClicked(View v) {
            LeaveChannelDialog.show(getContext(), uiModel.chat.getId(),
                    this::onLeaveConfirmed);
        }

        private void onArchiveClicked(View v) {
            // The chat is captured before the asynchronous call so the success callback removes
            // the same chat from the store. Error clears loading; success switches to MainActivity
            // on the UI thread.
            final BaseChat chat = uiModel.chat;
            MessageManager.archiveConversation(new ArchiveConversationData(chat.getId()), new BaseCallbacks.SimpleListener() {
                @Override
                public void onError() {
                    setLoading(false);
                }

                @Override
                public void onSuccess() {
                    LogUtils.i(TAG, "Conversation successfully archived");
                    ChatDataManager.INSTANCE.removeChat(chat);
                    GUIUtils.runOnUiThread(getHostActivity(), BaseChatInfoFragment.this::openMainActivity);
                }
            });
        }

        private void onFilesClicked(View v) {
            // Channels and conversations open the cloud overview for the folder of their chat
            // type, with subfolders shown when the user has manager rights for the negated user
            // id. Other types open the gallery in ChatActivity with "chatID" and "type" arguments.
            final ChatType t = uiModel.chat.getChatType();
            final long id = uiModel.chat.getId();
            if (t == ChatType.CHANNEL || t == ChatType.CONVERSATION) {
                BaseActivityInterface bai = (BaseActivity) getHostActivity();

                final boolean showSubfolders = uiModel.chat.hasManagerRights(-Settings.getCurrentUserSettings().getUserId());
                StorageType.FolderType type = StorageType.FolderType.byChatType(t);

                // Nothing opens when the host activity is gone or no folder type exists for the
                // chat type.
                if (bai != null && type != null) {
                    StorageType[] folders = {new StorageType(type, id)};
                    bai.showFragment(BaseCloudOverviewFragment.createBundle(folders, showSubfolders, true));
                }
            } else {
                Bundle args = new Bundle();
                args.putLong("chatID", id);
                args.putString("type", t.getText());

                BaseActivityInterface bai = (BaseActivity) getHostActivity();
                if (bai != null)
                    bai.startActivityWithFragment(ChatActivity.class, GalleryFragment.class, args);

            }
        }

        private void onFavoriteClicked(View v) {
            // Requests the opposite of the model's current favourite state from the store; the
            // model itself is not changed here.
            ChatDataManager.INSTANCE.setFavorite(uiModel.chat.getId(), uiModel.chat.getChatType(), !uiModel.isFavorite());
        }

        public View.OnClickListener inviteListener = this::onInviteClicked;
        public View.OnClickListener membersListener = this::onMembersClicked;
        public View.OnClickListener mediaListener = this::onMediaClicked;
        public View.OnClickListener secondaryListener = this::onSecondaryClicked;
        /**
         * Shows the contact of the conversation partner; it casts the host activity to
         * ChatActivity.
         */
        public View.OnClickListener contactListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity activity = (ChatActivity) getHostActivity();
                activity.showFragment(ContactViewFragment.createBundle(uiModel.chat.getPartnerId()));
            }
        };
        /**
         * Opens the image options sheet only for channels the user is a member of; other chats
         * ignore the tap.
         */
        public View.OnClickListener avatarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseChatInfoFragment.this.uiModel.isChannel() && BaseChatInfoFragment.this.uiModel.isMember) {
                    showImageOptionsSheet(v);
                }
            }
        };
        public View.OnClickListener muteListener = this::onMuteClicked;

        public View.OnClickListener leaveListener = this::onLeaveClicked;

        public View.OnClickListener archiveListener = this::onArchiveClicked;

        public View.OnClickListener filesListener = this::onFilesClicked;

        public View.OnClickListener favoriteListener = this::onFavoriteClicked;

        /**
         * Routed through onLocationsClicked so the pending flag limits location requests to one at
         * a time.
         */
        public View.OnClickListener locationsListener = this::onLocationsClicked;
    }
}
