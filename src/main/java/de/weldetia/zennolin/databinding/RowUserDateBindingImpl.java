/*
 * Pushes a user-date model into the row icon: the description (computed with the root's Context),
 * trailing-icon visibility, online badge, leading image and display name. The model is not
 * observed: setModel only sets bit 0x1 and requests a rebind, and onFieldChange always returns
 * false. Changes inside the model therefore reach the view only after setModel or invalidateAll is
 * called again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.messages.common.LiteUserDateAdapterModel;

public class RowUserDateBindingImpl extends RowUserDateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public RowUserDateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view is tagged, so bindings holds just the row icon at index 0. The local field
        // count of 0 passed below matches the fact that nothing is observed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RowUserDateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SCRowIcon) bindings[0]
            );
        this.icon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind; both it and the model bit 0x1 fall in the 0x3 mask
                // that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller that this layout has no such
        // variable.
        if (904 == variableId) {
            setModel((LiteUserDateAdapterModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable LiteUserDateAdapterModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(904);
        super.requestRebind();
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
        java.lang.String modelDescription = null;
        boolean modelShowTrailingIcon = false;
        boolean modelOnline = false;
        java.lang.String modelDisplayName = null;
        LiteUserDateAdapterModel model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.description(context)
                    modelDescription = model.getDescription(getRoot().getContext());
                    // read model.isShowTrailingIcon()
                    modelShowTrailingIcon = model.getShowTrailingIcon();
                    // read model.isOnline()
                    modelOnline = model.getOnline();
                    // read model.displayName
                    modelDisplayName = model.getDisplayName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.icon.setDescription(modelDescription);
            this.icon.setTrailingIconVisible(modelShowTrailingIcon);
            this.icon.setOnlineBadge(modelOnline);
            // The whole model object goes to setLeadingImage, not a single field, so a null model
            // passes null here as well.
            this.icon.setLeadingImage(model);
            this.icon.setTitle(modelDisplayName);
        }
    }
    /**
     * Every bit starts set, but the constructor's invalidateAll overwrites the flags with 0x2
     * before any binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
