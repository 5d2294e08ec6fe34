/*
 * Links the collaboards list binding to the placeholder layout it includes and keeps the two in
 * step. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass on to
 * the nested binding as well. Setting the placeholder model marks bit 0x1 and requests a rebind.
 * The next pass hands the model to the nested binding and then runs that binding's own pending
 * work in the same pass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;

/**
 * Hands the placeholder model on to the included placeholder, which shows it while the list is
 * empty.
 */
public class FragmentCollaboardsListBindingImpl extends FragmentCollaboardsListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The placeholder include sits inside the view at index 1 and takes slot 2; the list,
        // reached only by id, takes slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1
            , new String[] {"placeholder_image_no_results"}
            , new int[] {2}
            , new int[] {R.layout.placeholder_image_no_results});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    private long mDirtyFlags = -1;

    public FragmentCollaboardsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentCollaboardsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.weldetia.zennolin.databinding.PlaceholderImageNoResultsBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        ((android.view.View) bindings[1]).setTag(null);
        // Makes this binding the container of the placeholder binding, so a rebind the placeholder
        // requests is routed through this binding.
        setContainedBinding(this.placeholderView);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means a full pass; 0x1 a new placeholder model.
                mDirtyFlags = 0x2L;
        }
        // The nested binding is invalidated too, so a full pass also redoes everything the
        // placeholder binds.
        placeholderView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, so a caller checking this
        // binding does not miss it.
        return placeholderView.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    public void setPlaceholder(@Nullable de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel Placeholder) {
        this.mPlaceholder = Placeholder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the nested binding uses the same lifecycle owner as this one.
        placeholderView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers a new model or a full pass. A null model is passed on as null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.placeholderView.setUiModel(mPlaceholder);
        }
        // Runs the nested binding's pending work after the model has been handed to it, so the new
        // model shows in this same pass.
        executeBindingsOn(placeholderView);
    }
}
