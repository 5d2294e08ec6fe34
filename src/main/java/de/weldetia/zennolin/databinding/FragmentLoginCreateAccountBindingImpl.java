/*
 * Binds the create-account page, whose only bound value is the header model passed into the
 * included header binding. Setting the model sets bit 0 and requests a rebind. executeBindings
 * reads and clears the flags under the lock, hands the model to the header when bit 0 or the
 * full-rebind bit is set, and then runs the header's own pending pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each reach the header too, so the two act as one
 * binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;

/**
 * Slots: 0 root, 1 the included header, 2-6 the views found by id. Bit 0: headerModel; bit 1:
 * full rebind.
 */
public class FragmentLoginCreateAccountBindingImpl extends FragmentLoginCreateAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots. The include table says that root slot 0 contains one login_header include,
        // which is placed in slot 1 as a binding rather than as a view.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[] {"login_header"}, new int[] {1},
                new int[] {de.weldetia.zennolin.R.layout.login_header});
        // The remaining views are found by id into slots 2 to 6, matching the casts in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.password_input_layout, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.password_input, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.password_confirmation_input_layout, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.password_confirmation_input, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.submit_button, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * All bits stay set until the constructor's invalidateAll leaves just bit 1.
     */
    private long mDirtyFlags = -1;

    public FragmentLoginCreateAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentLoginCreateAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (LoginHeaderBinding) bindings[1], (TextInputLayout) bindings[2],
                (TextInputEditText) bindings[3], (TextInputLayout) bindings[4], (TextInputEditText) bindings[5],
                (MaterialButton) bindings[6]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        // Invalidating the header as well makes a full rebind reach the header's views, not only
        // this binding's.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the header also counts, since the header's pass is run from this
        // binding's executeBindings.
        return header.hasPendingBindings();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the header observes with the same lifecycle owner as this binding.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the header model's id is handled; any other id returns false.
        if (372 == variableId) {
            setHeaderModel((LoginHeaderUIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setHeaderModel(@Nullable LoginHeaderUIModel headerModel) {
        this.mHeaderModel = headerModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(372);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step means a bit set after this point waits for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 3L covers bit 0 (a new model) and bit 1 (a full rebind). Example: right after
        // construction the flags are 2, and 2 & 3 is 2, so the model, still null until set, is
        // passed to the header.
        if ((dirtyFlags & 3L) != 0) {
            header.setModel(mHeaderModel);
        }
        // Runs the header's pending bindings now, after it has received the model, so its views
        // show the value in the same pass.
        executeBindingsOn(header);
    }
}
