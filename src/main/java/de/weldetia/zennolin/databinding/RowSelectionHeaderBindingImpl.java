/*
 * Binds a selection-list header row by showing header.getTitle() in one text view. The header
 * model is observed through slot 0. A new model or a fieldId 0 event sets bit 0x1, a title event
 * sets 0x2, and invalidateAll sets 0x4. executeBindings clears the flags and, if any of the three
 * bits was set, re-reads the title and writes it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.picker.model.SelectionUIModel;

public class RowSelectionHeaderBindingImpl extends RowSelectionHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final ConstraintLayout rootLayout;
    // each bit marks one bound property as changed since the last binding pass
    private long dirtyFlags = -1L;

    public RowSelectionHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped: the root layout at index 0 and the header text view at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RowSelectionHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, is reserved for the header model.
        super(bindingComponent, root, 1
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerView.setTag(null);
        setRootTag(root);
        // Bit 0x4 forces the first pass, so the header view is set to null before any header
        // exists.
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
    public void setHeader(@Nullable SelectionUIModel.Header Model) {
        // Re-targets slot 0 to the new header, so title changes on it arrive through
        // onFieldChange; the old header is no longer observed.
        updateRegistration(0, Model);
        this.header = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x4, which the 0x7 mask in executeBindings includes.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onHeaderFieldChanged((SelectionUIModel.Header) object, fieldId);
        }
        return false;
    }

    private boolean onHeaderFieldChanged(SelectionUIModel.Header Model, int fieldId) {
        // A fieldId of 0 counts as a change to the whole header, like setHeader.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 870) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing the flags in one locked step keeps changes that arrive mid-pass
            // for the next pass.
            this.dirtyFlags = 0;
        }
        String headerTitle = null;
        SelectionUIModel.Header header = this.header;

        // All three bits lead to the same read and write because only one view depends on the
        // header.
        if ((dirtyFlags & 0x7L) != 0) {


            if (header != null) {
                // read header.title
                headerTitle = header.getTitle();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.headerView, headerTitle);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only 536 is accepted; other ids return false and leave the header unchanged.
        if (536 == variableId) {
            setHeader((SelectionUIModel.Header) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
