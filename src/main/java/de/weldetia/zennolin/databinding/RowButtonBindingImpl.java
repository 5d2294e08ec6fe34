package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class RowButtonBindingImpl extends RowButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // views that are only looked up by their id
    static {
        sViewsWithIds.put(R.id.progressBar, 2);
    }

    /**
     * Dirty bits are 0x1 title and 0x2 full rebind. Mask 0x3 covers both.
     */
    private long mDirtyFlags = -1L;

    public RowButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 item (root), 1 row, 2 progressBar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RowButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[1]);
        // Tags are cleared only on the views mapped for binding; progressBar was found by id and
        // is left as is.
        item.setTag(null);
        row.setTag(null);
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
        if (857 == variableId) {
            setTitle((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable Integer Text) {
        this.title = Text;
        synchronized (this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(857);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so nothing here triggers a rebind.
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
        Integer title = this.title;
        // variable
        int titleJavaLangObjectNull = 0;

        if ((dirtyFlags & 0x3l) != 0) {
            // A null title unboxes to 0 instead of throwing.
            titleJavaLangObjectNull = ViewDataBinding.safeUnbox(title);
        }
        if ((dirtyFlags & 0x3l) != 0) {
            this.row.setTitle(titleJavaLangObjectNull);
        }
    }
}
