/*
 * Shows a LoginHeaderUIModel in the title and subtitle views. setModel and onFieldChange set bit 0
 * and invalidateAll sets bit 1, each under the instance lock, and each then asks for a rebind.
 * executeBindings takes and clears the flags, then rewrites both views if either bit is set. The
 * model is observed through slot 0, so a whole-model change notice from it takes the same path as
 * replacing it.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;

/**
 * Bit 0: the model was replaced or changed as a whole; bit 1: full rebind.
 */
public class LoginHeaderBindingImpl extends LoginHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1;

    public LoginHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LoginHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (MaterialTextView) bindings[1], (MaterialTextView) bindings[2]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
        if (536 == variableId) {
            setModel((LoginHeaderUIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable LoginHeaderUIModel model) {
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a notice with field id 0 on slot 0 counts. Any other field id returns false and
        // leaves the views as they are.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginHeaderUIModel model = mModel;
        if ((dirtyFlags & 3L) != 0) {
            CharSequence title = null;
            CharSequence subTitle = null;
            if (model != null) {
                // A title resource of 0 means no title, so the view gets null instead of a lookup
                // that would throw. Otherwise the text is loaded through the root's context.
                title = model.getTitleRes() != 0 ? getRoot().getContext().getText(model.getTitleRes()) : null;
                subTitle = model.getSubTitle();
            }
            tvTitle.setText(title);
            tvSubtitle.setText(subTitle);
            // The subtitle view is set to GONE when there is no subtitle, including when the model
            // is null, and becomes visible again once one is set. The title view keeps its
            // visibility even when its text is null.
            tvSubtitle.setVisibility(subTitle == null ? View.GONE : View.VISIBLE);
        }
    }
}
