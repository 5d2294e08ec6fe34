/*
 * Applies an EmptyContentPlaceholderUIModel to the webhooks list screen. The banner and the header
 * receive the negation of the model's placeholder-visible flag, and the model is handed to the
 * included placeholder binding. Two observable slots feed dirtyFlags: slot 0 is the included
 * binding and slot 1 is the model. Invalidation, pending checks, lifecycle owner and execution are
 * all forwarded to the included binding, so the pair behaves as one unit.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;

public class FragmentWebhooksBindingImpl extends FragmentWebhooksBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The view at slot 1 (container) includes placeholder_image_no_results, whose binding is
        // placed at slot 4 of the bindings array.
        sIncludes.setIncludes(1
            , new String[] {"placeholder_image_no_results"}
            , new int[] {4}
            , new int[] {R.layout.placeholder_image_no_results});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler, 5);
    }

    /**
     * Bit 0x1: the included binding changed. 0x2: the model was set, or changed as a whole. 0x4:
     * the model's field 621 changed. 0x8: full invalidation.
     */
    private long dirtyFlags = -1;
    public FragmentWebhooksBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root, container, banner, header, the included binding, and recycler at slot
        // 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentWebhooksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (de.zennolin.messenger.core.ui.components.SCBanner) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (de.weldetia.zennolin.databinding.PlaceholderImageNoResultsBinding) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        this.banner.setTag(null);
        this.container.setTag(null);
        // Registers the included binding as a child, so its changes reach this binding through
        // onFieldChange case 0.
        setContainedBinding(this.placeholder);
        this.swipeRefresh.setTag(null);
        this.header.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits with 0x8, which falls inside both masks in
                // executeBindings.
                dirtyFlags = 0x8L;
        }
        // The child is invalidated too, so that executeBindingsOn in the next pass refreshes it
        // fully.
        placeholder.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The binding counts as pending while the child still has work, even if its own flags are
        // clear.
        if (placeholder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 615 is accepted. Any other id returns false.
        if (615 == variableId) {
            setPlaceholderModel((de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlaceholderModel(@Nullable de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel PlaceholderModel) {
        // Moves observation of slot 1 to the new model before storing it. Later property changes
        // of the model therefore come back through onPlaceholderModelChanged.
        updateRegistration(1, PlaceholderModel);
        this.mPlaceholderModel = PlaceholderModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(615);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding observes on the same lifecycle.
        placeholder.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPlaceholderChanged((de.weldetia.zennolin.databinding.PlaceholderImageNoResultsBinding) object, fieldId);
            case 1 :
                return onPlaceholderModelChanged((de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onPlaceholderChanged(de.weldetia.zennolin.databinding.PlaceholderImageNoResultsBinding Placeholder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onPlaceholderModelChanged(de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel PlaceholderModel, int fieldId) {
        // fieldId 0 is treated like setting the model (0x2). Field 621 sets only 0x4, which
        // recomputes visibility but does not hand the model to the child again.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 621) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean placeholderModelIsPlaceholderVisible = false;
        de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel placeholderModel = mPlaceholderModel;

        synchronized(this) {
            // Snapshot and clear under the lock. Changes made during the pass set new bits for a
            // later rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0xe covers 0x2, 0x4 and 0x8. A change in the child alone (0x1) skips this block.
        if ((dirtyFlags & 0xeL) != 0) {



                if (placeholderModel != null) {
                    // read placeholderModel.isPlaceholderVisible()
                    placeholderModelIsPlaceholderVisible = placeholderModel.getPlaceholderVisible();
                }
                // read !placeholderModel.isPlaceholderVisible()
                placeholderModelIsPlaceholderVisible = !placeholderModelIsPlaceholderVisible;
        }
        if ((dirtyFlags & 0xeL) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder.setVisible(this.banner, placeholderModelIsPlaceholderVisible);
            de.weldetia.zennolin.customs.databinding.Databinder.setVisible(this.header, placeholderModelIsPlaceholderVisible);
        }
        // 0xa covers 0x2 and 0x8 only: a new model or a full invalidation.
        if ((dirtyFlags & 0xaL) != 0) {

            this.placeholder.setUiModel(placeholderModel);
        }
        // Runs after the child receives its model, so its pending bindings use the current model.
        // It runs on every pass regardless of the flags.
        executeBindingsOn(placeholder);
    }
}
