/*
 * Concrete binding for the sound list layout: the constructor maps the single root view into slot
 * 0 and stores it as soundList. The layout binds no variables or observables, so the dirty flag is
 * set and cleared only to report whether a pass is pending.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of fragment_customize_notification: its list, with no variables. */
public class FragmentCustomizeNotificationBindingImpl extends FragmentCustomizeNotificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with all bits set, so a pending pass is reported before the first one runs; the
     * constructor's invalidateAll then narrows it to bit 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentCustomizeNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for one slot; with no includes and no id map, the root list is the only view found.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FragmentCustomizeNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[0]);
        this.soundList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Returns false for every id, so a caller setting a variable learns that this layout does
        // not declare it.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the bit is the whole pass; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
