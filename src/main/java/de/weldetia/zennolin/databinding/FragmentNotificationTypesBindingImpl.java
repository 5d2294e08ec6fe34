/*
 * Drives the notification types screen, whose ten SCRowSwitch rows are filled from three sources.
 * From the view model each row gets its checked state and style description, and the calendar
 * events and polls rows also get their visibility. From the action handler each row gets its click
 * listener. Each row also gets a fixed title and an inverse listener that writes switch changes
 * back through the matching view model setter. Each setter marks its own dirty bit and requests a
 * rebind, and executeBindings then applies only the groups whose bits are set. The view model is
 * also observed as local field 0, so a whole-model change sets bit 0x1 and re-reads all row state.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

/**
 * Binding of fragment_notification_types: each type's row shows whether it is on (two-way, into
 * the view model's setter) and its style, and opens its customization on a click.
 */
public class FragmentNotificationTypesBindingImpl extends FragmentNotificationTypesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 13 to 24 are views reached only by id, slots 1 to 12 are found through their
        // binding tags, and slot 0 is the root: 25 slots in all.
        sViewsWithIds.put(R.id.container, 13);
        sViewsWithIds.put(R.id.container_messages, 14);
        sViewsWithIds.put(R.id.container_notifications, 15);
        sViewsWithIds.put(R.id.divider_channel_invitations, 16);
        sViewsWithIds.put(R.id.divider_channels, 17);
        sViewsWithIds.put(R.id.divider_conversations, 18);
        sViewsWithIds.put(R.id.divider_membership_expiry, 19);
        sViewsWithIds.put(R.id.divider_membership_requests, 20);
        sViewsWithIds.put(R.id.divider_new_devices, 21);
        sViewsWithIds.put(R.id.spacer_days, 22);
        sViewsWithIds.put(R.id.tv_title_messages, 23);
        sViewsWithIds.put(R.id.tv_title_notifications, 24);
    }

    /**
     * Each inverse listener reads the viewModel field when it fires, so it follows a later
     * setViewModel without being registered again. It does nothing while no view model is set.
     */
    private final InverseBindingListener calendarEventsListener = () -> { if (viewModel != null) viewModel.setCalendarEventsEnabled(rowCalendarEvents.isChecked()); };
    private final InverseBindingListener channelInvitationsListener = () -> { if (viewModel != null) viewModel.setChannelInvitationsEnabled(rowChannelInvitations.isChecked()); };
    private final InverseBindingListener channelsListener = () -> { if (viewModel != null) viewModel.setChannelsEnabled(rowChannels.isChecked()); };
    private final InverseBindingListener conversationsListener = () -> { if (viewModel != null) viewModel.setConversationsEnabled(rowConversations.isChecked()); };
    private final InverseBindingListener groupConversationsListener = () -> { if (viewModel != null) viewModel.setGroupConversationsEnabled(rowGroupConversations.isChecked()); };
    private final InverseBindingListener membershipExpiryListener = () -> { if (viewModel != null) viewModel.setMembershipExpiryEnabled(rowMembershipExpiry.isChecked()); };
    private final InverseBindingListener membershipRequestsListener = () -> { if (viewModel != null) viewModel.setMembershipRequestsEnabled(rowMembershipRequests.isChecked()); };
    private final InverseBindingListener newDevicesListener = () -> { if (viewModel != null) viewModel.setNewDevicesEnabled(rowNewDevices.isChecked()); };
    private final InverseBindingListener otherListener = () -> { if (viewModel != null) viewModel.setOtherEnabled(rowOther.isChecked()); };
    private final InverseBindingListener pollsListener = () -> { if (viewModel != null) viewModel.setPollsEnabled(rowPolls.isChecked()); };

    // Dirty bits: 0x1 the view model changed as a whole, 0x2 actionHandler, 0x4 viewModel, 0x8 full rebind.
    private long mDirtyFlags = -1L;

    public FragmentNotificationTypesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private FragmentNotificationTypesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the slot in which the view model is observed.
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[13]
                , (View) bindings[14]
                , (View) bindings[15]
                , (MaterialDivider) bindings[12]
                , (MaterialDivider) bindings[16]
                , (MaterialDivider) bindings[17]
                , (MaterialDivider) bindings[18]
                , (MaterialDivider) bindings[19]
                , (MaterialDivider) bindings[20]
                , (MaterialDivider) bindings[21]
                , (MaterialDivider) bindings[11]
                , (SCRowSwitch) bindings[6]
                , (SCRowSwitch) bindings[4]
                , (SCRowSwitch) bindings[3]
                , (SCRowSwitch) bindings[1]
                , (SCRowSwitch) bindings[2]
                , (SCRowSwitch) bindings[9]
                , (SCRowSwitch) bindings[8]
                , (SCRowSwitch) bindings[5]
                , (SCRowSwitch) bindings[10]
                , (SCRowSwitch) bindings[7]
                , (Space) bindings[22]
                , (MaterialTextView) bindings[23]
                , (MaterialTextView) bindings[24]
                );
        ((View) bindings[0]).setTag(null);
        // Clears the binding tags of the twelve views that mapBindings located by tag, as was just
        // done for the root.
        for (int i = 1; i <= 12; i++) ((View) bindings[i]).setTag(null);
        setRootTag(root);
        // Sets only the full-rebind bit. executeBindings treats that bit as part of every group,
        // so the first pass sets titles, listeners and model state together.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including right after construction.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // These ids are the same ones the two setters pass to notifyPropertyChanged. Any other id
        // returns false, which tells the caller the variable is not part of this layout.
        if (15 == variableId) {
            setActionHandler((NotificationTypesFragment.ActionHandler) variable);
        } else if (922 == variableId) {
            setViewModel((NotificationTypesFragment.ViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable NotificationTypesFragment.ActionHandler ActionHandler) {
        // The action handler is not observed, so replacing it is the only way new listeners reach
        // the rows.
        this.actionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable NotificationTypesFragment.ViewModel ViewModel) {
        // Moves the observation in slot 0 to the new view model, so changes to the old one no
        // longer reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(922);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change of the whole model (id 0) re-reads it: a switch's own change is already
        // shown by the switch.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true tells the library that the change matters and a rebind should follow.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared under the lock. A setter that runs during execution
            // therefore marks a fresh bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        // The fields are copied to locals once, so each block below works on one handler and one
        // model throughout the pass.
        NotificationTypesFragment.ActionHandler handler = actionHandler;
        NotificationTypesFragment.ViewModel model = viewModel;

        // 0xa is 0x2 plus 0x8, so click listeners are refreshed when the handler changes or on a
        // full rebind. With no handler, each row's listener is set to null.
        if ((dirtyFlags & 0xaL) != 0) {
            rowCalendarEvents.setOnClickListener(handler == null ? null : handler.getCalendarEventsListener());
            rowChannelInvitations.setOnClickListener(handler == null ? null : handler.getChannelInvitationListener());
            rowChannels.setOnClickListener(handler == null ? null : handler.getChannelListener());
            rowConversations.setOnClickListener(handler == null ? null : handler.getConversationListener());
            rowGroupConversations.setOnClickListener(handler == null ? null : handler.getGroupConversationListener());
            rowMembershipExpiry.setOnClickListener(handler == null ? null : handler.getMembershipExpiryListener());
            rowMembershipRequests.setOnClickListener(handler == null ? null : handler.getMembershipRequestListener());
            rowNewDevices.setOnClickListener(handler == null ? null : handler.getNewDeviceListener());
            rowOther.setOnClickListener(handler == null ? null : handler.getOtherListener());
            rowPolls.setOnClickListener(handler == null ? null : handler.getPollsListener());
        }
        // 0xd is 0x1, 0x4 and 0x8 together, so row state is re-read on a whole-model change, a new
        // view model or a full rebind. With a null view model the block is skipped and the rows
        // keep what they last showed. For example, after setViewModel the flags hold 0x4; 0x4 &
        // 0xd is nonzero, so all ten rows are updated.
        if ((dirtyFlags & 0xdL) != 0 && model != null) {
            rowCalendarEvents.setChecked(model.getCalendarEventsEnabled());
            rowChannelInvitations.setChecked(model.getChannelInvitationEnabled());
            rowChannels.setChecked(model.getChannelEnabled());
            rowConversations.setChecked(model.getConversationEnabled());
            rowGroupConversations.setChecked(model.getGroupConversationEnabled());
            rowMembershipExpiry.setChecked(model.getMembershipExpiryEnabled());
            rowMembershipRequests.setChecked(model.getMembershipRequestEnabled());
            rowNewDevices.setChecked(model.getNewDeviceEnabled());
            rowOther.setChecked(model.getOtherEnabled());
            rowPolls.setChecked(model.getPollsEnabled());
            rowCalendarEvents.setDescription(model.getCalendarEventsStyleRes());
            rowChannelInvitations.setDescription(model.getChannelInvitationStyleRes());
            rowChannels.setDescription(model.getChannelStyleRes());
            rowConversations.setDescription(model.getConversationStyleRes());
            rowGroupConversations.setDescription(model.getGroupConversationStyleRes());
            rowMembershipExpiry.setDescription(model.getMembershipExpiryStyleRes());
            rowMembershipRequests.setDescription(model.getMembershipRequestStyleRes());
            rowNewDevices.setDescription(model.getNewDeviceStyleRes());
            rowOther.setDescription(model.getOtherStyleRes());
            rowPolls.setDescription(model.getPollsStyleRes());
            // Only calendar events and polls can be hidden, and each one is hidden or shown
            // together with its divider.
            rowCalendarEvents.setVisibility(model.getCalendarVisibility());
            dividerCalendarEvents.setVisibility(model.getCalendarVisibility());
            rowPolls.setVisibility(model.getPollsVisibility());
            dividerPolls.setVisibility(model.getPollsVisibility());
        }
        // Titles are fixed string resources and the inverse listeners are final fields, so both
        // are set only when bit 0x8 is present, as it is after the constructor's invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            rowCalendarEvents.setTitle(R.string.notification_type_calendar_events);
            rowChannelInvitations.setTitle(R.string.notification_type_channel_invitations);
            rowChannels.setTitle(R.string.notification_type_channels);
            rowConversations.setTitle(R.string.notification_type_conversations);
            rowGroupConversations.setTitle(R.string.notification_type_group_conversations);
            rowMembershipExpiry.setTitle(R.string.notification_type_membership_expiries);
            rowMembershipRequests.setTitle(R.string.notification_type_membership_requests);
            rowNewDevices.setTitle(R.string.notification_type_new_devices);
            rowOther.setTitle(R.string.notification_type_other);
            rowPolls.setTitle(R.string.notification_type_polls);
            // From here on, a change to a switch is written back through the listener fields
            // declared at the top of the class.
            rowCalendarEvents.setCheckInverseBindingListener(calendarEventsListener);
            rowChannelInvitations.setCheckInverseBindingListener(channelInvitationsListener);
            rowChannels.setCheckInverseBindingListener(channelsListener);
            rowConversations.setCheckInverseBindingListener(conversationsListener);
            rowGroupConversations.setCheckInverseBindingListener(groupConversationsListener);
            rowMembershipExpiry.setCheckInverseBindingListener(membershipExpiryListener);
            rowMembershipRequests.setCheckInverseBindingListener(membershipRequestsListener);
            rowNewDevices.setCheckInverseBindingListener(newDevicesListener);
            rowOther.setCheckInverseBindingListener(otherListener);
            rowPolls.setCheckInverseBindingListener(pollsListener);
        }
    }
}
