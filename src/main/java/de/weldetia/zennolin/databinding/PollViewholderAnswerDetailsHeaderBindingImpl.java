/*
 * Displays an answer-details header: the root MaterialTextView shows the text that
 * AnswerDetailHeaderModel builds from the root's Context. setViewModel sets bit 0x1 and
 * invalidateAll sets 0x2. executeBindings snapshots and clears the mask under the lock, then
 * rewrites the text when either bit was set. The model is not observed, so its later changes reach
 * the view only through another setViewModel or invalidateAll.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.fragments.polls.results.model.AnswerDetailHeaderModel;

public class PollViewholderAnswerDetailsHeaderBindingImpl extends PollViewholderAnswerDetailsHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No view is found by id; the root text view at slot 0 is the only bound view.
        sViewsWithIds = null;
    }

    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView0;

    public PollViewholderAnswerDetailsHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private PollViewholderAnswerDetailsHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // The root is kept privately because the base class exposes no view fields.
        this.mboundView0 = (com.google.android.material.textview.MaterialTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Only id 922, the one reported by setViewModel, is accepted. Any other id returns false.
        if (922 == variableId) {
            setViewModel((AnswerDetailHeaderModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AnswerDetailHeaderModel ViewModel) {
        // The model is stored without updateRegistration, which is why onFieldChange never fires
        // for it and simply returns false.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(922);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelDisplayText = null;
        // The snapshot is taken and cleared under the lock, so a setViewModel during the update
        // sets a new bit and causes another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.fragments.polls.results.model.AnswerDetailHeaderModel viewModel = mViewModel;




        // 0x3 matches both the new-model and the invalidate bit. With a null model the text stays
        // null and the view's text is cleared.
        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                // read viewModel.displayText
                viewModelDisplayText = viewModel.getDisplayText(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The text goes through the library's TextViewBindingAdapter instead of calling
            // setText directly on the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, viewModelDisplayText);
        }
    }

    /**
     * Every bit stays set until the constructor's invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
