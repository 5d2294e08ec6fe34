/*
 * Binds a FilterEntryUIModel.ShowAllFilterCheckboxUIModel to one MaterialCheckBox inside a
 * ConstraintLayout row, and keeps the box's checked state, label text, click listener and button
 * tint matched to the model. A change can come from setModel or from a property-change callback of
 * the registered model. Each change only ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later copies and clears those bits under the lock and updates only the view
 * properties whose masks overlap them. Bit 0x8 is the invalidate-all bit and is part of every
 * mask, so invalidateAll refreshes everything.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterEntryUIModel;

public class RowEventsShowallFilterBindingImpl extends RowEventsShowallFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Pending-change bits: 0x1 means the model was replaced or changed as a whole, 0x2 and 0x4
     * mark single model properties, and 0x8 means all. Every read and write happens inside
     * synchronized (this), so setters, callbacks and executeBindings see one consistent value.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout containerLayout;

    public RowEventsShowallFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RowEventsShowallFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] is the checkbox and bindings[0] is the root layout, as mapped above. A local
        // field count of 1 gives a single observable slot, slot 0, which holds the model.
        super(bindingComponent, root, 1, (com.google.android.material.checkbox.MaterialCheckBox) bindings[1]
        );
        this.checkBox.setTag(null);
        this.containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        setRootTag(root);
        // Sets the all bit so the first executeBindings writes every bound property. While no
        // model is set, it writes the defaults: unchecked, null text, null listener and tint 0.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markFieldDirty((FilterEntryUIModel.ShowAllFilterCheckboxUIModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a model property id to a dirty bit. Id 0 (the whole object) sets 0x1. Id 776 sets 0x2,
     * which later refreshes only the checked state. Id 547 sets 0x4, which refreshes only the
     * label. Any other id returns false, so no rebind follows.
     */
    private boolean markFieldDirty(FilterEntryUIModel.ShowAllFilterCheckboxUIModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 776) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 547) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener modelClickListener = null;
        int modelChecked1 = 0;
        boolean model$checkBoxChecked = false;
        java.lang.String modelName = null;
        FilterEntryUIModel.ShowAllFilterCheckboxUIModel model = this.model;


        // Mask 0xf covers all four bits. Example: after property 547 fires, dirtyFlags is 0x4. 0x4
        // & 0x9 = 0 and 0x4 & 0xb = 0, so only the 0xd branch runs and only the text is reset.
        if ((dirtyFlags & 0xfL) != 0) {


            if (((dirtyFlags & 0x9L) != 0)) {

                // Tint and listener share mask 0x9, so they are re-read only when the model object
                // changes or everything is invalidated. getCheckBoxTint needs the root view's
                // Context.
                if (model != null) {
                    modelChecked1 = model.getCheckBoxTint(getRoot().getContext());
                    // read model.clickListener
                    modelClickListener = model.getClickListener();
                }
            }
            if (((dirtyFlags & 0xdL) != 0)) {

                if (model != null) {
                    // read model.name
                    modelName = model.getName();
                }
            }
            if (((dirtyFlags & 0xbL) != 0)) {

                if (model != null) {
                    model$checkBoxChecked = model.isChecked();
                }
            }
        }
        // When model is null, the locals keep their defaults, so clearing the model unchecks the
        // box and clears its text and its listener.
        if ((dirtyFlags & 0xbL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, model$checkBoxChecked);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.checkBox.setOnClickListener(modelClickListener);
            // setButtonTintList exists from API 21 onward. On older builds the tint is skipped and
            // the listener is still set.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.checkBox.setButtonTintList(Converters.convertColorToColorStateList(modelChecked1));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.checkBox, modelName);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 536 is the id this binding uses for its model variable. Any other id is rejected by
        // returning false.
        if (536 == variableId) {
            setModel((FilterEntryUIModel.ShowAllFilterCheckboxUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable FilterEntryUIModel.ShowAllFilterCheckboxUIModel Model) {
        // updateRegistration moves observation in slot 0 to the new model, so callbacks from the
        // previous model stop marking this binding dirty. Bit 0x1 forces every branch that reads
        // the model. notifyPropertyChanged(536) then tells this binding's own listeners.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
}
