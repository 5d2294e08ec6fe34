/*
 * Keeps noResultsView's visibility in step with a TokenUIModel. setModel and the model's property
 * callbacks OR bits into dirtyFlags and request a rebind. executeBindings then snapshots and
 * clears those bits. When a model bit or the full-rebind bit is set, it reads the visibility value
 * and applies it. The container, RecyclerView and SwipeRefreshLayout are only mapped, never bound.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.invite_user.TokenUIModel;

public class RegistertokensFragmentUsersBindingImpl extends RegistertokensFragmentUsersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * container and recycler are found by id into slots 2 and 3; slots 0 and 1 (the
     * SwipeRefreshLayout and the no-results view) come from their binding tags, which the
     * constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.recycler, 3);
    }

    /**
     * 0x1 means the model was replaced, 0x2 a visibility-related model property changed and 0x8 a
     * full rebind; starting at -1 keeps the binding pending until the first pass.
     */
    private long dirtyFlags = -1;

    public RegistertokensFragmentUsersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RegistertokensFragmentUsersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the model is observed object 0, matching updateRegistration(0, …)
        // and case 0 in onFieldChange.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
                , (com.google.android.material.textview.MaterialTextView) bindings[1]
        );
        this.swipeRefreshLayout.setTag(null);
        this.noResultsView.setTag(null);
        setRootTag(root);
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
    public void invalidateAll() {
        synchronized (this) {
            // The full-rebind bit 0x8 is part of mask 0xb, so this pass re-reads and applies the
            // visibility.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 536 is recognized; any other id returns false.
        if (536 == variableId) {
            setModel((TokenUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable TokenUIModel Model) {
        // Registers the model as observed object 0 so its property callbacks reach onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelFieldChanged((TokenUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelFieldChanged(TokenUIModel Model, int fieldId) {
        // fieldId 0 sets 0x1, and 902 and 703 both set 0x2; other ids return false. Example:
        // fieldId 703 sets 0x2, and 0x2 & 0xb = 0x2, so the next pass re-reads the visibility.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 902) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 703) {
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
        // The snapshot and clear share one lock, so changes arriving during the pass schedule
        // another one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        de.zennolin.messenger.preferences.invite_user.TokenUIModel model = this.model;
        int modelNoResultsVisibility = 0;

        if ((dirtyFlags & 0xfL) != 0) {




            // With no model the value stays 0, which is View.VISIBLE, so the no-results text is
            // shown.
            if ((dirtyFlags & 0xbL) != 0 && model != null) {
                // read model::noResultsVisibility
                modelNoResultsVisibility = model.getUsagesVisibleFlag();
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The model's value goes straight into setVisibility, so it has to be View.VISIBLE,
            // INVISIBLE or GONE.
            this.noResultsView.setVisibility(modelNoResultsVisibility);
        }
    }
}
