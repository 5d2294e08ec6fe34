/*
 * Attaches the membership extension layout to its views with no data to bind. The views are
 * located by id, setVariable refuses every id and no field is observed. The dirty flag only
 * records whether a pass is due; executeBindings clears it and touches no view.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Slots: 0 root, 1-4 the views found by id. No variables; bit 0: full rebind.
 */
public class FragmentCompanyExtendMembershipBindingImpl extends FragmentCompanyExtendMembershipBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.description, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.key_input_layout, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.key_input, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.submit_button, 4);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * The value -1 marks a pass as due until the constructor's invalidateAll sets it to 1. Any
     * non-zero value counts as pending.
     */
    private long mDirtyFlags = -1;

    public FragmentCompanyExtendMembershipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentCompanyExtendMembershipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextInputLayout) bindings[2],
                (TextInputEditText) bindings[3], (MaterialButton) bindings[4]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag removes the layout tag mapBindings read. setRootTag then stores
        // this binding on the root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction or invalidateAll until executeBindings clears the flag.
            return mDirtyFlags != 0;
        }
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
        // Clearing under the same lock as invalidateAll means hasPendingBindings turns false only
        // after a pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
