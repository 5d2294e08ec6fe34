/*
 * Concrete binding for the settings overview layout. It finds the root scroll view and the seven
 * rows by id, and it has nothing to push into them. The public constructor collects the views into
 * an eight-slot array, and the private one unpacks it. A full invalidation then schedules a single
 * rebind, which only clears the dirty flag.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.zennolin.messenger.core.ui.row.SCRowIcon;

/**
 * Slots: 0 root, 1-7 the rows found by id. No variables; bit 0: full rebind.
 */
public class FragmentMainPreferenceBindingImpl extends FragmentMainPreferenceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each row id to its slot in the bindings array; these slot numbers must match the
        // casts in the private constructor.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_account, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_notifications, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_display, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_privacy, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_company, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_invitations, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_server_settings, 7);
    }

    @NonNull
    private final android.widget.ScrollView mboundView0;

    private long mDirtyFlags = -1;

    public FragmentMainPreferenceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentMainPreferenceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable object is ever registered, so onFieldChange
        // never has work to do.
        super(bindingComponent, root, 0, (SCRowIcon) bindings[1], (SCRowIcon) bindings[2], (SCRowIcon) bindings[3],
                (SCRowIcon) bindings[4], (SCRowIcon) bindings[5], (SCRowIcon) bindings[6], (SCRowIcon) bindings[7]);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no variables or expressions there is nothing to write into the views. Executing
        // only resets the flag, so hasPendingBindings stays true from construction until this
        // first pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
