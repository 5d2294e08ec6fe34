/*
 * Keeps a do-not-disturb row in step with its DoNotDisturbUIModel in both directions. setModel and
 * observed changes to the model set bits in mDirtyFlags and request a rebind. executeBindings then
 * copies the days, time and active state into the views, and on a full pass installs a listener
 * that writes the switch's state back through setActive. The flags are read and cleared under the
 * instance lock, so several changes before a frame collapse into one pass.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter;

/**
 * Binding of row_dnd: the period's days and times, and its switch two-way to model.active.
 */
public class RowDndBindingImpl extends RowDndBinding {

    /**
     * Neither included layouts nor id-only views exist, so mapBindings collects just the tagged
     * views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Reads mModel when the switch fires, not when the listener is created, so it writes to
     * whichever model is current and does nothing while there is none.
     */
    private final androidx.databinding.InverseBindingListener rowSwitchActiveListener = () -> {
        DoNotDisturbAdapter.DoNotDisturbUIModel model = mModel;
        if (model != null) model.setActive(rowSwitch.isChecked());
    };

    // Dirty bits: 0x1 a model property, 0x2 model, 0x4 full rebind.
    private long mDirtyFlags = -1L;

    public RowDndBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four bound views: the root row plus the days text, the time text and the switch.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RowDndBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[0]
                , (SwitchMaterial) bindings[3]
                , (MaterialTextView) bindings[1]
                , (MaterialTextView) bindings[2]
                );
        this.rowLayout.setTag(null);
        this.rowSwitch.setTag(null);
        this.tvDays.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Makes the first pass a full one, which is the only time the switch listener is
        // installed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Only the variable id 536 is accepted; it is the same id that setModel notifies.
        if (536 == variableId) {
            setModel((DoNotDisturbAdapter.DoNotDisturbUIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable DoNotDisturbAdapter.DoNotDisturbUIModel Model) {
        // Slot 0 starts observing the new model and stops observing the old one, so later property
        // changes arrive in onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property change on the model marks it dirty; fieldId is ignored, so every value is
        // read again.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DoNotDisturbAdapter.DoNotDisturbUIModel model = mModel;
        // Mask 0x7 covers all three bits; with a null model the texts and the switch keep their
        // previous values.
        if ((dirtyFlags & 0x7L) != 0 && model != null) {
            this.tvDays.setText(model.getDaysString(getRoot().getContext()));
            this.tvTime.setText(model.getTimeString(getRoot().getContext()));
            CompoundButtonBindingAdapter.setChecked(this.rowSwitch, model.isActive());
        }
        if ((dirtyFlags & 0x4L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.rowSwitch, null, rowSwitchActiveListener);
        }
    }
}
