/*
 * Implements the section-title binding for a plain String title, so it observes nothing and
 * onFieldChange always returns false. setTitle stores the value and sets bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings clears both bits and rewrites the title view when
 * either one was set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;

public class RowSectionTitleBindingImpl extends RowSectionTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // each bit marks one bound property as changed since the last binding pass
    private long dirtyFlags = -1L;

    public RowSectionTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped: the container at index 0 and the title view at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RowSectionTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable slots, matching the empty onFieldChange.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (MaterialTextView) bindings[1]
        );
        this.contentContainer.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Queues a pass with bit 0x2, so the title view is set, to null if setTitle was never
        // called.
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
    public void setTitle(@Nullable String Title) {
        // A String raises no change events, so the view changes only when setTitle is called
        // again.
        this.title = Title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(870);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String titleString = title;

        // 0x3 covers both a setTitle call (0x1) and a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleString);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (870 == variableId) {
            // A null variable passes through as a null title; a non-String value fails the cast
            // with ClassCastException.
            setTitle(variable == null ? null : (String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
