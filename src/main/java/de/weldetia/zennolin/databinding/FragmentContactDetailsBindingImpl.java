/*
 * Builds the contact details binding from the inflated tree: the refresh layout comes from the
 * root slot and the list from its id. With no variables or observed fields it keeps no dirty
 * state, and a rebind has nothing to apply.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Slots: 0 the root (the refresh layout), 1 the list found by id. The layout binds no variables.
 */
public class FragmentContactDetailsBindingImpl extends FragmentContactDetailsBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the list is looked up by id, because mapBindings puts the root in slot 0 on its
        // own.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.recycler_view, 1);
    }

    public FragmentContactDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentContactDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is swapped against the parent's parameter order: slot 1, the list, goes
        // first, and slot 0, the root, goes second.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (SwipeRefreshLayout) bindings[0]);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // With no flags to set, this only schedules a pass through the empty executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
