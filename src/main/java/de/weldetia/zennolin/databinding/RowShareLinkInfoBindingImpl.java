/*
 * Binds a share-link info row by copying two plain strings into two text views, with no observable
 * fields. setContent sets bit 0x1, setHeader sets 0x2, and invalidateAll sets 0x4. executeBindings
 * writes the header view for mask 0x6 and the info view for mask 0x5, so a single setter updates
 * only its own view while a full invalidation updates both.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class RowShareLinkInfoBindingImpl extends RowShareLinkInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final ConstraintLayout rootLayout;
    // each bit marks one bound property as changed since the last binding pass
    private long dirtyFlags = -1L;

    public RowShareLinkInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: the root at index 0, the header at index 1 and the info view at
        // index 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RowShareLinkInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0: strings are not observed, so onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerView.setTag(null);
        this.infoView.setTag(null);
        setRootTag(root);
        // The initial bit 0x4 lies in both masks, so both text views are set, to null, on the
        // first pass.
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
            // 0x4 alone selects both view updates, so any pending bits it overwrites lose nothing.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setContent(@Nullable String Content) {
        this.content = Content;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Ids 167 and 370 are the same ids setVariable maps to setContent and setHeader.
        notifyPropertyChanged(167);
        super.requestRebind();
    }

    @Override
    public void setHeader(@Nullable String Header) {
        this.header = Header;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(370);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String contentString = content;
        String headerString = header;

        // Example: only setHeader called gives flags 0x2; 0x2 & 0x6 is nonzero, so the header is
        // written, while 0x2 & 0x5 is 0, so the info view is untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.headerView, headerString);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.infoView, contentString);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Two ids are accepted, each cast to String; a non-String value throws ClassCastException
        // and a null one clears the text.
        if (167 == variableId) {
            setContent((String) variable);
        } else if (370 == variableId) {
            setHeader((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
