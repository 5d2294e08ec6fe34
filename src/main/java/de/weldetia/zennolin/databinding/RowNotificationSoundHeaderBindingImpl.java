/*
 * Keeps the notification header's two switch rows in step with a NotificationSoundHeaderModel both
 * ways: model notifications set dirty bits, executeBindings pushes each switch's checked state and
 * description into the views, and two inverse listeners write user toggles back into the model.
 * Each pushed value has its own bit: 0x2 for the notification switch's checked state, 0x4 for its
 * description, 0x8 for the vibration switch's checked state and 0x10 for its description, while
 * 0x1 (new model or field 0) and 0x20 (full rebind) refresh all four. The container top, divider
 * and title are only located, never bound.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.shared.view_model.settings.notifications.NotificationSoundHeaderModel;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

public class RowNotificationSoundHeaderBindingImpl extends RowNotificationSoundHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no binding expressions; mapBindings places them at slots 3 to 5 so the
     * constructor can pass them to the base class.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container_top, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_notification_enabled, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_title_sounds, 5);
    }
    /**
     * Copies the notification switch's checked state into the model after a view-side change; it
     * is ignored while no model is set.
     */
    private InverseBindingListener enabledListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = rowNotificationEnabled.isChecked();
            NotificationSoundHeaderModel item = mModel;
            if (item != null) {
                item.setNotificationEnabled(checked);
            }
        }
    };
    /**
     * Same as enabledListener but for the vibration switch, writing through setVibrationEnabled.
     */
    private InverseBindingListener vibrationListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = rowNotificationVibration.isChecked();
            NotificationSoundHeaderModel item = mModel;
            if (item != null) {
                item.setVibrationEnabled(checked);
            }
        }
    };
    /**
     * Every bit set until the constructor's invalidateAll replaces it with 0x20.
     */
    private long dirtyFlags = -1L;

    public RowNotificationSoundHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the container, 1 and 2 are the notification and vibration switches, and
        // 3 to 5 are the id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RowNotificationSoundHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (View) bindings[3]
            , (MaterialDivider) bindings[4]
            , (SCRowSwitch) bindings[1]
            , (SCRowSwitch) bindings[2]
            , (MaterialTextView) bindings[5]
        );
        // Clears the binding tags that mapBindings used to find the container and the two
        // switches.
        this.container.setTag(null);
        this.rowNotificationEnabled.setTag(null);
        this.rowNotificationVibration.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x20 is in every mask used by executeBindings and also
            // installs the listeners, so no other bit is needed.
            dirtyFlags = 0x20L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 536 is the only variable id accepted; any other id returns false.
        if (536 == variableId) {
            setModel((NotificationSoundHeaderModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable NotificationSoundHeaderModel model) {
        // Registering in slot 0 before storing makes the new model's property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelFieldChanged((NotificationSoundHeaderModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each model field to the dirty bits of the views it feeds: field 571 sets 0x6
     * (notification checked state and description), 572 sets 0x4 (description only), 918 sets 0x18
     * (vibration checked state and description), 919 sets 0x10 (vibration description only), and
     * field 0 sets 0x1, which refreshes everything. Unknown fields return false.
     */
    private boolean onModelFieldChanged(NotificationSoundHeaderModel Model, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
            return true;
        }
        else if (fieldId == 571) {
                synchronized(this) {
                    dirtyFlags |= 0x6L;
                }
            return true;
        }
        else if (fieldId == 572) {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
            return true;
        }
        else if (fieldId == 918) {
                synchronized(this) {
                    dirtyFlags |= 0x18L;
                }
            return true;
        }
        else if (fieldId == 919) {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }

        boolean modelVibration = false;
        NotificationSoundHeaderModel model = mModel;
        int modelVibrationDescription = 0;
        int modelDescription = 0;
        boolean modelIsEnabled = false;


        // 0x3f covers all six bits, so any pending change enters here; each inner mask then reads
        // only the values its views need.
        if ((dirtyFlagsLocal & 0x3fL) != 0) {

                // Example: after field 571 the bits are 0x6; 0x6 & 0x23 is 0x2 so the enabled
                // state is read, 0x6 & 0x25 is 0x4 so the description is read, while 0x6 & 0x29
                // and 0x6 & 0x31 are both zero, leaving the vibration row untouched.
                if ((dirtyFlagsLocal & 0x23L) != 0) {
                        if (model != null) {
                            // read model.isNotificationEnabled()
                            modelIsEnabled = model.isNotificationEnabled();
                        }
                }

                if ((dirtyFlagsLocal & 0x31L) != 0) {

                        if (model != null) {
                            // read model.vibrationDescription
                            modelVibrationDescription = model.getVibrationDescription();
                        }
                }

                if ((dirtyFlagsLocal & 0x29L) != 0) {

                        if (model != null) {
                            // read model.isVibrationEnabled()
                            modelVibration = model.isVibrationEnabled();
                        }
                }

                if ((dirtyFlagsLocal & 0x25L) != 0) {

                        if (model != null) {
                            // read model.notificationDescription
                            modelDescription = model.getNotificationDescription();
                        }
                }
        }
        // With no model the locals keep their defaults, so both switches are set unchecked and
        // each description is set to 0.
        if ((dirtyFlagsLocal & 0x23L) != 0) {

            this.rowNotificationEnabled.setChecked(modelIsEnabled);
        }
        // Listeners are handed to the switches only on a full rebind, not when the model is
        // replaced.
        if ((dirtyFlagsLocal & 0x20L) != 0) {

            this.rowNotificationEnabled.setCheckInverseBindingListener(enabledListener);
            this.rowNotificationVibration.setCheckInverseBindingListener(vibrationListener);
        }
        if ((dirtyFlagsLocal & 0x25L) != 0) {

            this.rowNotificationEnabled.setDescription(modelDescription);
        }
        if ((dirtyFlagsLocal & 0x29L) != 0) {

            this.rowNotificationVibration.setChecked(modelVibration);
        }
        if ((dirtyFlagsLocal & 0x31L) != 0) {

            this.rowNotificationVibration.setDescription(modelVibrationDescription);
        }
    }
}
