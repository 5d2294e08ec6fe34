/*
 * Feeds a NotificationSettingsGeneralUIModel into the notification settings screen's switch rows,
 * icon rows and dividers, and writes switch changes back into it. Model swaps and property
 * notifications set bits in dirtyFlags. executeBindings clears them, reads the needed values from
 * the model in one pass and runs only the view updates whose masks match. Five
 * InverseBindingListener fields return switch toggles to the model, and a cached
 * OnClickListenerImpl forwards clicks on the customize row. Listeners are attached only on a full
 * rebind, and each reads mGeneralUiModel when it fires.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

/**
 * Binds NotificationSettingsGeneralUIModel to the notification switch and icon rows. Clicks on the
 * troubleshoot row come back through _internalCallbackOnClick.
 */
public class FragmentPreferencesNotificationsBindingImpl extends FragmentPreferencesNotificationsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 11 to 18 are found by resource id; slots 0 to 10 come from tagged views, with slot
        // 0 being the root ScrollView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 11);
        sViewsWithIds.put(R.id.tv_title_general, 12);
        sViewsWithIds.put(R.id.container_general, 13);
        sViewsWithIds.put(R.id.divider_dnd, 14);
        sViewsWithIds.put(R.id.divider_notifications, 15);
        sViewsWithIds.put(R.id.divider_notifications_censor, 16);
        sViewsWithIds.put(R.id.divider_notifications_in_app, 17);
        sViewsWithIds.put(R.id.divider_notifications_advanced_settings, 18);
    }

    @NonNull
    private final ScrollView rootScrollView;
    /**
     * Click handler for the troubleshoot row, built with this binding as its listener and source
     * id 1.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Created on the first bind that has a model, then reused; each later rebind only points it at
     * the current model.
     */
    private OnClickListenerImpl customizeClickListener;
    /**
     * Writes the censor switch's state back through setCensorChecked, and drops it when no model
     * is set.
     */
    private InverseBindingListener censorListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = rowNotificationsCensor.isChecked();
            NotificationPreferencesFragment.NotificationSettingsGeneralUIModel fragment = mGeneralUiModel;
            if (fragment != null) {
                fragment.setCensorChecked(newValue);
            }
        }
    };
    /**
     * The remaining inverse listeners follow censorListener, each pairing one switch with its own
     * model setter: google push, in-app, notifications and socket push.
     */
    private InverseBindingListener googlePushListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = rowNotificationsGooglePush.isChecked();
            NotificationPreferencesFragment.NotificationSettingsGeneralUIModel fragment = mGeneralUiModel;
            if (fragment != null) {
                fragment.setGooglePushChecked(newValue);
            }
        }
    };
    private InverseBindingListener inAppListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = rowNotificationsInApp.isChecked();
            NotificationPreferencesFragment.NotificationSettingsGeneralUIModel fragment = mGeneralUiModel;
            if (fragment != null) {
                fragment.setInAppChecked(newValue);
            }
        }
    };
    private InverseBindingListener notificationsListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = rowNotifications.isChecked();
            NotificationPreferencesFragment.NotificationSettingsGeneralUIModel fragment = mGeneralUiModel;
            if (fragment != null) {
                fragment.setNotificationsChecked(newValue);
            }
        }
    };
    private InverseBindingListener socketPushListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = rowNotificationsSocketPush.isChecked();
            NotificationPreferencesFragment.NotificationSettingsGeneralUIModel fragment = mGeneralUiModel;
            if (fragment != null) {
                fragment.setSocketPushChecked(newValue);
            }
        }
    };
    // Bit flags of pending changes; 0x20 requests a full rebind.
    private long dirtyFlags = -1L;

    public FragmentPreferencesNotificationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 19-slot array, slots 0 to 18, all of which the private constructor
        // unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private FragmentPreferencesNotificationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[11]
                , (View) bindings[13]
                , (MaterialDivider) bindings[14]
                , (MaterialDivider) bindings[15]
                , (MaterialDivider) bindings[18]
                , (MaterialDivider) bindings[16]
                , (MaterialDivider) bindings[6]
                , (MaterialDivider) bindings[17]
                , (MaterialDivider) bindings[8]
                , (SCRowIcon) bindings[1]
                , (SCRowSwitch) bindings[2]
                , (SCRowSwitch) bindings[3]
                , (SCRowIcon) bindings[9]
                , (SCRowSwitch) bindings[5]
                , (SCRowSwitch) bindings[4]
                , (SCRowSwitch) bindings[7]
                , (SCRowIcon) bindings[10]
                , (MaterialTextView) bindings[12]
        );
        // Clears tags only on views located by tag; the id-mapped views in slots 11 to 18 are left
        // alone.
        this.dividerNotificationsGooglePush.setTag(null);
        this.dividerNotificationsSocketPush.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.rowDnd.setTag(null);
        this.rowNotifications.setTag(null);
        this.rowNotificationsCensor.setTag(null);
        this.rowNotificationsCustomize.setTag(null);
        this.rowNotificationsGooglePush.setTag(null);
        this.rowNotificationsInApp.setTag(null);
        this.rowNotificationsSocketPush.setTag(null);
        this.rowNotificationsTroubleshoot.setTag(null);
        setRootTag(root);
        // Built before invalidateAll, so this final field is already set when a full rebind
        // attaches it to the troubleshoot row.
        mCallback2 = new OnClickListener(this, 1);
        // Replaces the starting -1 with 0x20, which every update mask contains, so the first pass
        // sets all views and attaches all listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public void setGeneralUiModel(@Nullable NotificationPreferencesFragment.NotificationSettingsGeneralUIModel GeneralUiModel) {
        // Moves observation in slot 0 to the new model and sets bit 0x1, which every update mask
        // contains, so the next pass rereads all values. 767 is also the id that setVariable
        // accepts.
        updateRegistration(0, GeneralUiModel);
        this.mGeneralUiModel = GeneralUiModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(767);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFieldChange((NotificationPreferencesFragment.NotificationSettingsGeneralUIModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 marks the whole model (0x1). 910 sets 0x2 for google push visibility, 358 sets
     * 0x4 for its description, 911 sets 0x8 for socket push visibility and 802 sets 0x10 for its
     * description. Checked states, click listeners and the censor row's enabled state have no bit
     * of their own and refresh only on 0x1 or 0x20.
     */
    private boolean onFieldChange(NotificationPreferencesFragment.NotificationSettingsGeneralUIModel GeneralUiModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 910) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 358) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 911) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 802) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the bits under the lock, so notifications that arrive mid-pass
        // remain pending for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field/variable declarations
        View.OnClickListener rowDndClickListener = null;
        OnClickListenerImpl rowNotificationsCustomizeClickListener = null;
        boolean isRowNotificationsCensorChecked = false;
        int visibilityGooglePush = 0;
        boolean enableCensorRow = false;
        int visibilitySocketPush = 0;
        boolean isRowNotificationsChecked = false;
        boolean isRowNotificationsInAppChecked = false;
        int descriptionGooglePush = 0;
        boolean isRowNotificationsGooglePushChecked = false;
        boolean isRowNotificationsSocketPushChecked = false;
        int descriptionSocketPush = 0;

        NotificationPreferencesFragment.NotificationSettingsGeneralUIModel generalUiModel = mGeneralUiModel;


        if ((dirtyFlags & 0x3fL) != 0) {

            // Each read is guarded by a null check, so a null model leaves the defaults. Example:
            // after a notification for field 802, only 0x10 is set, so only the 0x31 branch calls
            // getSocketPushDescription, and only setDescription on the socket push row runs below.
            if ((dirtyFlags & 0x21L) != 0 && generalUiModel != null) {
                isRowNotificationsInAppChecked = generalUiModel.isInAppChecked();
                OnClickListenerImpl customizeClickListener = this.customizeClickListener;
                if (customizeClickListener == null) {
                    customizeClickListener = new OnClickListenerImpl();
                    this.customizeClickListener = customizeClickListener;
                }
                // The model is non-null here, so setValue returns the shared listener, which now
                // points at this model.
                rowNotificationsCustomizeClickListener = customizeClickListener.setValue(generalUiModel);
                isRowNotificationsCensorChecked = generalUiModel.isCensorChecked();
                enableCensorRow = generalUiModel.isCensorEnabled();
                isRowNotificationsGooglePushChecked = generalUiModel.isGooglePushChecked();
                // The DND row's listener comes straight from the model rather than through a
                // wrapper like the customize row's.
                rowDndClickListener = generalUiModel.getDndClickListener();
                isRowNotificationsChecked = generalUiModel.isNotificationsChecked();
                isRowNotificationsSocketPushChecked = generalUiModel.isSocketPushChecked();
            }
            if ((dirtyFlags & 0x25L) != 0 && generalUiModel != null) {
                descriptionGooglePush = generalUiModel.getGooglePushDescription();
            }
            if ((dirtyFlags & 0x31L) != 0 && generalUiModel != null) {
                descriptionSocketPush = generalUiModel.getSocketPushDescription();
            }
            if ((dirtyFlags & 0x29L) != 0 && generalUiModel != null) {
                visibilitySocketPush = generalUiModel.getSocketPushVisibility();
            }
            if ((dirtyFlags & 0x23L) != 0 && generalUiModel != null) {
                visibilityGooglePush = generalUiModel.getGooglePushVisibility();
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.dividerNotificationsGooglePush.setVisibility(visibilityGooglePush);
            this.rowNotificationsGooglePush.setVisibility(visibilityGooglePush);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.dividerNotificationsSocketPush.setVisibility(visibilitySocketPush);
            this.rowNotificationsSocketPush.setVisibility(visibilitySocketPush);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.rowDnd.setOnClickListener(rowDndClickListener);
            this.rowNotifications.setChecked(isRowNotificationsChecked);
            this.rowNotificationsCensor.setChecked(isRowNotificationsCensorChecked);
            this.rowNotificationsCensor.setEnabled(enableCensorRow);
            this.rowNotificationsCustomize.setOnClickListener(rowNotificationsCustomizeClickListener);
            this.rowNotificationsGooglePush.setChecked(isRowNotificationsGooglePushChecked);
            this.rowNotificationsInApp.setChecked(isRowNotificationsInAppChecked);
            this.rowNotificationsSocketPush.setChecked(isRowNotificationsSocketPushChecked);
        }
        // Runs only on a full rebind, where it reattaches the same listener instances; none of
        // them needs replacing when the model changes, because each looks up mGeneralUiModel when
        // it fires.
        if ((dirtyFlags & 0x20L) != 0) {
            this.rowNotifications.setCheckInverseBindingListener(notificationsListener);
            this.rowNotificationsCensor.setCheckInverseBindingListener(censorListener);
            this.rowNotificationsGooglePush.setCheckInverseBindingListener(googlePushListener);
            this.rowNotificationsInApp.setCheckInverseBindingListener(inAppListener);
            this.rowNotificationsSocketPush.setCheckInverseBindingListener(socketPushListener);
            this.rowNotificationsTroubleshoot.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.rowNotificationsGooglePush.setDescription(descriptionGooglePush);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.rowNotificationsSocketPush.setDescription(descriptionSocketPush);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id is refused with false, so the caller can tell the variable was not bound
        // here.
        if (767 == variableId) {
            setGeneralUiModel((NotificationPreferencesFragment.NotificationSettingsGeneralUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {
        NotificationPreferencesFragment.NotificationSettingsGeneralUIModel generalUiModel = mGeneralUiModel;
        if (generalUiModel != null) {
            generalUiModel.onTroubleshootClick();
        }
    }

    /**
     * Reusable customize-row listener that calls onCustomizeClick on the model last given to
     * setValue, passing along the clicked view.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private NotificationPreferencesFragment.NotificationSettingsGeneralUIModel value;

        public OnClickListenerImpl setValue(NotificationPreferencesFragment.NotificationSettingsGeneralUIModel impl) {
            this.value = impl;

            // Returning null for a null model lets a caller leave the row without a listener
            // rather than attach one with no value to call.
            return (impl == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onCustomizeClick(arg0);
        }
    }
}
