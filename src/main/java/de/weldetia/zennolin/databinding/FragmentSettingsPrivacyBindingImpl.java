/*
 * Keeps four switches in step with a PrivacySettingsFragment.UIModel in both directions.
 * executeBindings sets each switch's checked state from the model, and fixed listeners pass each
 * user toggle back to a model setter. Model changes arrive through onFieldChange, setUiModel and
 * invalidateAll, all of which only set bits in mDirtyFlags and request a rebind. The later
 * executeBindings pass takes and clears those bits and updates only the views whose masks match.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment;

/**
 * Binding of fragment_settings_privacy: the online and read status, the suppress calls and the
 * location sharing switches (checked from uiModel, each change handed to its setter), the calls'
 * header and switch shown where a company has the VoIP module, and the blocked users row
 * (uiModel.clickListener).
 */
public class FragmentSettingsPrivacyBindingImpl extends FragmentSettingsPrivacyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Reads mUiModel when the switch changes. A toggle while no model is set is dropped, and a
     * newly set model is used without re-attaching the listener.
     */
    private final android.widget.CompoundButton.OnCheckedChangeListener onlineStatusListener = (button, checked) -> {
        PrivacySettingsFragment.UIModel uiModel = mUiModel;
        if (uiModel != null) uiModel.setFirstPrivacyOption(checked);
    };

    private final android.widget.CompoundButton.OnCheckedChangeListener readStatusListener = (button, checked) -> {
        PrivacySettingsFragment.UIModel uiModel = mUiModel;
        if (uiModel != null) uiModel.setSecondPrivacyOption(checked);
    };

    private final android.widget.CompoundButton.OnCheckedChangeListener suppressCallsListener = (button, checked) -> {
        PrivacySettingsFragment.UIModel uiModel = mUiModel;
        if (uiModel != null) uiModel.setThirdPrivacyOption(checked);
    };

    private final android.widget.CompoundButton.OnCheckedChangeListener locationSharingListener = (button, checked) -> {
        PrivacySettingsFragment.UIModel uiModel = mUiModel;
        if (uiModel != null) uiModel.setLocationSharing(checked);
    };

    // Dirty bits: 0x1 showOnlineStatus, 0x2 showReadStatus, 0x4 uiModel, 0x8 full rebind, 0x10 suppressCalls, 0x20 sendLocation.
    private long mDirtyFlags = -1L;

    public FragmentSettingsPrivacyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the top view in slot 0 plus the six view fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Slots follow the layout's tags: 1 online status, 2 read status, 3 blocked users, 4 suppress
     * calls, 5 location sharing, 6 calls header.
     */
    private FragmentSettingsPrivacyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (MaterialTextView) bindings[3]
                , (SwitchMaterial) bindings[1]
                , (SwitchMaterial) bindings[2]
                , (SwitchMaterial) bindings[4]
                , (SwitchMaterial) bindings[5]
                , (MaterialTextView) bindings[6]
                );
        ((View) bindings[0]).setTag(null);
        this.rowBlockedUsers.setTag(null);
        this.switchOnlineStatus.setTag(null);
        this.switchReadStatus.setTag(null);
        this.switchSuppressCalls.setTag(null);
        this.switchLocationSharing.setTag(null);
        this.textCallsHeader.setTag(null);
        setRootTag(root);
        // Sets only bit 0x8. Every mask in executeBindings (0xd, 0xe, 0x1c, 0x2c, 0xc, 0x8)
        // contains that bit, so the first pass binds every view and attaches the listeners.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 890 is also the id setUiModel passes to notifyPropertyChanged. A generic setVariable
        // call with it reaches setUiModel; any other id returns false.
        if (890 == variableId) {
            setUiModel((PrivacySettingsFragment.UIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setUiModel(@Nullable PrivacySettingsFragment.UIModel UiModel) {
        // Observing the model as field 0 routes its property changes to onFieldChange. Passing a
        // new model replaces the observation of the old one.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized (this) {
            // Bit 0x4 is in every mask except the listener one. A new model therefore refreshes
            // all four switches, the blocked users listener and both visibilities.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(890);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0, the model, is the only observed object.
        if (localFieldId != 0) return false;
        // 785 showOnlineStatus, 786 showReadStatus, 851 suppressCalls, 761 sendLocation
        synchronized (this) {
            // The four named ids each set their own bit. Any other id sets 0x33, all four property
            // bits together, and still returns true, so a rebind follows.
            if (fieldId == 785) mDirtyFlags |= 0x1L;
            else if (fieldId == 786) mDirtyFlags |= 0x2L;
            else if (fieldId == 851) mDirtyFlags |= 0x10L;
            else if (fieldId == 761) mDirtyFlags |= 0x20L;
            else mDirtyFlags |= 0x33L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock lets a change made during this pass
            // schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PrivacySettingsFragment.UIModel uiModel = mUiModel;
        // 0xd covers showOnlineStatus (0x1), uiModel (0x4) and the full rebind (0x8). For example,
        // flags of 0x10 after a suppressCalls change match only 0x1c among the six masks.
        if ((dirtyFlags & 0xdL) != 0 && uiModel != null) {
            // The adapter calls setChecked only when the state differs. An equal model value
            // therefore fires no listener, and a differing one fires the listener, which passes
            // the same value back to the setter.
            CompoundButtonBindingAdapter.setChecked(this.switchOnlineStatus, uiModel.isFirstPrivacyOptionEnabled());
        }
        if ((dirtyFlags & 0xeL) != 0 && uiModel != null) {
            CompoundButtonBindingAdapter.setChecked(this.switchReadStatus, uiModel.isSecondPrivacyOptionEnabled());
        }
        if ((dirtyFlags & 0x1cL) != 0 && uiModel != null) {
            CompoundButtonBindingAdapter.setChecked(this.switchSuppressCalls, uiModel.isThirdPrivacyOptionDisabled());
        }
        if ((dirtyFlags & 0x2cL) != 0 && uiModel != null) {
            CompoundButtonBindingAdapter.setChecked(this.switchLocationSharing, uiModel.isLocationSharingEnabled());
        }
        // Runs on a new model or a full rebind. A null model removes the blocked users click
        // listener but leaves both visibilities as they were.
        if ((dirtyFlags & 0xcL) != 0) {
            this.rowBlockedUsers.setOnClickListener(uiModel == null ? null : uiModel.getClickListener());
            if (uiModel != null) {
                // The getters return View visibility constants that are applied unchanged.
                this.textCallsHeader.setVisibility(uiModel.getVoipCompanyVisibility());
                this.switchSuppressCalls.setVisibility(uiModel.getVoipCallButtonVisibility());
            }
        }
        // Listeners are attached only on the full rebind, because they read the model themselves.
        // The null argument means no attribute change listener is set.
        if ((dirtyFlags & 0x8L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.switchOnlineStatus, onlineStatusListener, null);
            CompoundButtonBindingAdapter.setListeners(this.switchReadStatus, readStatusListener, null);
            CompoundButtonBindingAdapter.setListeners(this.switchSuppressCalls, suppressCallsListener, null);
            CompoundButtonBindingAdapter.setListeners(this.switchLocationSharing, locationSharingListener, null);
        }
    }
}
