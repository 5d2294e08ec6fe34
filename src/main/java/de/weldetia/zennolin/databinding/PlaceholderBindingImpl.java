/*
 * Binds a placeholder layout by looking up its root ConstraintLayout, image view and text view
 * once and handing them to the base class. No variable is bound, so executeBindings only clears
 * the single dirty bit that invalidateAll sets.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class PlaceholderBindingImpl extends PlaceholderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // These views are found by resource id, not by tag: the image goes to slot 1 and the text
        // to slot 2 of the array that mapBindings fills, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_no_results, 1);
        sViewsWithIds.put(R.id.tv_no_results, 2);
    }

    public PlaceholderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots, so its size must exceed the highest slot index used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PlaceholderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
        );
        // The root's plain tag is cleared after mapping. setRootTag then records this binding on
        // the root so it can be found from the view later.
        this.placeholder.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough to mark the binding as pending, because executeBindings has no
            // views to update and only resets the flags.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit starts set, and the constructor's invalidateAll then narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
