package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.core.ui.row.SCRowIcon;

public class RowAddBindingImpl extends RowAddBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final SCRowIcon mboundView0;

    /**
     * Dirty bits are 0x1 onClickAdd, 0x2 leadingIconResId, 0x4 text and 0x8 full rebind. -1 marks
     * everything until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public RowAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one binding slot: the root SCRowIcon itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RowAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no local observable fields, so only the three setters ever mark this row
        // dirty.
        super(bindingComponent, root, 0
                );
        mboundView0 = (SCRowIcon) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks every binding as dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of the masks 0x9, 0xa and 0xc, so all three view properties refresh.
            mDirtyFlags = 0x8l;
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
        if (359 == variableId) {
            setOnClickAdd((View.OnClickListener) variable);
        } else if (445 == variableId) {
            setLeadingIconResId((Integer) variable);
        } else if (857 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnClickAdd(@Nullable View.OnClickListener Handler) {
        this.onClickAdd = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setLeadingIconResId(@Nullable Integer LeadingIcon) {
        this.leadingIconResId = LeadingIcon;
        synchronized (this) {
            mDirtyFlags |= 0x2l;
        }
        notifyPropertyChanged(445);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String Text) {
        this.text = Text;
        synchronized (this) {
            mDirtyFlags |= 0x4l;
        }
        notifyPropertyChanged(857);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never cause a rebind.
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
        View.OnClickListener onClickAdd = this.onClickAdd;
        // field
        Integer leadingIconResId = this.leadingIconResId;
        // field
        String text = this.text;
        // variable
        int leadingIconResIdJavaLangObjectNull = 0;

        // 0xa = 0x8|0x2. A null icon id unboxes to 0 instead of throwing.
        if ((dirtyFlags & 0xaL) != 0) {
            leadingIconResIdJavaLangObjectNull = ViewDataBinding.safeUnbox(leadingIconResId);
        }
        // Each view setter runs only when its own bit or the full-rebind bit is set. For example,
        // a text change (0x4) reaches only setTitle.
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView0.setOnClickListener(onClickAdd);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView0.setLeadingIcon(leadingIconResIdJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView0.setTitle(text);
        }
    }
}
