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
 * Layout variant that contains the header image.
 */
public class RowChangelogHeaderBindingImpl extends RowChangelogHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Dirty bits are 0x1 changelogItem and 0x2 full rebind. Mask 0x3 covers both.
     */
    private long mDirtyFlags = -1L;

    public RowChangelogHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 root, 1 header image, 2 content text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RowChangelogHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]
                );
            // Clearing tags after mapping leaves them free for other use.
            headerImage.setTag(null);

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
        int headerImageVisibility = 0;
        // variable
        String text = null;
        // variable
        int contentVisibility = 0;

        // With a null model, both visibilities stay 0 (View.VISIBLE) and the text stays null, so
        // both views remain shown with empty text.
        if ((dirtyFlags & 0x3l) != 0) {
                if (changelogItem != null) {
                    // read changelogItem.headerImageVisibility
                    headerImageVisibility = changelogItem.getHeaderImageVisibility();
                    // read changelogItem.text
                    text = changelogItem.getText();
                    // read changelogItem.contentVisibility
                    contentVisibility = changelogItem.getContentVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Visibility and text are always bound together, since one model bit covers all
                // three reads.
                this.headerImage.setVisibility(headerImageVisibility);
                this.content.setVisibility(contentVisibility);
                TextViewBindingAdapter.setText(this.content, text);
        }
    }
}
