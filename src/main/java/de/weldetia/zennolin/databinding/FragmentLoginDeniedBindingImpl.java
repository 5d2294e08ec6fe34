/*
 * Concrete binding for the login-denied layout, with no variables and nothing observed, so every
 * binding hook is empty or returns false. The constructor maps the inflated tree into a two-slot
 * array, with the root at 0 and the button found by id at 1. It hands the button to the base
 * class, resets the root's tag and registers the root with setRootTag.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Slots: 0 root, 1 the button found by id. The layout binds no variables.
 */
public class FragmentLoginDeniedBindingImpl extends FragmentLoginDeniedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The button has no binding expression, so it is located through its id and stored in slot
        // 1 of the mapped array.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.btn_back_to_login, 1);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentLoginDeniedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the size of the array mapBindings fills; sIncludes is null because no other layout
        // is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentLoginDeniedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no object is registered for change callbacks.
        super(bindingComponent, root, 0, (MaterialButton) bindings[1]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Empty because there are no dirty flags, so the constructor's call has no effect.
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
