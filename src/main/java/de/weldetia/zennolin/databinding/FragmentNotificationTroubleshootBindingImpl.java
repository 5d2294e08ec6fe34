/*
 * Keeps eight troubleshooting rows inside a scroll view in step with a view model. Each row's
 * description, title, trailing icon and icon tint come from one RowState inside the UIState held
 * by the view model's StateFlow. A tap on a row goes back to the view model as a
 * TroubleshootRowType. Three bits in mDirtyFlags record why a rebind is due: 0x1 means the flow
 * emitted, 0x2 means a new view model was set, and 0x4 means everything was invalidated;
 * executeBindings consumes these bits. The flow is observed through local field slot 0, so each
 * emission arrives via onFieldChange and onUiStateChanged, which set bit 0x1 and lead to another
 * executeBindings pass. Click listeners are built once in the constructor and attached only on a
 * full invalidation.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.RowState;
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType;
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.UIState;
import de.zennolin.messenger.preferences.notifications.troubleshoot.viewmodel.NotificationTroubleshootViewModel;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Also serves as the target of the eight per-row OnClickListener objects, each of which passes its
 * fixed source id to _internalCallbackOnClick.
 */
public class FragmentNotificationTroubleshootBindingImpl extends FragmentNotificationTroubleshootBinding implements de.weldetia.zennolin.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other bound layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 9 to 19 of the bindings array for views reached only by id; slot 0 is
     * the root scroll view and slots 1 to 8 are the eight rows.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0 is not passed to the base constructor, so the root is kept in this field.
     */
    @NonNull
    private final android.widget.ScrollView rootScrollView;
    /**
     * Each of the eight listener fields is final and built once in the constructor with its own
     * fixed source id, so the same instances are reused on every invalidation.
     */
    @Nullable
    private final android.view.View.OnClickListener appSettingsClickListener;
    @Nullable
    private final android.view.View.OnClickListener channelsClickListener;
    @Nullable
    private final android.view.View.OnClickListener conversationsClickListener;
    @Nullable
    private final android.view.View.OnClickListener dndClickListener;
    @Nullable
    private final android.view.View.OnClickListener groupConversationsClickListener;
    @Nullable
    private final android.view.View.OnClickListener pushServiceClickListener;
    @Nullable
    private final android.view.View.OnClickListener pushTokenClickListener;
    @Nullable
    private final android.view.View.OnClickListener systemSettingsClickListener;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x4; it is
     * only read or written while holding this object's lock.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_app_settings, 9);
        sViewsWithIds.put(R.id.tv_header_app_settings, 10);
        sViewsWithIds.put(R.id.container_general, 11);
        sViewsWithIds.put(R.id.divider_app_settings, 12);
        sViewsWithIds.put(R.id.divider_push_token, 13);
        sViewsWithIds.put(R.id.divider_push_service, 14);
        sViewsWithIds.put(R.id.tv_header_system_settings, 15);
        sViewsWithIds.put(R.id.container_system_settings, 16);
        sViewsWithIds.put(R.id.divider_system_settings, 17);
        sViewsWithIds.put(R.id.divider_channels, 18);
        sViewsWithIds.put(R.id.divider_conversations, 19);
    }

    public FragmentNotificationTroubleshootBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the size of the bindings array, covering slots 0 to 19 up to the highest mapped
        // index 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes,
            sViewsWithIds));
    }

    private FragmentNotificationTroubleshootBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, used by the single StateFlow registration
        // at slot 0; the casts are matched by position, so they must stay in the base
        // constructor's parameter order.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[16]
            , (com.google.android.material.divider.MaterialDivider) bindings[12]
            , (com.google.android.material.divider.MaterialDivider) bindings[18]
            , (com.google.android.material.divider.MaterialDivider) bindings[19]
            , (com.google.android.material.divider.MaterialDivider) bindings[14]
            , (com.google.android.material.divider.MaterialDivider) bindings[13]
            , (com.google.android.material.divider.MaterialDivider) bindings[17]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[1]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[6]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[7]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[4]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[8]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[3]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[2]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            , (com.google.android.material.textview.MaterialTextView) bindings[15]
            );
        // Clears the tags that mapBindings used to locate these bound views.
        this.rowAppSettings.setTag(null);
        this.rowChannels.setTag(null);
        this.rowConversations.setTag(null);
        this.rowDnd.setTag(null);
        this.rowGroupConversations.setTag(null);
        this.rowPushService.setTag(null);
        this.rowPushToken.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.rowSystemSettings.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        this.conversationsClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 7);
        this.pushServiceClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 3);
        this.groupConversationsClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 8);
        this.appSettingsClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);
        this.systemSettingsClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 5);
        this.dndClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 4);
        this.channelsClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 6);
        this.pushTokenClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x4 and schedules the first executeBindings, which fills every row and attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, and no bit is lost: 0x4 alone passes both the 0x7 test that
            // refreshes rows and the 0x4 test that attaches listeners.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a flow emission, a new view model or invalidateAll, counts
            // as pending until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 922 is the id of the viewModel variable
        if (922 == variableId) {
            setViewModel((NotificationTroubleshootViewModel) variable);
        } else {
            // Any other id returns false, telling the caller this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NotificationTroubleshootViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings re-read uiState from the new model and move
            // the StateFlow registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(922);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives during this pass sets
            // fresh bits and triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every row value starts as null or 0, and rows receive these defaults whenever the view
        // model, its flow, the UIState or a RowState is missing.
        StateFlow<UIState> viewModelUiState = null;
        UIState uiState = null;
        RowState appSettingsState = null;
        RowState channelsState = null;
        RowState conversationsState = null;
        RowState dndState = null;
        RowState groupConversationsState = null;
        RowState pushServiceState = null;
        RowState pushTokenState = null;
        RowState systemSettingsState = null;
        Integer appSettingsDescriptionValue = null;
        Integer channelsDescriptionValue = null;
        Integer conversationsDescriptionValue = null;
        Integer dndDescriptionValue = null;
        Integer groupConversationsDescriptionValue = null;
        Integer pushServiceDescriptionValue = null;
        Integer pushTokenDescriptionValue = null;
        Integer systemSettingsDescriptionValue = null;
        int appSettingsDescription = 0;
        int appSettingsTitle = 0;
        int appSettingsIcon = 0;
        int appSettingsTint = 0;
        int channelsDescription = 0;
        int channelsTitle = 0;
        int channelsIcon = 0;
        int channelsTint = 0;
        int conversationsDescription = 0;
        int conversationsTitle = 0;
        int conversationsIcon = 0;
        int conversationsTint = 0;
        int dndDescription = 0;
        int dndTitle = 0;
        int dndIcon = 0;
        int dndTint = 0;
        int groupConversationsDescription = 0;
        int groupConversationsTitle = 0;
        int groupConversationsIcon = 0;
        int groupConversationsTint = 0;
        int pushServiceDescription = 0;
        int pushServiceTitle = 0;
        int pushServiceIcon = 0;
        int pushServiceTint = 0;
        int pushTokenDescription = 0;
        int pushTokenTitle = 0;
        int pushTokenIcon = 0;
        int pushTokenTint = 0;
        int systemSettingsDescription = 0;
        int systemSettingsTitle = 0;
        int systemSettingsIcon = 0;
        int systemSettingsTint = 0;
        NotificationTroubleshootViewModel vViewModel = this.viewModel;

        // Any of the three bits means the row data may be stale. For example, setViewModel leaves
        // dirtyFlags at 0x2: 0x2 & 0x7 = 2 passes here, while 0x2 & 0x4 = 0 skips listener
        // attachment below.
        if ((dirtyFlags & 0x7L) != 0) {

                if (vViewModel != null) {
                    // read viewModel.uiState
                    viewModelUiState = vViewModel.getUiState();
                }

                // Runs even when the flow is null. It moves observation at slot 0 to the current
                // flow, and passing null releases an earlier registration, so the flow of a
                // replaced view model stops triggering rebinds.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelUiState);

                // Reads only the current snapshot; later emissions are picked up through
                // onUiStateChanged.
                if (viewModelUiState != null) {
                    // read viewModel.uiState.getValue()
                    uiState = viewModelUiState.getValue();
                }

                // A null UIState leaves all eight RowState locals null, so every row below falls
                // back to zeros.
                if (uiState != null) {
                    // read uiState.appSettings
                    appSettingsState = uiState.getAppSettings();
                    // read uiState.pushToken
                    pushTokenState = uiState.getPushToken();
                    // read uiState.systemSettings
                    systemSettingsState = uiState.getSystemSettings();
                    // read uiState.channels
                    channelsState = uiState.getChannels();
                    // read uiState.dnd
                    dndState = uiState.getDnd();
                    // read uiState.conversations
                    conversationsState = uiState.getConversations();
                    // read uiState.pushService
                    pushServiceState = uiState.getPushService();
                    // read uiState.groupConversations
                    groupConversationsState = uiState.getGroupConversations();
                }

                // Every row block reads the same four values in some order. Only the description
                // is held in an Integer local, so a null description is allowed and is unboxed
                // afterwards.
                if (appSettingsState != null) {
                    // read appSettingsState.tint
                    appSettingsTint = appSettingsState.getTint();
                    // read appSettingsState.icon
                    appSettingsIcon = appSettingsState.getIcon();
                    // read appSettingsState.title
                    appSettingsTitle = appSettingsState.getTitle();
                    // read appSettingsState.description
                    appSettingsDescriptionValue = appSettingsState.getDescription();
                }
                if (pushTokenState != null) {
                    // read pushTokenState.tint
                    pushTokenTint = pushTokenState.getTint();
                    // read pushTokenState.icon
                    pushTokenIcon = pushTokenState.getIcon();
                    // read pushTokenState.title
                    pushTokenTitle = pushTokenState.getTitle();
                    // read pushTokenState.description
                    pushTokenDescriptionValue = pushTokenState.getDescription();
                }
                if (systemSettingsState != null) {
                    // read systemSettingsState.tint
                    systemSettingsTint = systemSettingsState.getTint();
                    // read systemSettingsState.description
                    systemSettingsDescriptionValue = systemSettingsState.getDescription();
                    // read systemSettingsState.title
                    systemSettingsTitle = systemSettingsState.getTitle();
                    // read systemSettingsState.icon
                    systemSettingsIcon = systemSettingsState.getIcon();
                }
                if (channelsState != null) {
                    // read channelsState.tint
                    channelsTint = channelsState.getTint();
                    // read channelsState.description
                    channelsDescriptionValue = channelsState.getDescription();
                    // read channelsState.title
                    channelsTitle = channelsState.getTitle();
                    // read channelsState.icon
                    channelsIcon = channelsState.getIcon();
                }
                if (dndState != null) {
                    // read dndState.icon
                    dndIcon = dndState.getIcon();
                    // read dndState.description
                    dndDescriptionValue = dndState.getDescription();
                    // read dndState.title
                    dndTitle = dndState.getTitle();
                    // read dndState.tint
                    dndTint = dndState.getTint();
                }
                if (conversationsState != null) {
                    // read conversationsState.icon
                    conversationsIcon = conversationsState.getIcon();
                    // read conversationsState.description
                    conversationsDescriptionValue = conversationsState.getDescription();
                    // read conversationsState.tint
                    conversationsTint = conversationsState.getTint();
                    // read conversationsState.title
                    conversationsTitle = conversationsState.getTitle();
                }
                if (pushServiceState != null) {
                    // read pushServiceState.tint
                    pushServiceTint = pushServiceState.getTint();
                    // read pushServiceState.title
                    pushServiceTitle = pushServiceState.getTitle();
                    // read pushServiceState.icon
                    pushServiceIcon = pushServiceState.getIcon();
                    // read pushServiceState.description
                    pushServiceDescriptionValue = pushServiceState.getDescription();
                }
                if (groupConversationsState != null) {
                    // read groupConversationsState.tint
                    groupConversationsTint = groupConversationsState.getTint();
                    // read groupConversationsState.description
                    groupConversationsDescriptionValue = groupConversationsState.getDescription();
                    // read groupConversationsState.title
                    groupConversationsTitle = groupConversationsState.getTitle();
                    // read groupConversationsState.icon
                    groupConversationsIcon = groupConversationsState.getIcon();
                }

                // safeUnbox turns a null description into 0, so a row with no description gets
                // setDescription(0) instead of an unboxing exception.
                appSettingsDescription = safeUnbox(appSettingsDescriptionValue);
                pushTokenDescription = safeUnbox(pushTokenDescriptionValue);
                systemSettingsDescription = safeUnbox(systemSettingsDescriptionValue);
                channelsDescription = safeUnbox(channelsDescriptionValue);
                dndDescription = safeUnbox(dndDescriptionValue);
                conversationsDescription = safeUnbox(conversationsDescriptionValue);
                pushServiceDescription = safeUnbox(pushServiceDescriptionValue);
                groupConversationsDescription = safeUnbox(groupConversationsDescriptionValue);
        }
        // Uses the same test as the read phase, so all eight rows are written together, four
        // values each, whenever any row data might have changed.
        if ((dirtyFlags & 0x7L) != 0) {

            this.rowAppSettings.setDescription(appSettingsDescription);
            this.rowAppSettings.setTitle(appSettingsTitle);
            this.rowAppSettings.setTrailingIcon(appSettingsIcon);
            this.rowAppSettings.setTrailingIconTintAttr(appSettingsTint);
            this.rowChannels.setDescription(channelsDescription);
            this.rowChannels.setTitle(channelsTitle);
            this.rowChannels.setTrailingIcon(channelsIcon);
            this.rowChannels.setTrailingIconTintAttr(channelsTint);
            this.rowConversations.setDescription(conversationsDescription);
            this.rowConversations.setTitle(conversationsTitle);
            this.rowConversations.setTrailingIcon(conversationsIcon);
            this.rowConversations.setTrailingIconTintAttr(conversationsTint);
            this.rowDnd.setDescription(dndDescription);
            this.rowDnd.setTitle(dndTitle);
            this.rowDnd.setTrailingIcon(dndIcon);
            this.rowDnd.setTrailingIconTintAttr(dndTint);
            this.rowGroupConversations.setDescription(groupConversationsDescription);
            this.rowGroupConversations.setTitle(groupConversationsTitle);
            this.rowGroupConversations.setTrailingIcon(groupConversationsIcon);
            this.rowGroupConversations.setTrailingIconTintAttr(groupConversationsTint);
            this.rowPushService.setDescription(pushServiceDescription);
            this.rowPushService.setTitle(pushServiceTitle);
            this.rowPushService.setTrailingIcon(pushServiceIcon);
            this.rowPushService.setTrailingIconTintAttr(pushServiceTint);
            this.rowPushToken.setDescription(pushTokenDescription);
            this.rowPushToken.setTitle(pushTokenTitle);
            this.rowPushToken.setTrailingIcon(pushTokenIcon);
            this.rowPushToken.setTrailingIconTintAttr(pushTokenTint);
            this.rowSystemSettings.setDescription(systemSettingsDescription);
            this.rowSystemSettings.setTitle(systemSettingsTitle);
            this.rowSystemSettings.setTrailingIcon(systemSettingsIcon);
            this.rowSystemSettings.setTrailingIconTintAttr(systemSettingsTint);
        }
        // Only a full invalidation attaches listeners; they are final and never change, so flow
        // emissions and view model swaps have nothing to update here.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rowAppSettings.setOnClickListener(this.appSettingsClickListener);
            this.rowChannels.setOnClickListener(this.channelsClickListener);
            this.rowConversations.setOnClickListener(this.conversationsClickListener);
            this.rowDnd.setOnClickListener(this.dndClickListener);
            this.rowGroupConversations.setOnClickListener(this.groupConversationsClickListener);
            this.rowPushService.setOnClickListener(this.pushServiceClickListener);
            this.rowPushToken.setOnClickListener(this.pushTokenClickListener);
            this.rowSystemSettings.setOnClickListener(this.systemSettingsClickListener);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Receives clicks from all eight row listeners. sourceId is the id fixed at construction,
        // so the row is identified without inspecting the clicked view.
        NotificationTroubleshootViewModel viewModel = this.viewModel;
        TroubleshootRowType ruleType = null;
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // When no view model is set, the click is dropped silently.
        if (viewModelJavaLangObjectNull) {



            // Ids follow the constructor. For example, the channels listener was built with 6, so
            // a tap on that row reaches onRowClicked(CHANNELS).
            switch(sourceId) {
                case (1): {
                    ruleType = TroubleshootRowType.APP_SETTINGS;
                    break;
                }
                case (2): {
                    ruleType = TroubleshootRowType.PUSH_TOKEN;
                    break;
                }
                case (3): {
                    ruleType = TroubleshootRowType.PUSH_SERVICE;
                    break;
                }
                case (4): {
                    ruleType = TroubleshootRowType.DND;
                    break;
                }
                case (5): {
                    ruleType = TroubleshootRowType.SYSTEM_SETTINGS;
                    break;
                }
                case (6): {
                    ruleType = TroubleshootRowType.CHANNELS;
                    break;
                }
                case (7): {
                    ruleType = TroubleshootRowType.CONVERSATIONS;
                    break;
                }
                case (8): {
                    ruleType = TroubleshootRowType.GROUP_CONVERSATIONS;
                    break;
                }
                default: {
                    // An unknown id returns before onRowClicked, so the view model never receives
                    // a null type.
                    return;
                }
            }

            viewModel.onRowClicked(ruleType);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the uiState StateFlow, is the only observed field; changes reported for any
        // other slot are ignored.
        switch (localFieldId) {
            case 0: {
                return onUiStateChanged((StateFlow<UIState>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onUiStateChanged(StateFlow<UIState> UiState, int fieldId) {
        // Only fieldId 0 marks the flow as changed. Setting bit 0x1 and returning true lets the
        // base class schedule a rebind that re-reads uiState.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
