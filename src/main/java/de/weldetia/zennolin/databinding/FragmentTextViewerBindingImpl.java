/*
 * Concrete binding for fragment_text_viewer. The public constructor has mapBindings walk the
 * inflated tree into a three-slot array, and the private constructor casts those slots into the
 * indicator, the text view and the root frame. The layout has no variables and no observed fields,
 * so every binding hook does nothing: setVariable rejects all ids, onFieldChange ignores all
 * changes and executeBindings writes nothing.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

/** Slots: 0 root, 1 and 2 the views found by id. The layout binds no variables. */
public class FragmentTextViewerBindingImpl extends FragmentTextViewerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.progressBar, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tvFileView, 2);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentTextViewerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentTextViewerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CircularProgressIndicator) bindings[1], (MaterialTextView) bindings[2]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag, which mapBindings used to find it. setRootTag then links the root
        // to this binding, so DataBindingUtil.getBinding can return it for that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No dirty state is kept, so nothing is ever pending. invalidateAll only schedules a
        // rebind, and that rebind finds nothing to write.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
