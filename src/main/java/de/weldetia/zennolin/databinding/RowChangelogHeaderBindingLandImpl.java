package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.changelog.model.ChangelogItemModel;

/**
 * Landscape variant. headerImage is always null here, so only the content text and its visibility
 * are bound.
 */
public class RowChangelogHeaderBindingLandImpl extends RowChangelogHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public RowChangelogHeaderBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two slots: 0 root, 1 content text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RowChangelogHeaderBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // the landscape layout has no header image
            super(bindingComponent, root, 0, null, (android.widget.TextView) bindings[1]
                    );

            // The root is kept only to clear its tag; it has no bound property.
            mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
            mboundView0.setTag(null);
        content.setTag(null);
            setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks every binding as dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2l;
        }
        requestRebind();
    }

    /**
     * @return true if any binding is still marked as dirty.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }

    /**
     * Sets {@code variable} on the underlying Binding.
     *
     * @param variableId the {@code BR} variable identifier.
     * @param variable   the new value.
     * @return true if the variable update succeeded.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            if (536 == variableId) {
                setChangelogItem((ChangelogItemModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setChangelogItem(@Nullable ChangelogItemModel Model) {
        this.changelogItem = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field
        ChangelogItemModel changelogItem = this.changelogItem;
        // variable
        String text = null;
        // variable
        int contentVisibility = 0;

        // With a null model, text stays null and visibility stays 0 (View.VISIBLE).
        if ((dirtyFlags & 0x3l) != 0) {
                if (changelogItem != null) {
                    // read changelogItem.text
                    text = changelogItem.getText();
                    // read changelogItem.contentVisibility
                    contentVisibility = changelogItem.getContentVisibility();

                }
        }
        // headerImage is never touched here because this variant passes null for it.
        if ((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setText(this.content, text);
                this.content.setVisibility(contentVisibility);
        }
    }
}
