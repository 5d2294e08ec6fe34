/*
 * Keeps a notification sound radio button in step with a SoundModel in both directions: setModel
 * and the model's property notifications set dirty bits, executeBindings copies the model's name
 * and selected state into the button, and checkedListener writes the user's check changes back
 * through setSelected. Dirty bits: 0x1 means the model was replaced or its field 0 changed, 0x2
 * means field 146 changed, and 0x4 means a full rebind. Every bit change is synchronized on this,
 * and executeBindings takes and clears all bits at once, so bits set after that snapshot stay
 * pending.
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
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.radiobutton.MaterialRadioButton;

import de.weldetia.zennolin.fragments.settings.notifications.NotificationSoundAdapter;

public class RowNotificationSoundBindingImpl extends RowNotificationSoundBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Runs when the button's checked state changes from the view side and stores it in the model;
     * with no model the change is dropped.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = button.isChecked();
            NotificationSoundAdapter.SoundModel item = mModel;
            if (item != null) {
                item.setSelected(checked);
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4.
     */
    private long dirtyFlags = -1L;

    public RowNotificationSoundBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root container lands at index 0 and the radio button at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RowNotificationSoundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the single observed slot 0 in which setModel registers
        // the model.
        super(bindingComponent, root, 1
            , (MaterialRadioButton) bindings[1]
            , (ConstraintLayout) bindings[0]
        );
        // Clears the binding tags that mapBindings used to locate these views.
        this.button.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, which drops any pending bits; 0x4 alone still refreshes
        // everything.
        synchronized (this) {
            // 0x4 is part of every mask in executeBindings, so this alone redraws the whole row and installs
            // the listener.
            dirtyFlags = 0x4L;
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
        // 536 is the only variable id accepted; any other id returns false and leaves the binding
        // unchanged.
        if (536 == variableId) {
            setModel((NotificationSoundAdapter.SoundModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable NotificationSoundAdapter.SoundModel model) {
        // Registers before assigning, so the binding listens to the new model in slot 0 and its
        // property changes arrive in onFieldChange with localFieldId 0.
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
                return onModelFieldChanged((NotificationSoundAdapter.SoundModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field 146 sets only 0x2, which executeBindings maps to the checked state; field 0 sets 0x1,
     * which refreshes both name and checked state. Any other field id returns false.
     */
    private boolean onModelFieldChanged(NotificationSoundAdapter.SoundModel Model, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
            return true;
        }
        else if (fieldId == 146) {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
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

        boolean modelIsSelected = false;
        String modelName = null;
        NotificationSoundAdapter.SoundModel model = mModel;


        // Example: after only field 146 changed the bits are 0x2; 0x2 & 0x7 is nonzero so
        // isSelected is read and applied, while 0x2 & 0x5 is zero so the name is neither read nor
        // set.
        if ((dirtyFlagsLocal & 0x7L) != 0) {

                if (model != null) {
                    // read model.selected
                    modelIsSelected = model.isSelected();
                }
            if ((dirtyFlagsLocal & 0x5L) != 0) {

                    if (model != null) {
                        // read model.name
                        modelName = model.getName();
                    }
            }
        }
        if ((dirtyFlagsLocal & 0x7L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.button, modelIsSelected);
        }
        if ((dirtyFlagsLocal & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.button, modelName);
        }
        // The listener is installed only on a full rebind, as the inverse listener with no plain
        // change listener.
        if ((dirtyFlagsLocal & 0x4L) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.button, null, checkedListener);
        }
    }
}
