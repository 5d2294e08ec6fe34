/*
 * Shows one editable poll answer as a row: the root SCRowIcon gets the view model's display text
 * as its title, plus its click listener. setViewModel stores the model and sets bit 0x1,
 * invalidateAll sets 0x2, and executeBindings applies both values when either bit is set. The
 * model is not registered for observation, so changes inside a model that is already set show only
 * after setViewModel or invalidateAll is called again.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAnswerViewModel;

public class PollViewHolderEditQuestionAnswerBindingImpl extends PollViewHolderEditQuestionAnswerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No views are looked up by id; the only bound view is the root at slot 0.
        sViewsWithIds = null;
    }

    @NonNull
    private final de.zennolin.messenger.core.ui.row.SCRowIcon mboundView0;

    public PollViewHolderEditQuestionAnswerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private PollViewHolderEditQuestionAnswerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // The root is kept privately because the base class exposes no view fields.
        this.mboundView0 = (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[0];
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
        // Id 922 is the id setViewModel passes to notifyPropertyChanged. Other ids return false
        // and leave the binding unchanged.
        if (922 == variableId) {
            setViewModel((PollEditQuestionAnswerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PollEditQuestionAnswerViewModel ViewModel) {
        // There is no updateRegistration call here, so this model's property changes never reach
        // onFieldChange, which returns false anyway.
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
        android.view.View.OnClickListener viewModelClickListener = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAnswerViewModel viewModel = mViewModel;




        // 0x3 covers both the new-model bit and the invalidate bit. A null model leaves the title
        // and the listener null, which clears both on the row.
        if ((dirtyFlags & 0x3L) != 0) {

            // The display text needs a Context, taken from the root view. The listener is read as
            // a public field, not through a getter.
            if (viewModel != null) {
                // read viewModel.displayText
                viewModelDisplayText = viewModel.getDisplayText(getRoot().getContext());
                // read viewModel.clickListener
                viewModelClickListener = viewModel.clickListener;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setOnClickListener(viewModelClickListener);
            this.mboundView0.setTitle(viewModelDisplayText);
        }
    }

    /**
     * Every bit stays set until the constructor's invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
