/*
 * Binds fragment_recycler, a layout with no variables. Its only work is to forward invalidation,
 * pending checks, the lifecycle owner and binding execution to the included no-results binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Slots: 0 root, 1 the included no-results layout, 2 and 3 the views found by id. The layout binds
 * no variables.
 */
public class FragmentRecyclerBindingImpl extends FragmentRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Index 0 places the include directly in the root. Its binding is built for
        // placeholder_image_no_results and stored in slot 1.
        sIncludes.setIncludes(0, new String[] {"placeholder_image_no_results"}, new int[] {1},
                new int[] {de.weldetia.zennolin.R.layout.placeholder_image_no_results});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.recycler_view, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.swipe_refresh, 3);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: root, include and two views by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (PlaceholderImageNoResultsBinding) bindings[1],
                (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[3]);
        // Marks the included binding as contained by this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.noResultsLayout);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil can find it from the root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // With no variables there are no dirty flags of its own, so invalidating means
        // invalidating the include and scheduling a pass.
        this.noResultsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding has no state of its own to bind, so only the include can have pending work.
        return this.noResultsLayout.hasPendingBindings();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included binding observes lifecycle-aware data with the
        // same owner.
        this.noResultsLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is rejected, because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Executes the included binding's pending bindings as part of this pass.
        executeBindingsOn(this.noResultsLayout);
    }
}
