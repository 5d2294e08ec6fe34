/*
 * Shows the user's chats in two swipeable tabs, channels at pager index 0 and conversations at
 * index 1, each backed by a list adapter inside a RecyclerViewPagerAdapter. Data reaches the
 * adapters in two ways. ChatDataManager and MessageDataManager post events on Guava event buses,
 * which the @Subscribe handlers turn into adapter changes on the UI thread. When the
 * ROOM_CONVERSATION_LIST feature is on, a ConversationsViewModel delivers conversation diffs
 * through LiveData instead of events. Work that needs the view lifecycle owner goes through
 * runWhenViewReady, which posts to the view, queues until onViewCreated, or drops the work once
 * the view is destroyed. Sender names, online status and verification status are filled into list
 * models afterwards and handed back to the adapter's removeItemVisually.
 */
package de.weldetia.zennolin.fragments.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.eventbus.Subscribe;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.RecyclerViewPagerAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ChannelListAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ChatListAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ConversationListAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ConversationListAdapterLiveData;
import de.weldetia.zennolin.base.fragments.SearchableTopBarFragment;
import de.weldetia.zennolin.chats.common.model.MainListButton;
import de.weldetia.zennolin.chats.viewmodel.ChatsViewModel;
import de.weldetia.zennolin.chats.conversations.ConversationsViewModel;
import de.weldetia.zennolin.customs.bottom_sheet.AddChannelBottomSheet;
import de.weldetia.zennolin.customs.bottom_sheet.ChatMuteOptionsMenu;
import de.weldetia.zennolin.customs.views.BadgeTabLayout;
import de.weldetia.zennolin.databinding.FragmentChatsOverviewBinding;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.dialogs.LeaveChannelDialog;
import de.weldetia.zennolin.globals.PermissionManager;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface;
import de.weldetia.zennolin.model.BaseMainListChat;
import de.weldetia.zennolin.model.ChatBaseUIModel;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.MainListMessageChat;
import de.weldetia.zennolin.push_notifications.events.CancelNotificationsForChatsEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.room.encrypted.lite.UserLite;
import de.weldetia.zennolin.users.data.UserRepository;
import de.weldetia.zennolin.users.data.UserViewModel;
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel;
import de.weldetia.zennolin.users.verification.UserVerificationStatus;
import de.weldetia.zennolin.users.verification.UserVerificationViewModel;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData;
import de.heinkingmedia.zennolin.stashlog.LogUtils;
import de.zennolin.messenger.core.extensions.BaseExtensionsKt;
import de.zennolin.messenger.core.extensions.EventBusExtensionsKt;
import de.zennolin.messenger.core.extensions.LiveDataExtensionsKt;
import de.zennolin.messenger.core.extensions.LogExtensionsKt;
import de.zennolin.messenger.core.extensions.SystemExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.AttributeExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.ToastExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.UIExtensionsKt;
import de.zennolin.messenger.other.MaterialItemDecoration;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import kotlinx.coroutines.ExperimentalCoroutinesApi;

import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.utils.ui.NavigationUtils;

/**
 * Implements FloatingActionButtonInterface so the hosting activity can ask for the button's icon,
 * colour and visibility for the current tab, and can forward clicks to onFabClicked.
 */
public class ChatsFragment extends SearchableTopBarFragment implements FloatingActionButtonInterface {
    private static final String logTag = "ChatsFragment";
    /**
     * Filled in setupViews in page order, so each key is the index the page had in pagerItems. The
     * BiMap lets getPagerPositionOf look up a page by chat type through inverse(). When setupViews
     * runs again, the same key and value pairs are put again, which HashBiMap accepts because each
     * key keeps its value.
     */
    private final BiMap<Integer, ChatType> chatTypeByPagerPosition = HashBiMap.create(3);
    @Nullable
    private SearchView searchView;
    private ChannelListAdapter channelListAdapter;
    /**
     * setupViews creates only one of the two conversation adapters, chosen by the feature flag at
     * that moment. getAdapterOf reads the flag again on every call to decide which field to
     * return.
     */
    private ConversationListAdapterLiveData conversationLiveDataAdapter;
    private ConversationListAdapter conversationListAdapter;
    private FragmentChatsOverviewBinding binding;
    private RecyclerViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private BadgeTabLayout tabLayout;
    @Nullable
    private UserOnlineStatusViewModel userOnlineStatusViewModel;
    @Nullable
    private ConversationsViewModel conversationsViewModel;
    @Nullable
    private ChatsViewModel chatsViewModel;
    @Nullable
    private UserViewModel userViewModel;
    @Nullable
    private UserVerificationViewModel userVerificationViewModel;
    /**
     * Kept so observeUserStatuses can remove the previous LiveData's observers before subscribing
     * again, and each status change is applied only once.
     */
    @Nullable
    private LiveData<Pair<Long, Boolean>> userStatusLiveData;
    /**
     * Created in onCreate. runWhenViewReady adds runnables here while getView() is null,
     * onViewCreated posts them, and onPause clears the set. Because this is a HashSet, the same
     * runnable object is held at most once.
     */
    @Nullable
    private Set<Runnable> pendingLifecycleRunnables;
    /**
     * Maps the partner's user id of each one-to-one conversation to that conversation's id, built
     * from ChatDataManager's cache when the fragment object is constructed.
     * getConversationIdForUser replaces the whole map on a miss, and the AtomicReference makes
     * that swap a single step for readers.
     */
    private final AtomicReference<Map<Long, Long>> conversationIdByUserId =
            new AtomicReference<>(buildConversationIdMap(ChatDataManager.INSTANCE.getConversationsArray()));
    /**
     * Set in onDestroyView and reset in onCreateView. While true, runWhenViewReady drops
     * every runnable and isViewDestroyed reports true.
     */
    private volatile boolean viewDestroyed;
    /**
     * Read only by the trace log in onChatsUpdatedEvent, which prints the milliseconds elapsed
     * since this value.
     */
    long lastChannelsUpdateTime = 0L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Every view model here uses ViewModelProvider(this), so it lives as long as the fragment
        // and survives view recreation. ConversationsViewModel is created later in observeData,
        // and only when the Room list is on.
        super.onCreate(savedInstanceState);

        userOnlineStatusViewModel = new ViewModelProvider(this).get(UserOnlineStatusViewModel.class);
        chatsViewModel = new ViewModelProvider(this).get(ChatsViewModel.class);
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userVerificationViewModel = new ViewModelProvider(this).get(UserVerificationViewModel.class);
        // Without this set, runWhenViewReady silently drops work requested while the view is
        // missing, so it is created before any lifecycle callback can queue work.
        pendingLifecycleRunnables = new HashSet<>();
    }

    @Override
    @OptIn(markerClass = ExperimentalCoroutinesApi.class)
    protected void observeData(@NonNull LifecycleOwner viewLifecycleOwner) {
        // getViewLifecycleOwner throws when there is no view, so every observer below depends on
        // this guard.
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "onObserveData(): LifecycleOwner is no longer valid.");
            return;
        }

        if (userVerificationViewModel != null) {
            // Bound to the view lifecycle, so this observer goes away with the view and is added
            // again on the next observeData call.
            userVerificationViewModel.getStatusChanges().observe(getViewLifecycleOwner(), this::updateVerificationStatus);
        }

        // The view model is created and loaded at most once per fragment instance. Later calls,
        // for example after the view is recreated, only set up the observers again.
        if (isRoomConversationListEnabled()) {
            // firstInit is true only on the first call per fragment instance. It decides both
            // creating the view model and calling loadConversations.
            boolean firstInit = conversationsViewModel == null;
            if (firstInit) {
                conversationsViewModel = new ViewModelProvider(this).get(ConversationsViewModel.class);
            }

            // Called after the view model exists, because observeUserStatusesIfReady needs
            // conversationsViewModel when the Room list is on.
            observeUserStatusesIfReady();

            if (firstInit) {
                conversationsViewModel.loadConversations();
            }

            // Deferred so that getChanges is observed on a live view lifecycle owner. If the view
            // is not there yet, the work is queued until onViewCreated.
            runWhenViewReady(this::observeConversationData);
        } else {
            // Reached whenever the Room list is off. The conversations tab then relies on
            // ChatDataManager events and the legacy ConversationListAdapter.
            LogUtils.debug(logTag, "Conversations tab already initialized, abort conversations init.");
        }
    }

    /**
     * Requires the online status view model. With the Room list on, it also requires
     * conversationsViewModel, because applyUserOnlineStatus reads it in that mode. Each accepted
     * call ends in observeUserStatuses, which swaps the previous observer for a new one.
     */
    private void observeUserStatusesIfReady() {
        if (userOnlineStatusViewModel != null && (conversationsViewModel != null || !isRoomConversationListEnabled())) {
            runWhenViewReady(this::observeUserStatuses);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Added on each resume and removed in onPause, so the permission listener is active only
        // while the fragment is resumed.
        PermissionManager.getInstance().addListener(this);
        // Registered again on every resume, but unregistered only in onDestroy. Not only while a user
        // setting is on: the settings come with the own user, which may answer after this first resume.
        UserRepository.getEventBus().register(this);

        // Channels are requested on every resume. The reply arrives as ChatDataManager events
        // handled below.
        ChatDataManager.INSTANCE.updateChannels(DataHolder.CallSource.UI);

        // With the Room list on, ConversationsViewModel loads conversations itself, so the server
        // fetch happens only in the legacy mode.
        if (!isRoomConversationListEnabled()) {
            ChatDataManager.INSTANCE.getConversationsFromServer();
        }

        // Uses tabLayout without a null check, so setupViews must have run before the fragment
        // resumes.
        updateAllUnreadBadges();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public int getFabVisibility() {
        // Before setupViews there is no pager, and the button stays visible. On the conversation
        // page it shows only if creation is not FORBIDDEN and canCreateConversations is true.
        // Example: a FORBIDDEN result gives GONE even when the other check passes. Channel pages
        // and unknown positions (NONE) fall to the default and stay visible.
        if (viewPager == null) {
            return View.VISIBLE;
        }
        int pos = viewPager.getCurrentItem();
        ChatType chatType = getChatTypeAtPosition(pos);
        switch (chatType) {
            case CONVERSATION:
                return isConversationAllowed() && hasConversationPermission() ? View.VISIBLE : View.GONE;
            default:
                return View.VISIBLE;
        }
    }

    @Override
    public int getFabIcon() {
        return R.drawable.ic_add;
    }

    @Override
    public void configureAppBar(@NonNull AppBarModel top, @NonNull Context context) {
        // Sets the title on the fragment's own app bar model from getAppBarModel().
        getAppBarModel().setTitle(context, R.string.chats);
    }

    @Override
    public int getFabColor() {
        return 0;
    }

    @Override
    public void onPause() {
        // Clearing here drops queued work that was never posted. Runnables already posted to the
        // view's queue still run, and each one checks isViewDestroyed itself.
        PermissionManager.getInstance().removeListener(this);
        clearPendingRunnables();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Set after super. From here on, runWhenViewReady drops work and the handlers that check
        // isViewDestroyed return early, until onCreateView resets the flag.
        viewDestroyed = true;
    }

    @Override
    public void onDestroy() {
        // The ChatDataManager and MessageDataManager buses were registered in initData, the
        // UserRepository bus in onResume.
        EventBusExtensionsKt.unregisterSafely(ChatDataManager.getEventBus(), this);
        EventBusExtensionsKt.unregisterSafely(MessageDataManager.getEventBus(), this);
        EventBusExtensionsKt.unregisterSafely(UserRepository.getEventBus(), this);
        super.onDestroy();
    }

    /**
     * synchronized on the fragment, like clearPendingRunnables and isViewDestroyed, so reading the
     * flag, checking the view and adding to the set happen together. There are three outcomes:
     * drop after onDestroyView, queue while no view exists, or post to the view. Posting runs the
     * runnable on a later main-loop pass even when the caller is already on the main thread.
     */
    private synchronized void runWhenViewReady(Runnable runnable) {
        if (viewDestroyed) {
            LogUtils.verbose(logTag, "View was destroyed, can't post any lifecycle runnable.");
            return;
        }

        if (getView() == null) {
            // The set is null only before onCreate. Work requested then is neither run nor queued.
            if (pendingLifecycleRunnables != null) {
                pendingLifecycleRunnables.add(runnable);

                LogUtils.debug(logTag, "executeOrPostLifecycleRunnable(): View not yet initialized, save this runnable for later.");
            }
        } else {
            getView().post(runnable);
        }
    }

    private synchronized void clearPendingRunnables() {
        if (pendingLifecycleRunnables != null && !pendingLifecycleRunnables.isEmpty()) {
            pendingLifecycleRunnables.clear();
        }
    }

    private synchronized boolean isViewDestroyed() {
        // Also true before the first onCreateView, because getView() is null then. Callers use it
        // before getViewLifecycleOwner, which throws when no view exists.
        return viewDestroyed || getView() == null;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset before inflating so runWhenViewReady accepts work for the new view.
        viewDestroyed = false;
        binding = FragmentChatsOverviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {
        // Uses binding from onCreateView, so this must run after the view is inflated.
        tabLayout = binding.tabLayout;

        ArrayList<RecyclerViewPagerAdapter.PagerAdapterItem> pagerItems = new ArrayList<>();

        // The channel page is added first and gets index 0. The third PagerAdapterItem argument is
        // true here, while the conversation page passes isConversationAllowed().
        ChatType supportedChatType = ChatType.CHANNEL;
        channelListAdapter = new ChannelListAdapter(createViewHolderClicks(supportedChatType));
        pagerItems.add(new RecyclerViewPagerAdapter.PagerAdapterItem(
                channelListAdapter,
                context.getString(R.string.channels),
                true,
                R.drawable.ic_placeholder_channels,
                R.string.no_channels
        ));
        // Records the page just added. Example: after the first add the size is 1, so CHANNEL maps
        // to 0. After the second add the size is 2, so CONVERSATION maps to 1.
        chatTypeByPagerPosition.put(pagerItems.size() - 1, supportedChatType);

        RecyclerViewPagerAdapter.PagerAdapterItem pagerAdapterContent;
        // Both branches build the same page and differ only in the adapter. The flag read here
        // decides which conversation adapter field is non-null for the life of this view.
        if (isRoomConversationListEnabled()) {
            supportedChatType = ChatType.CONVERSATION;
            conversationLiveDataAdapter = new ConversationListAdapterLiveData(createViewHolderClicks(supportedChatType));
            pagerAdapterContent = new RecyclerViewPagerAdapter.PagerAdapterItem(
                    conversationLiveDataAdapter,
                    context.getString(R.string.conversations),
                    isConversationAllowed(),
                    R.drawable.ic_placeholder_chats,
                    R.string.no_conversations
            );
        } else {
            supportedChatType = ChatType.CONVERSATION;
            conversationListAdapter = new ConversationListAdapter(createViewHolderClicks(supportedChatType));
            pagerAdapterContent = new RecyclerViewPagerAdapter.PagerAdapterItem(
                    conversationListAdapter,
                    context.getString(R.string.conversations),
                    isConversationAllowed(),
                    R.drawable.ic_placeholder_chats,
                    R.string.no_conversations
            );
        }
        pagerItems.add(pagerAdapterContent);
        chatTypeByPagerPosition.put(pagerItems.size() - 1, supportedChatType);

        viewPager = binding.viewPager;

        pagerAdapter = new RecyclerViewPagerAdapter(pagerItems, new MaterialItemDecoration(context), true,
                new RecyclerViewPagerAdapter.ViewPagerActionInterface() {
                    @Override
                    public void onPageRefresh(int pos, LongIdentifierBaseAdapter<?, ?> longIdentifierBaseAdapter) {
                        // Called by the pager's swipe-to-refresh. Channels are re-fetched with
                        // CallSource.USER. For both channels and legacy conversations, the spinner
                        // is stopped in refreshPage when ChatsUpdatedEvent arrives.
                        ChatType type = getChatTypeAtPosition(pos);
                        switch (type) {
                            case CHANNEL:
                                ChatDataManager.INSTANCE.updateChannels(DataHolder.CallSource.USER);
                                break;
                            case CONVERSATION:
                                if (isRoomConversationListEnabled()) {
                                    SwipeRefreshLayout swipeRefreshLayout = pagerAdapter.getSwipeRefreshLayout(pos);
                                    // Without a view model or swipe layout, nothing could later
                                    // end the refresh, so the spinner is turned off at once.
                                    if (conversationsViewModel == null || swipeRefreshLayout == null) {
                                        pagerAdapter.setRefreshing(pos, false);
                                        return;
                                    }
                                    // Deferred because bindRefreshing needs the view lifecycle
                                    // owner, which only exists while the view does.
                                    runWhenViewReady(() -> refreshPageLayout(swipeRefreshLayout));
                                } else {
                                    ChatDataManager.INSTANCE.getConversationsFromServer();
                                }
                                break;
                        }
                    }

                    private void refreshPageLayout(SwipeRefreshLayout swipeRefreshLayout) {
                        if (isViewDestroyed()) {
                            LogUtils.warn(logTag, "setupViews(): LifecycleOwner is no longer valid.");

                            return;
                        }

                        // Passes the swipe layout, the view lifecycle owner and the LiveData
                        // returned by conversationsViewModel.refresh() to bindRefreshing.
                        LiveDataExtensionsKt.bindRefreshing(swipeRefreshLayout, getViewLifecycleOwner(), conversationsViewModel.refresh());
                    }
                });

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                FragmentActivity activity = getActivity();
                if (activity instanceof de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface) {
                    ((de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface) activity)
                            .updateFabForFragment(ChatsFragment.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tabs follow the pager's page order, so the badge indices used in
        // updateAllUnreadBadges and updatePagerState match the keys of chatTypeByPagerPosition.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Positions with no entry return NONE instead of null, because switching on a null enum throws
     * NullPointerException. Callers then fall through to their default branch.
     */
    private ChatType getChatTypeAtPosition(int pos) {
        ChatType chatType = chatTypeByPagerPosition.get(pos);
        return chatType == null ? ChatType.NONE : chatType;
    }

    @Override
    public void onFabClicked(View view) {
        // Reads viewPager without a null check, so this is valid only after setupViews.
        int pos = viewPager.getCurrentItem();
        ChatType chatType = getChatTypeAtPosition(pos);

        switch (chatType) {
            case CHANNEL:
                LogUtils.info(getFragmentTag(), ChatType.CHANNEL.getText());

                showAddChannelSheet();
                break;
            case CONVERSATION:
                LogUtils.info(getFragmentTag(), ChatType.CONVERSATION.getText());

                // Casts the host activity to MainActivity, so this assumes the fragment lives
                // inside it. The permission test matches getFabVisibility. If it fails, the denied
                // dialog is shown instead of opening the create screen.
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    if (isConversationAllowed() && hasConversationPermission()) {
                        mainActivity.openCreateConversation();
                    } else {
                        CompanyPermissionUtils.showPermissionDeniedDialog(mainActivity);
                    }
                }
                break;
        }
    }

    /**
     * Shows a bottom sheet with browse and create actions. The channel creation permission is
     * checked when create is tapped, not when the sheet opens.
     */
    private void showAddChannelSheet() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) {
            return;
        }

        AddChannelBottomSheet.ActionListener addChannelListener = new AddChannelBottomSheet.ActionListener() {
            @Override
            public void onBrowseChannels() {
                NavigationUtils.openAllChannels(mainActivity);
            }

            @Override
            public void onCreateChannel() {
                if (!CompanyPermissionUtils.getChannelCreationPermission().isAllowed()) {
                    CompanyPermissionUtils.showPermissionDeniedDialog(getContext());
                } else {
                    NavigationUtils.openCreateChannel(mainActivity);
                }
            }
        };

        // The second show argument is true when there is no activity or the screen is large.
        new AddChannelBottomSheet(addChannelListener, AttributeExtensionsKt.resolveColor(mainActivity, R.attr.textColorPrimary))
                .show(getContext(), getActivity() == null || SystemExtensionsKt.isLargeScreen(getActivity()));
    }

    /**
     * Both listener methods return false, so SearchView keeps its default handling. Each text
     * change re-filters through applySearchFilter.
     */
    private void setupSearchView(Menu menu) {
        SearchView actionView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView = actionView;
        if (actionView != null) {
            actionView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    applySearchFilter(newText);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
        }
    }

    @Override
    public void onSearchTextChanged(String query) {
        applySearchFilter(query);
    }

    /**
     * Channels are filtered in their adapter and the page state is recomputed. With the Room list,
     * the filter goes to the view model, whose getChanges output then reaches
     * applyConversationChanges. The legacy adapter is filtered directly. While filtering,
     * updatePagerState shows content even when there are no matches.
     */
    protected void applySearchFilter(String query) {
        if (channelListAdapter != null) {
            channelListAdapter.setFilter(query);
            updatePagerFor(channelListAdapter, ChatType.CHANNEL);
        }

        if (conversationsViewModel != null) {
            conversationsViewModel.setFilter(query);
        }

        if (conversationListAdapter != null) {
            conversationListAdapter.setFilter(query);
            updatePagerFor(conversationListAdapter, ChatType.CONVERSATION);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posting instead of calling directly runs the queued work on a later main-loop pass,
        // after this callback has returned.
        if (pendingLifecycleRunnables != null && !pendingLifecycleRunnables.isEmpty()) {
            LogUtils.debug(logTag, "onViewCreated(): execute %d pending lifecycle runnables.", pendingLifecycleRunnables.size());

            for (Runnable runnable : pendingLifecycleRunnables) {
                view.post(runnable);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Initialize RecyclerViews
        if (channelListAdapter != null) {
            // toUiModels also starts loading sender names, grouped by user, through
            // runWhenViewReady.
            ArrayList<ChatBaseUIModel> channels = toUiModels(ChatDataManager.INSTANCE.getChannelsArray());
            channelListAdapter.replaceAll(channels);
        }

        if (conversationListAdapter != null) {
            // Only the legacy adapter is filled here. buildConversationModels appends the
            // adapter's extra items after the chat models so replaceAll keeps them. The Room
            // adapter is filled by applyConversationChanges.
            ArrayList<ChatBaseUIModel> conversations =
                    buildConversationModels(ChatDataManager.INSTANCE.getConversationsArray());
            conversationListAdapter.replaceAll(conversations);

            // Online status observation starts once the conversation models exist to receive
            // status changes.
            observeUserStatusesIfReady();
        }
        // Registered after the lists are filled, so events arriving from here on are applied to
        // the populated adapters. onDestroy unregisters both.
        ChatDataManager.getEventBus().register(this);
        MessageDataManager.getEventBus().register(this);
    }

    /**
     * Each page gets a listener bound to its chat type. The adapter is looked up again on every
     * click through getAdapterOf, so a click always reaches the adapter that matches the current
     * flag. The positions passed in are used as global adapter positions.
     */
    private MainListAdapter.ViewHolderClicks createViewHolderClicks(final ChatType supportedType) {
        return new MainListAdapter.ViewHolderClicks() {
            @Override
            public void onItemClick(@NonNull View caller, int previousGlobalPosition, int globalPosition) {
                SortedListBaseAdapter chatListAdapter = getAdapterOf(supportedType);
                if (chatListAdapter == null) {
                    LogUtils.warn(logTag, "Click on chat item ignored, adapter null.");
                    return;
                }

                ChatBaseUIModel itemModel = (ChatBaseUIModel) chatListAdapter.getItem(globalPosition);
                if (itemModel == null) {
                    LogUtils.warn(logTag, "Click on chat item ignored, model null.");
                    return;
                }

                // Chat rows open ChatFragment. Button rows launch their FragmentCreationBundle, if
                // they have one. Other item types do nothing.
                switch (itemModel.getItemType()) {
                    case CHAT_ITEM: {
                        BaseMainListChat chatListItem = (BaseMainListChat) itemModel;
                        openChat(chatListItem);
                        break;
                    }
                    case BUTTON:
                        Activity activity = getActivity();
                        if (activity != null) {
                            FragmentCreationBundle fragmentCreationBundle = ((MainListButton) itemModel).getFragmentCreationBundle();
                            if (fragmentCreationBundle != null) {
                                ((BaseActivity) activity).launchFragmentBundle(fragmentCreationBundle);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onItemDoubleClick(@NonNull View caller, int previousGlobalPosition,
                                          int globalPosition) {

            }

            @Override
            public void onItemLongClick(@NonNull View caller, int previousGlobalPosition,
                                        int globalPosition) {
                ChatListAdapter<?, ?> chatListAdapter = getAdapterOf(supportedType);
                if (chatListAdapter == null) {
                    LogUtils.warn(logTag, "Long click on chat item ignored, adapter null.");
                    return;
                }
                // The long-click position is passed on so the menu can select and later deselect
                // that same row.
                showChatContextMenu(globalPosition, chatListAdapter, caller);
            }
        };
    }

    @Subscribe
    public void onChatsUpdatedEvent(ChatDataManager.ChatsUpdatedEvent event) {
        LogUtils.trace(logTag, "ended channels Update: %d", (System.currentTimeMillis() - lastChannelsUpdateTime));
        ChatType changedType = event.getChatType();
        if (isRoomConversationListEnabled() && changedType == ChatType.CONVERSATION) {
            // conversation have their own ViewModel with observers
            return;
        }
        ChatListAdapter<?, ?> chatListAdapter = getAdapterOf(changedType);
        int pos = getPagerPositionOf(changedType);
        if (pos == -1 || chatListAdapter == null) {
            return;
        }
        GUIUtils.runOnUiThread(getActivity(), () -> refreshPage(pos, chatListAdapter));
    }

    @Subscribe
    public void onChatsUpdatedEvent(ChatDataManager.ChatsUpdatedEventChanges event) {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "onChatsUpdatedEvent(): LifecycleOwner is no longer valid.");

            return;
        }

        LogUtils.debug(logTag, "ChatsUpdatedEventChanges - new: %d, updated: %d, deleted: %d",
                event.getNewChats().size(),
                event.getUpdatedChats().size(),
                event.getDeletedChats().size());

        ChatType changedType = event.getChatType();
        final ChatListAdapter<?, ?> chatListAdapter = getAdapterOf(changedType);

        // The diff is applied unless it is for conversations while the Room list is on. The
        // notification check below still looks up models in whichever conversation adapter
        // getAdapterOf returns.
        if (chatListAdapter != null && (changedType != ChatType.CONVERSATION || !isRoomConversationListEnabled())) {
            GUIUtils.runOnUiThread(getActivity(), () -> applyChatChanges(event, changedType, chatListAdapter));
        }

        // region - cancel notifications for updated chats that were read
        Collection<BaseChat> unreadChatsToCancel = new HashSet<>();
        for (BaseChat chat : event.getUpdatedChats()) {
            if (chatListAdapter == null) {
                LogUtils.warn(logTag, "onChatsUpdatedEvent(): check unread for notification - adapter is null");
                // This return leaves the whole loop and not just this chat. A null adapter skips
                // notification cancelling for every chat in the event.
                return;
            }

            MainListMessageChat uiModel = (MainListMessageChat) chatListAdapter.findById(chat.getId());
            if (uiModel == null) {
                LogUtils.warn(logTag, "onChatsUpdatedEvent() check unread for notification - model is null for ID %d", chat.getId());
                continue;
            }

            // Compares the unread count in the adapter's model with the chat in the event.
            // Example: model 3 and event 0 adds the chat for cancelling. Model 0 and event 0 adds
            // nothing. Model 3 and event 2 adds nothing.
            if (uiModel.getChat().getUnreadCount() > 0 && chat.getUnreadCount() < 1) {
                unreadChatsToCancel.add(chat);
            }
        }

        if (!unreadChatsToCancel.isEmpty() && getContext() != null) {
            // Needs a context for the event, so nothing is posted after detach. The set is copied
            // into a new HashSet before it is handed to the push notification bus.
            PushNotificationManager.getInstance().getEventBus().post(new CancelNotificationsForChatsEvent(getContext(), new HashSet<>(unreadChatsToCancel)));
        }
        // endregion
    }

    @Subscribe
    public void cleared(ChatDataManager.ChatsClearedEvent event) {
        ChatType changedType = event.getChatType();
        final ChatListAdapter<?, ?> chatListAdapter = getAdapterOf(changedType);
        if (chatListAdapter == null) {
            return;
        }
        GUIUtils.runOnUiThread(getActivity(), () -> clearAdapter(chatListAdapter, changedType));
    }

    @Subscribe
    public void onChatInsertedEvent(ChatDataManager.ChatInsertedEvent event) {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "onChatInsertedEvent(): LifecycleOwner is no longer valid.");

            return;
        }

        LogUtils.debug(logTag, "ChatInsertedEvent - name %s", event.getChat().getName());

        final ChatType chatType = event.getChatType();
        // With the Room list on, inserted conversations arrive through ConversationsViewModel, so
        // the event is ignored here.
        if (chatType == ChatType.CONVERSATION && isRoomConversationListEnabled()) {
            // conversation have their own ViewModel with observers
            return;
        }
        ChatListAdapter<?, ?> chatListAdapter = getAdapterOf(chatType);
        if (chatListAdapter == null) {
            return;
        }

        GUIUtils.runOnUiThread(getActivity(), () -> insertChat(chatType, chatListAdapter, event));
    }

    @Subscribe
    public void onChatRemovedEvent(ChatDataManager.ChatRemovedEvent event) {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "onChatRemovedEvent(): LifecycleOwner is no longer valid.");

            return;
        }

        final ChatType chatType = event.getChatType();

        ChatListAdapter<?, ?> chatListAdapter = getAdapterOf(chatType);
        if (chatListAdapter == null) {
            return;
        }

        GUIUtils.runOnUiThread(getActivity(), () -> removeChat(chatListAdapter, event, chatType));
    }

    @Subscribe
    public void onChatUnreadChangedEvent(ChatDataManager.ChatUnreadChangedEvent event) {
        // Like the other handlers, this updates the adapter through runOnUiThread.
        ChatType chatType = event.getChat().getChatType();
        // The adapter is chosen by the chat's own type rather than a type field on the event.
        ChatListAdapter<?, ?> chatListAdapter = getAdapterOf(chatType);
        if (chatListAdapter == null) {
            LogUtils.info(logTag, "Adapter is null for chatType %s", chatType);
            return;
        }
        GUIUtils.runOnUiThread(getActivity(), () -> chatListAdapter.updateUnreadCount(event.getChat()));
    }

    @Subscribe
    public void onChatUpdatedEvent(ChatDataManager.ChatUpdatedEvent event) {
        // The adapter lookup and the cache read happen inside updateChat, on the UI thread.
        GUIUtils.runOnUiThread(getActivity(), () -> updateChat(event));
    }

    @Subscribe
    public void onMessagesLoaded(MessageDataManager.MessagesLoadedEvent event) {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "onMessagesLoaded(): LifecycleOwner is no longer valid.");

            return;
        }

        GUIUtils.runOnUiThread(getActivity(), this::refreshAfterMessagesLoaded);
    }

    private void refreshAfterMessagesLoaded() {
        if (!isRoomConversationListEnabled() && conversationListAdapter != null) {
            List<Conversation> conversations = ChatDataManager.INSTANCE.getConversationsArray();
            // buildConversationModels re-adds the adapter's extra items, so setItems keeps the
            // button rows.
            conversationListAdapter.setItems(buildConversationModels(conversations));
            observeUserStatusesIfReady();
        }

        if (channelListAdapter != null) {
            channelListAdapter.setItems(toUiModels(ChatDataManager.INSTANCE.getChannelsArray()));
        }
    }

    @Subscribe
    public void onLastMessageChanged(final MessageDataManager.LastMessageChangedEvent event) {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "onLastMessageChanged(): LifecycleOwner is no longer valid.");

            return;
        }

        final Message message = event.getMessage();
        final ChatType chatType = message.getChatType();
        final ChatListAdapter<?, ?> chatListAdapter = getAdapterOf(chatType);
        if (chatListAdapter == null) {
            LogUtils.verbose(logTag, "LastMessageUpdate: adapter is null");
            return;
        }

        GUIUtils.runOnUiThread(getActivity(), () -> onLastMessageChangedUi(chatType, message, chatListAdapter, event));
    }

    @Subscribe
    public void unread(ChatDataManager.UnreadChangedEvent event) {
        final ChatType chatType = event.getChatType();

        // Sets the tab badge straight from the event's count. Types without a page are skipped in
        // updateUnreadBadge.
        GUIUtils.runOnUiThread(getActivity(), () -> updateUnreadBadge(chatType, event));
    }

    @Subscribe
    public void onMessageReportedAndUserBlocked(final UserRepository.ReportMessageAndBlockUserEvent event) {
        GUIUtils.runOnUiThread(getActivity(), () -> showReportBlockToast(event));
    }

    @Subscribe
    public void onUserBlocked(final UserRepository.UserBlockedEvent event) {
        // showUserBlockedDialog calls the user view model, so nothing is scheduled without one.
        if (userViewModel == null) {
            return;
        }

        GUIUtils.runOnUiThread(getActivity(), () -> showUserBlockedDialog(event));
    }

    /**
     * Sets each page's badge from ChatDataManager.getUnreadChats for that page's type. It runs on
     * every resume, so the badges match the cache even if unread events were missed while paused.
     */
    private void updateAllUnreadBadges() {
        for (Map.Entry<Integer, ChatType> entry : chatTypeByPagerPosition.entrySet()) {
            tabLayout.setBadgeCount(entry.getKey(),
                    ChatDataManager.INSTANCE.getUnreadChats(entry.getValue()));
        }
    }

    private void updateUnreadBadge(ChatType chatType, ChatDataManager.UnreadChangedEvent event) {
        int pos = getPagerPositionOf(chatType);
        if (pos != -1) {
            tabLayout.setBadgeCount(pos, event.getUnreadCount());
        }
    }

    private int getPagerPositionOf(ChatType chatType) {
        // Uses the BiMap's inverse view. A type with no page gives -1.
        Integer position = chatTypeByPagerPosition.inverse().get(chatType);
        return position != null ? position : -1;
    }

    private void refreshPage(int pos, ChatListAdapter<?, ?> chatListAdapter) {
        // Stops the pull-to-refresh spinner that onPageRefresh started, then recomputes whether
        // the page shows the list or its empty view.
        pagerAdapter.setRefreshing(pos, false);
        updatePagerState(chatListAdapter, pos);
    }

    private void applyChatChanges(ChatDataManager.ChatsUpdatedEventChanges event, ChatType changedType, ChatListAdapter chatListAdapter) {
        ArrayList<ChatBaseUIModel> newChats = toMainListChats(event.getNewChats());
        ArrayList<ChatBaseUIModel> updatedChats = toMainListChats(event.getUpdatedChats());
        ArrayList<ChatBaseUIModel> deletedChats = toMainListChats(event.getDeletedChats());

        // Captured before the diff, so the scroll decision reflects what the user saw. If the list
        // was at the top or too short, it jumps to index 0 afterwards so new chats at the top stay
        // in view.
        boolean hadScrollableItemsBefore = hasScrollableItems(changedType);

        // The three lists are built with visualUpdate false. toMainListChats loads their sender
        // names in one grouped request instead.
        chatListAdapter.applyDiff(newChats, updatedChats, deletedChats);

        // Run verification check for new and updated chats only
        if (userVerificationViewModel != null) {
            ArrayList<BaseChat> runVerificationCheckFor = new ArrayList<>(event.getNewChats());
            runVerificationCheckFor.addAll(event.getUpdatedChats());
            userVerificationViewModel.checkChats(runVerificationCheckFor);
        }

        if (!hadScrollableItemsBefore) {
            scrollToPosition(changedType, 0);
        }

        updatePagerFor(chatListAdapter, changedType);
    }

    private void clearAdapter(ChatListAdapter chatListAdapter, ChatType changedType) {
        chatListAdapter.clear();
        updatePagerFor(chatListAdapter, changedType);
    }

    private void insertChat(ChatType changedType, ChatListAdapter chatListAdapter, ChatDataManager.ChatInsertedEvent event) {
        boolean hadScrollableItemsBefore = hasScrollableItems(changedType);
        // visualUpdate true starts a sender name lookup for this single model, which updates the
        // same object after it was added.
        MainListMessageChat uiModel = createMainListChat(event.getChat(), true);
        chatListAdapter.addItem(uiModel);

        if (userVerificationViewModel != null) {
            userVerificationViewModel.checkUser(event.getChat().getPartnerId());
        }

        if (!hadScrollableItemsBefore) {
            scrollToPosition(changedType, 0);
        }

        updatePagerFor(chatListAdapter, changedType);
    }

    private void removeChat(ChatListAdapter chatListAdapter, ChatDataManager.ChatRemovedEvent event, ChatType chatType) {
        // A fresh model without sender lookup, used only to identify the row to remove.
        MainListMessageChat uiModel = createMainListChat(event.getChat(), false);
        chatListAdapter.removeItem(uiModel);
        updatePagerFor(chatListAdapter, chatType);

        LogUtils.debug("Chats-RemovedEvent", "Removed chat");
    }

    private void updateChat(ChatDataManager.ChatUpdatedEvent event) {
        final ChatType chatType = event.getChatType();
        final SortedListBaseAdapter chatListAdapter = getAdapterOf(chatType);
        if (chatListAdapter == null) {
            return;
        }

        LogUtils.debug(logTag, "ChatUpdatedEvent - name %s", event.getChat().getName());

        // The chat is re-read from ChatDataManager by id and type, so the row reflects the cached
        // state. If the cache no longer has the chat, nothing changes.
        BaseChat chat = ChatDataManager.INSTANCE.getChat(event.getChat().getId().longValue(), event.getChatType());
        if (chat == null) {
            return;
        }

        MainListMessageChat uiModel = createMainListChat(chat, true);
        chatListAdapter.updateItem(uiModel);

        if (userVerificationViewModel != null) {
            userVerificationViewModel.checkUser(chat.getPartnerId());
        }

        // Unlike the insert and diff paths, the scroll check here runs after the update.
        if (!hasScrollableItems(chatType)) {
            scrollToPosition(chatType, 0);
        }
    }

    private void onLastMessageChangedUi(ChatType changedType, Message message, ChatListAdapter chatListAdapter, MessageDataManager.LastMessageChangedEvent event) {
        // Captured before the row changes, so scrolling to the top happens only if the list was
        // already at the top or too short.
        boolean hadScrollableItemsBefore = hasScrollableItems(changedType);

        // A sender id of -1 or a missing user view model means no lookup is possible. The preview
        // is updated at once without a sender.
        if (userViewModel == null || message.getSenderId() == -1L) {
            LogUtils.verbose(logTag, "LastMessageUpdate: user view model is null Or, sender id is " + message.getSenderId());

            chatListAdapter.updateLastMessage(getContext(), event, null);

            if (!hadScrollableItemsBefore) {
                scrollToPosition(changedType, 0);
            }
        } else {
            // Otherwise the sender is loaded first. That needs the view lifecycle owner, so the
            // work goes through runWhenViewReady.
            runWhenViewReady(() -> loadLastMessageSenders(message, chatListAdapter, event, hadScrollableItemsBefore, changedType));
        }
    }

    private void loadLastMessageSenders(Message message, ChatListAdapter chatListAdapter, MessageDataManager.LastMessageChangedEvent event, boolean hadScrollableItemsBefore, ChatType changedType) {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "onLastMessageChanged(): LifecycleOwner is no longer valid.");

            return;
        }

        // Requests only the sender of this one message. applyLastMessageSender therefore takes the
        // first value of the result map.
        Set<Long> userIds = new HashSet<>();
        userIds.add(message.getSenderId());

        LiveDataExtensionsKt.observeUntilLoaded(
                userViewModel.loadUsers(userIds),
                getViewLifecycleOwner(),
                resource -> applyLastMessageSender(
                        chatListAdapter,
                        event,
                        hadScrollableItemsBefore,
                        changedType,
                        resource)
        );
    }

    /**
     * Loading results are skipped. On success, the sender is the first user in the loaded map, or
     * null if the map is empty. Example: {42 → user} gives that user. On error or missing data,
     * the preview is still updated without a sender, but the list is not scrolled.
     */
    private Unit applyLastMessageSender(ChatListAdapter chatListAdapter, MessageDataManager.LastMessageChangedEvent event, boolean hadScrollableItemsBefore, ChatType changedType, Resource resource) {
        if (resource.isLoading()) {
            return Unit.INSTANCE;
        }

        if (!resource.isError() && resource.getData() != null) {
            Collection senders = ((Map) resource.getData()).values();
            IUser sender = senders.size() > 0 ? (IUser) senders.iterator().next() : null;

            LogUtils.debug(logTag, "Updating last message");

            chatListAdapter.updateLastMessage(getContext(), event, sender);

            if (!hadScrollableItemsBefore) {
                scrollToPosition(changedType, 0);
            }
        } else {
            LogExtensionsKt.logError(resource.getError());

            chatListAdapter.updateLastMessage(getContext(), event, null);
        }
        return Unit.INSTANCE;
    }

    private void showReportBlockToast(UserRepository.ReportMessageAndBlockUserEvent event) {
        // Falls back to the generic "user" string when the event carries no user.
        String username = event.getUser() == null ? getString(R.string.user) : StringUtils.getDisplayName(event.getUser());
        ToastExtensionsKt.showLongToast(ChatsFragment.this, R.string.toast_report_message_block_user_success, username);
    }

    private void showUserBlockedDialog(UserRepository.UserBlockedEvent event) {
        LifecycleOwner lifecycleOwner;

        String user = event.getUser() == null ? getString(R.string.user) : StringUtils.getDisplayName(event.getUser());
        // getSafeViewLifecycleOwner gives null when there is no view, and the blocked-user
        // handling is skipped then.
        lifecycleOwner = LiveDataExtensionsKt.getSafeViewLifecycleOwner(this);
        if (lifecycleOwner == null) {
            return;
        }

        userViewModel.handleUserBlocked(lifecycleOwner, event.getUserId(), user, false);
    }

    @Nullable
    private ChatListAdapter<?, ?> getAdapterOf(ChatType chatType) {
        ChatListAdapter<?, ?> chatListAdapter;
        switch (chatType) {
            case CHANNEL:
                chatListAdapter = channelListAdapter;
                break;
            case CONVERSATION:
                if (isRoomConversationListEnabled()) {
                    chatListAdapter = conversationLiveDataAdapter;
                } else {
                    chatListAdapter = conversationListAdapter;
                }
                break;
            default:
                chatListAdapter = null;
        }
        return chatListAdapter;
    }

    private void updatePagerFor(@NonNull ChatListAdapter<?, ?> chatListAdapter, ChatType changedType) {
        int pos = getPagerPositionOf(changedType);

        // A type without a page passes -1 on to updatePagerState.
        updatePagerState(chatListAdapter, pos);
    }

    /**
     * Shows the empty state when the list is empty or only holds buttons, else the content
     *
     * @param adapter the adapter to check for
     * @param position the position (in the {@link #pagerAdapter})
     */
    private void updatePagerState(@NonNull ChatListAdapter<?, ?> adapter, int position) {
        // While a filter is active, content is always shown, so the empty placeholder never stands
        // in for "no matches".
        if (adapter.isFiltering()) {
            pagerAdapter.showContent(position);
            return;
        }

        // We show the empty data set if items are either empty or when there are only buttons
        boolean canShowEmpty = adapter.isItemListEmpty();
        if (!canShowEmpty) {
            canShowEmpty = true;
            // Null items are skipped. Example: [BUTTON, BUTTON] shows the empty view, while
            // [BUTTON, chat] shows content.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ChatBaseUIModel item = adapter.getItem(i);

                if (item != null && item.getItemType() != ChatBaseUIModel.ItemType.BUTTON) {
                    canShowEmpty = false;
                    break;
                }
            }
        }
        if (canShowEmpty) {
            pagerAdapter.showEmptyView(position);
        } else {
            pagerAdapter.showContent(position);
        }
    }

    private void observeConversationData() {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "onObserveData(): LifecycleOwner is no longer valid.");
            return;
        }
        // getChanges emits Triples of new, updated and deleted models. The observer is tied to the
        // current view and is added again by observeData for each new view.
        this.conversationsViewModel.getChanges().observe(getViewLifecycleOwner(), this::applyConversationChanges);
    }

    /**
     * Appends the extra items of whichever conversation adapter the flag selects, so that adapter
     * must already exist. Callers use this only where the legacy adapter was created.
     */
    private ArrayList<ChatBaseUIModel> buildConversationModels(Collection<? extends BaseChat> chats) {
        ArrayList<ChatBaseUIModel> models = toMainListChats(chats);

        // read correct item list depending on chat list type
        models.addAll((isRoomConversationListEnabled() ?
                conversationLiveDataAdapter : conversationListAdapter)
                .getExtraItems());

        return models;
    }

    /**
     * The Triple's first, second and third entries are passed as the new, updated and deleted
     * collections, in the order applyChatChanges uses. The scroll state is taken before the diff.
     */
    private void applyConversationChanges(Triple triple) {
        if (conversationLiveDataAdapter == null) {
            return;
        }

        boolean hadScrollableItemsBefore = hasScrollableItems(ChatType.CONVERSATION);

        conversationLiveDataAdapter.applyDiff((Collection) triple.getFirst(), (Collection) triple.getSecond(), (Collection) triple.getThird());

        // Unlike applyChatChanges, the page state is recomputed here before the scroll.
        updatePagerFor(conversationLiveDataAdapter, ChatType.CONVERSATION);

        if (!hadScrollableItemsBefore) {
            scrollToPosition(ChatType.CONVERSATION, 0);
        }
    }

    /**
     * @param chatType the chat type
     * @return true, if the list holds enough items and its first visible item is not the top position
     */
    private boolean hasScrollableItems(ChatType chatType) {
        final SortedListBaseAdapter chatListAdapter = getAdapterOf(chatType);
        if (chatListAdapter == null) {
            return false;
        }

        boolean conversation = chatType == ChatType.CONVERSATION;

        // Both thresholds are one higher for the conversation list
        boolean hasEnoughItems = chatListAdapter.getItemCount() > (conversation ? 2 : 1);
        // When no RecyclerView or no LinearLayoutManager is found, the position is -1. That counts
        // as scrolled, so a long enough list then reports true.
        boolean userIsNotScrolled = getFirstVisiblePosition(chatType) == (conversation ? 1 : 0);

        return hasEnoughItems && !userIsNotScrolled;
    }

    /**
     * Returns -1 without a RecyclerView or when the layout manager is not a LinearLayoutManager.
     * findFirstVisibleItemPosition itself gives RecyclerView.NO_POSITION (-1) for an empty list.
     */
    private int getFirstVisiblePosition(ChatType chatType) {
        RecyclerView recyclerView = getRecyclerView(chatType);
        if (recyclerView == null) {
            return -1;
        }

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return -1;
    }

    @Nullable
    private RecyclerView getRecyclerView(@Nonnull ChatType chatType) {
        // The page index comes from the type, and the pager adapter supplies that page's
        // RecyclerView, or null.
        int pos = getPagerPositionOf(chatType);
        return pagerAdapter.getRecyclerView(pos);
    }

    private void scrollToPosition(@Nonnull ChatType chatType, int targetIndex) {
        RecyclerView recyclerView = getRecyclerView(chatType);
        if (recyclerView == null) {
            return;
        }

        // RecyclerView.scrollToPosition jumps there without animation.
        recyclerView.scrollToPosition(targetIndex);
    }

    private static void onDeleteChannelResult(boolean hasError) {
    }

    private static void onRevokeMembershipResult(boolean hasError) {
    }

    @UiThread
    private MainListMessageChat createMainListChat(BaseChat baseChat, boolean visualUpdate) {
        // Uses only the cached last message. Online status applies only to one-to-one
        // conversations with a partner, and it is read once here. Later changes come through
        // applyUserOnlineStatus.
        Message message = MessageDataManager.INSTANCE.getLastCachedMessage(baseChat.getId(), baseChat.getChatType());
        boolean isOnline = userOnlineStatusViewModel != null
                && baseChat.getChatType() == ChatType.CONVERSATION
                && !baseChat.isGroupChat()
                && userOnlineStatusViewModel.getOnlineStatus(baseChat.getPartnerId());
        MainListMessageChat uiModel = new MainListMessageChat(baseChat, message, null, isOnline);

        // With visualUpdate true, the sender name is loaded in the background and written into
        // this same model. Bulk callers pass false and load senders grouped instead.
        if (visualUpdate && userViewModel != null && message != null && message.getSenderId() != -1L) {
            runWhenViewReady(() -> loadLastMessageSender(message, uiModel));
        }

        return uiModel;
    }

    private void loadLastMessageSender(Message message, MainListMessageChat model) {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "getMainListChat(): LifecycleOwner is no longer valid.");

            return;
        }

        // Loads the user with the sender's id. Every result is handed to updateChatSenderName,
        // which skips loading and empty results.
        LiveDataExtensionsKt.observeOnce(
                userViewModel.loadUser(message.getSenderId()),
                getViewLifecycleOwner(),
                resource -> updateChatSenderName(model, resource)
        );
    }

    /**
     * Writes the sender's display name into the model. The adapter's removeItemVisually is called
     * only when the name actually changed, so an unchanged name causes no adapter call.
     */
    private Unit updateChatSenderName(MainListMessageChat model, Resource resource) {
        IUser sender = (IUser) resource.getData();
        if (resource.isLoading() || sender == null) {
            if (resource.isError()) {
                LogExtensionsKt.logError(resource.getError());
            }
            return Unit.INSTANCE;
        }

        SortedListBaseAdapter adapter = getAdapterOf(model.getChat().getChatType());
        if (adapter == null) {
            return Unit.INSTANCE;
        }

        Context context = getContext();
        // The group flag is passed so the display name can differ between group chats and
        // one-to-one chats.
        String senderName = StringUtils.getSenderDisplayName(context, sender, model.getChat().isGroupChat());
        if (!Objects.equals(model.getSenderName(), senderName)) {
            model.setSenderName(senderName);
            adapter.removeItemVisually(model);
        }
        return Unit.INSTANCE;
    }

    @UiThread
    private ArrayList<ChatBaseUIModel> toMainListChats(Collection<? extends BaseChat> chats) {
        ArrayList<ChatBaseUIModel> uiModels = new ArrayList<>(chats.size());
        Map<Long, List<MainListMessageChat>> usersIds = new HashMap<>();
        for (BaseChat chat : chats) {

            MainListMessageChat uiModel = createMainListChat(chat, false);

            Message lastMessage = uiModel.getLastMessage();
            if (lastMessage != null && lastMessage.getSenderId() != -1L) {
                List<MainListMessageChat> models = usersIds.get(lastMessage.getSenderId());
                // The first model for a sender creates its list. Later ones are appended, and put
                // stores the same list again.
                if (models == null) {
                    models = new ArrayList<>();
                }
                models.add(uiModel);
                usersIds.put(lastMessage.getSenderId(), models);
            }

            uiModels.add(uiModel);
        }

        if (userViewModel != null && !usersIds.isEmpty()) {
            runWhenViewReady(() -> loadSendersForChats(usersIds));
        }

        return uiModels;
    }

    private void loadSendersForChats(Map<Long, List<MainListMessageChat>> usersIds) {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "getMainListChats(): LifecycleOwner is no longer valid.");

            return;
        }

        LiveDataExtensionsKt.observeOnce(
                userViewModel.loadUsers(usersIds.keySet()),
                getViewLifecycleOwner(),
                resource -> updateChatSenderNames(usersIds, resource)
        );
    }

    /**
     * Each loaded user updates every model grouped under its id. Users missing from the map are
     * skipped. As in updateChatSenderName, removeItemVisually is called only when the display name
     * changed.
     */
    private Unit updateChatSenderNames(Map<Long, List<MainListMessageChat>> usersIds, Resource resource) {
        // The raw Resource data is cast to a map from user id to user. Only its values are used,
        // and each sender's own id finds the matching models.
        Collection<IUser> senders = resource.getData() == null ? null : ((Map<Long, IUser>) resource.getData()).values();
        if (resource.isLoading() || senders == null) {
            if (resource.isError()) {
                LogExtensionsKt.logError(resource.getError());
            }
            return Unit.INSTANCE;
        }

        for (IUser sender : senders) {
            List<MainListMessageChat> models = usersIds.get(sender.getId());
            if (models == null) {
                continue;
            }

            for (MainListMessageChat model : models) {
                if (model == null) {
                    continue;
                }

                SortedListBaseAdapter adapter = getAdapterOf(model.getChat().getChatType());
                if (adapter == null) {
                    continue;
                }

                Context context = getContext();
                String senderName = StringUtils.getSenderDisplayName(context, sender, model.getChat().isGroupChat());
                if (!Objects.equals(model.getSenderName(), senderName)) {
                    model.setSenderName(senderName);
                    adapter.removeItemVisually(model);
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Forwards to toMainListChats, including the grouped sender lookup.
     */
    private ArrayList<ChatBaseUIModel> toUiModels(Collection<? extends BaseChat> chats) {
        return toMainListChats(chats);
    }

    /**
     * Runs when the context menu closes. It deselects the row and redraws it, undoing the
     * highlight set in showChatContextMenu.
     */
    private static void refreshChatItem(ChatListAdapter adapter, BaseMainListChat chat, int position, PopupMenu popupMenu) {
        adapter.deselectItem(chat);
        adapter.notifyItemChanged(position);
    }

    /**
     * Item ids match those added in showChatContextMenu: 1 info, 10 mute toggle, 11 favourite
     * toggle, 254 archive, 255 leave, 256 revoke request. Each branch rechecks the chat type
     * before casting. The method returns false in every case.
     */
    private boolean onChatMenuItemSelected(BaseChat chat, View caller, BaseMainListChat uiModel, MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                openChatInActivity(chat);
                break;
            case 10:
                // Broadcast chats are excluded from mute changes.
                if (chat.getChatType() != ChatType.BROADCAST && getContext() != null && chatsViewModel != null) {
                    handleMuteOption(chat, caller);
                }
                break;
            case 11:
                if (chatsViewModel != null) {
                    runWhenViewReady(() -> setFavoriteChat(chat, uiModel));
                }
                break;
            case 254:
                if (chat.getChatType() == ChatType.CONVERSATION) {
                    archiveConversation((Conversation) chat);
                }
                break;
            case 255:
                if (chat.getChatType() == ChatType.CHANNEL) {
                    showLeaveChannelDialog((Channel) chat);
                }
                break;
            case 256:
                if (chat.getChatType() == ChatType.CHANNEL) {
                    showRevokeMembershipDialog((Channel) chat);
                }
                break;
        }
        return false;
    }

    /**
     * A muted chat is unmuted right away through the view model. Otherwise a duration menu is
     * shown, and the chosen minutes go through onMuteDurationSelected to muteChatFor.
     */
    protected void handleMuteOption(@NonNull BaseChat chat, @NonNull View caller) {
        if (chatsViewModel == null) {
            LogUtils.warn(logTag, "ChatsViewModel is null");
            return;
        }

        if (chat.isMuted()) {
            runWhenViewReady(() -> enableChatNotifications(chat));
        } else {
            Context context = getContext();
            if (context == null) {
                LogUtils.warn(logTag, "Context is null");
                return;
            }

            int textColorPrimary = AttributeExtensionsKt.resolveColor(context, R.attr.textColorPrimary);

            final ChatMuteOptionsMenu chatMuteOptionsMenu = new ChatMuteOptionsMenu(textColorPrimary, minutes ->
                    onMuteDurationSelected(chat, context, minutes));

            // The second show argument is true when there is no activity or the screen is large.
            // caller is the row view the menu is attached to.
            chatMuteOptionsMenu.show(context, getActivity() == null || SystemExtensionsKt.isLargeScreen(getActivity()), caller);
        }
    }

    private void enableChatNotifications(BaseChat chat) {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "handleMuteOption().enableChatNotifications(): LifecycleOwner is no longer valid.");

            return;
        }

        // Observed on the view lifecycle, so a result arriving after the view is gone is not
        // handled.
        chatsViewModel.enableNotifications(
                chat.getId(), chat.getChatType()).observe(getViewLifecycleOwner(), this::handleNotificationToggle);
    }

    private void handleNotificationToggle(Resource resource) {
        if (resource.isLoading()) {
            // Loading, do nothing
            return;
        }
        // Example: an error, or a success whose data isNotTrue counts as false, shows the
        // resource's error. A success with true shows the "sound on" toast. Nothing is shown
        // without a context.
        if (resource.isError() || (resource.isSuccess() && BaseExtensionsKt.isNotTrue((Boolean) resource.getData()))) {
            if (getContext() != null) {
                resource.showError(getContext());
            }
        } else if (getContext() != null) {
            ToastExtensionsKt.showInfoToast(getContext(), R.string.info_noti_sound_on);
        }
    }

    private void onMuteDurationSelected(BaseChat chat, Context context, int minutes) {
        // The context is captured when the menu opens and reused for the error message.
        runWhenViewReady(() -> muteChatFor(chat, minutes, context));
    }

    private void muteChatFor(BaseChat chat, int minutes, Context context) {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "handleMuteOption().showChatMuteOptionsMenu(): LifecycleOwner is no longer valid.");

            return;
        }

        // Only errors are reported, through showMuteResultError. A successful mute produces no
        // message here.
        chatsViewModel.muteChat(chat.getId(), chat.getChatType(), minutes)
                .observe(getViewLifecycleOwner(), resource -> showMuteResultError(context, resource));
    }

    private static void showMuteResultError(Context context, Resource resource) {
        if (resource.isError()) {
            resource.showError(context);
        }
    }

    private void setFavoriteChat(BaseChat chat, BaseMainListChat uiModel) {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "onMenuItemSelected().setFavorite(): LifecycleOwner is no longer valid.");

            return;
        }

        // Flips the favourite flag based on the row model's current value, not on a fresh read
        // from the cache.
        chatsViewModel.setFavorite(chat.getId(), chat.getChatType(), !uiModel.isFavorite())
                .observe(getViewLifecycleOwner(), resource -> ignoreFavoriteResult(resource));
    }

    private static void ignoreFavoriteResult(Resource resource) {
    }

    private void archiveConversation(@Nullable final Conversation conversation) {
        if (conversation == null) {
            LogUtils.warn(logTag, "Cannot archive null conversation.");
            return;
        }

        ArchiveConversationData archiveConversationData = new ArchiveConversationData(conversation.getId());
        // The success result goes to onArchiveConfirmed and errors are logged. That callback
        // switches to the UI thread itself before touching the list.
        ConnectionUtils.getInstance().getMessageConnection().archiveConversation(archiveConversationData,
                success -> onArchiveConfirmed(conversation, success), LogExtensionsKt::logError);
    }

    /**
     * The row is removed on the UI thread only while the activity exists. The chat is removed from
     * ChatDataManager whenever archiving succeeded.
     */
    private void onArchiveConfirmed(final Conversation conversation, boolean success) {
        if (!success) {
            LogUtils.warn(logTag, "Archiving conversation was not successful.");
            return;
        }
        final Activity activity = getActivity();
        if (activity != null) {
            GUIUtils.runOnUiThread(activity, () -> onConversationArchived(conversation, activity));
        }
        // Runs after the UI step is scheduled, whether or not an activity exists to remove the
        // row.
        ChatDataManager.INSTANCE.removeChat(conversation.getId(), conversation.getChatType());
    }

    private void onConversationArchived(Conversation conversation, Activity activity) {
        SortedListBaseAdapter adapter = getAdapterOf(conversation.getChatType());
        if (adapter != null) {
            // A throwaway model with no message, used only to match the row to remove.
            adapter.removeItem(new MainListMessageChat(conversation, null));
        }
        // The toast text depends on whether the archived conversation was a group chat.
        ToastExtensionsKt.showToast(activity,
                (conversation.isGroupChat()) ? R.string.archive_group_conversation_action_success : R.string.archive_conversation_action_success);
    }

    private void showLeaveChannelDialog(final Channel channel) {
        // LeaveChannelDialog is built with this fragment. The leave request and its confirmation
        // go through the dialog, and the error flag goes to onDeleteChannelResult.
        LeaveChannelDialog leaveChannelDialog = new LeaveChannelDialog(this);
        leaveChannelDialog.leaveChannel(channel.getId(), hasError -> onDeleteChannelResult(hasError));
    }

    private void showRevokeMembershipDialog(final Channel channel) {
        LeaveChannelDialog leaveChannelDialog = new LeaveChannelDialog(this);
        leaveChannelDialog.revokeMembershipRequest(channel.getId(), hasError -> onRevokeMembershipResult(hasError));
    }

    private void openChatInActivity(BaseChat chat) {
        // Opens the chat information screen for menu item 1 through MainActivity.
        final MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.openChatInfo(chat);
        }
    }

    private void openChat(final BaseMainListChat<?> baseMainListChat) {
        final FragmentActivity fragmentActivity = getActivity();
        // ChatFragment is launched through the host's launchFragmentBundle, so the host must be a
        // BaseActivity.
        if (fragmentActivity != null && baseMainListChat != null) {
            ((BaseActivity) fragmentActivity).launchFragmentBundle(ChatFragment.createBundle(baseMainListChat.getChat()));
        }
    }

    private void showChatContextMenu(final int position, final ChatListAdapter<?, ?> chatListAdapter, final View caller) {
        final ChatBaseUIModel clickedItem = chatListAdapter.getItem(position);
        // Only chat rows get a menu. Buttons, missing items and a detached fragment return before
        // the row is selected.
        if (getActivity() == null || clickedItem == null || clickedItem.getItemType() != ChatBaseUIModel.ItemType.CHAT_ITEM) {
            return;
        }

        final BaseMainListChat chat = (BaseMainListChat) clickedItem;
        // The row stays highlighted while the menu is open. refreshChatItem undoes this when the
        // menu is dismissed.
        chatListAdapter.selectItem(chat);
        chatListAdapter.notifyItemChanged(position);

        final BaseChat baseChat = chat.getChat();

        PopupMenu popupMenu = UIExtensionsKt.createPopupMenu(caller);

        final boolean isMuted = chat.isMuted();
        final boolean isFavorite = chat.isFavorite();
        // Joined chats get info, a mute label and a favourite label that reflect the current
        // state, plus archive for conversations or leave for channels. Example: a joined channel
        // gets ids 1, 10, 11 and 255. A channel that is not joined but pending approval gets only
        // 256. Any other chat that is not joined gets an empty menu.
        if (chat.isJoined()) {
            popupMenu.getMenu().add(0, 1, 0,
                    getString(R.string.information));

            popupMenu.getMenu().add(0, 10, 0,
                    getString(isMuted ? R.string.nav_item_mute_on : R.string.nav_item_mute_off));

            popupMenu.getMenu().add(0, 11, 0,
                    getString(isFavorite ? R.string.nav_item_remove_set_favorite : R.string.nav_item_set_favorite));

            switch (baseChat.getChatType()) {
                case CONVERSATION:
                    popupMenu.getMenu().add(0, 254, 0, getString(R.string.nav_item_archive));
                    break;
                case CHANNEL:
                    popupMenu.getMenu().add(0, 255, 0, R.string.nav_item_leave);
                    break;
            }
        } else if (baseChat.getChatType() == ChatType.CHANNEL && ((Channel) baseChat).isPendingApproval()) {
            // Item for pending approval
            popupMenu.getMenu().add(0, 256, 0,
                    R.string.nav_item_revoke_membership_request);
        }

        popupMenu.setOnMenuItemClickListener(item -> onChatMenuItemSelected(baseChat, caller, chat, item));

        popupMenu.show();

        // Set after show(), so it is the listener in place when the menu is dismissed.
        popupMenu.setOnDismissListener(menu -> refreshChatItem(chatListAdapter, chat, position, menu));
    }

    /**
     * Only one-to-one conversations with a known partner (not -1) are included. If two such
     * conversations share a partner, HashMap.put keeps the later one.
     */
    private Map<Long, Long> buildConversationIdMap(Collection<Conversation> conversations) {
        Map<Long, Long> newMap = new HashMap<>();
        for (Conversation conversation : conversations) {
            if (!conversation.isGroupChat() && conversation.getPartnerId() != -1L) {
                newMap.put(conversation.getPartnerId(), conversation.getId());
            }
        }
        return newMap;
    }

    /**
     * On a miss, the map is rebuilt from the current cache and checked once more. It returns -1 if
     * the user still has no one-to-one conversation. Each lookup for an unknown user triggers
     * another rebuild.
     */
    private long getConversationIdForUser(long userId) {
        Long result = conversationIdByUserId.get().get(userId);
        if (result == null) {
            conversationIdByUserId.set(buildConversationIdMap(ChatDataManager.INSTANCE.getConversationsArray()));
            result = conversationIdByUserId.get().get(userId);
            if (result == null) {
                return -1L;
            }
        }
        return result;
    }

    @Nullable
    private MainListMessageChat getConversationModelForUser(long userId) {
        // -1 marks a user without a one-to-one conversation.
        long conversationId = getConversationIdForUser(userId);
        if (conversationId == -1L) {
            return null;
        }

        SortedListBaseAdapter listBaseAdapter = getAdapterOf(ChatType.CONVERSATION);
        if (listBaseAdapter == null) {
            LogUtils.warn(logTag, "No adapter found to getConversationModelFromUser.");
            return null;
        }

        // Anything that is not a chat row, including a missing one, gives null.
        ChatBaseUIModel item = (ChatBaseUIModel) listBaseAdapter.findById(conversationId);
        if (!(item instanceof MainListMessageChat)) {
            return null;
        }
        MainListMessageChat model = (MainListMessageChat) item;
        return model;
    }

    private void applyUserOnlineStatus(Pair<Long, Boolean> changeEvent) {
        // Room mode asks the view model for the conversation id and searches the Room adapter.
        // Legacy mode uses the local id map. In both modes, the model changes and
        // removeItemVisually is called only when the online flag actually differs.
        if (isRoomConversationListEnabled()) {
            LogUtils.verbose(logTag, "User online status changed " + changeEvent.getFirst() + " went " + (changeEvent.getSecond() ? "online" : "offline"));

            long conversationId = conversationsViewModel.getConversationIdWithUser(changeEvent.getFirst());
            if (conversationId == -1L) {
                LogUtils.debug(logTag, "No single conversation with user " + changeEvent.getFirst() + " exists, ignore status change.");
                return;
            }

            ChatBaseUIModel item = conversationLiveDataAdapter.findById(conversationId);

            if (!(item instanceof MainListMessageChat)) {
                LogUtils.debug(logTag, "No adapter model with chat ID " + conversationId + " exists, ignore status change.");
                return;
            }

            MainListMessageChat model = (MainListMessageChat) item;
            if (model.isOnline() != changeEvent.getSecond()) {
                LogUtils.verbose(logTag, "Chat adapter model with chat ID " + conversationId + " found, apply status change.");

                model.setOnline(changeEvent.getSecond());
                conversationLiveDataAdapter.removeItemVisually(item);
            }
        } else {
            MainListMessageChat model = getConversationModelForUser(changeEvent.getFirst());
            if (model == null) {
                return;
            }
            if (model.isOnline() != changeEvent.getSecond()) {
                model.setOnline(changeEvent.getSecond());
                conversationListAdapter.removeItemVisually(model);
            }
        }
    }

    /**
     * The conversation is found through the local id map, and the adapter returned by getAdapterOf
     * is searched in either mode. A null event or a user without a one-to-one conversation changes
     * nothing.
     */
    private void updateVerificationStatus(Pair changeEvent) {
        if (changeEvent == null) {
            return;
        }

        MainListMessageChat model = getConversationModelForUser((Long) changeEvent.getFirst());
        if (model == null) {
            return;
        }
        UserVerificationStatus status = (UserVerificationStatus) changeEvent.getSecond();
        // The adapter is notified only when the status actually changed.
        if (model.getVerificationStatus() != status) {
            model.setVerificationStatus(status);
            LogUtils.debug("CHATS", "notify chat " + model.getId());

            SortedListBaseAdapter listBaseAdapter = getAdapterOf(ChatType.CONVERSATION);
            if (listBaseAdapter == null) {
                LogUtils.warn(logTag, "No adapter found to update user verification status.");
                return;
            }

            listBaseAdapter.removeItemVisually(model);
        }
    }

    /**
     * Used together with isConversationAllowed, and both must pass before a conversation can be
     * created.
     */
    private boolean hasConversationPermission() {
        return CompanyPermissionUtils.canCreateConversations();
    }

    /**
     * Any Result other than FORBIDDEN counts as allowed here.
     */
    private boolean isConversationAllowed() {
        return CompanyPermissionUtils.getConversationCreationPermission() != CompanyPermissionUtils.Result.FORBIDDEN;
    }

    /**
     * Read on every call rather than cached, so each branch taken in this class reflects the
     * current flag value.
     */
    private boolean isRoomConversationListEnabled() {
        return FeatureUtils.isFeatureEnabled("ROOM_CONVERSATION_LIST");
    }

    private void observeUserStatuses() {
        if (isViewDestroyed()) {
            LogUtils.warn(logTag, "observeUserStatuses(): LifecycleOwner is no longer valid.");

            return;
        }

        if (userStatusLiveData != null) {
            // Removes the previous LiveData's observers first, so a repeated call does not apply
            // each status change twice.
            userStatusLiveData.removeObservers(getViewLifecycleOwner());
        }

        userStatusLiveData = userOnlineStatusViewModel.getOnlineStatusChanges();
        userStatusLiveData.observe(getViewLifecycleOwner(), this::applyUserOnlineStatus);
    }
}
