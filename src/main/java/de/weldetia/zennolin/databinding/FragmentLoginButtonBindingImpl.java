/*
 * Concrete binding for the login button page that holds only references. The constructor casts the
 * mapped views into the base class fields and keeps the root LinearLayout privately. Because
 * nothing is bound, the rebind methods are empty.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Slots: 0 root, 1-4 the views found by id. The layout binds no variables.
 */
public class FragmentLoginButtonBindingImpl extends FragmentLoginButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id gets the slot index that mapBindings writes that view into, and this index
        // matches the cast in the constructor; changing an index means changing both places.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.title, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.description, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.error_text, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.button, 4);
    }

    /**
     * The root kept under its layout type; the base class knows it only as a View.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentLoginButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids in the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentLoginButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MaterialTextView) bindings[1], (MaterialTextView) bindings[2],
                (MaterialTextView) bindings[3], (MaterialButton) bindings[4]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Empty: with no dirty flags there is nothing to mark, and no rebind is requested.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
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
