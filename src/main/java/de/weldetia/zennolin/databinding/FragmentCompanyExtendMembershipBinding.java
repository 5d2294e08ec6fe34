/*
 * Exposes the membership extension form's four views as final fields fixed at construction: a
 * description, the key field inside its input layout and the submit button. The binding is made
 * either by inflating the layout or by attaching to a view already inflated from it, both with the
 * default binding component. The layout has no bindable variables, so text and listeners are set
 * on the fields directly.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Represents the bindings of {@code fragment_company_extend_membership.xml}: the description, the
 * key field and the submit button.
 */
public abstract class FragmentCompanyExtendMembershipBinding extends ViewDataBinding {

    @NonNull
    public final TextView description;
    @NonNull
    public final TextInputLayout keyInputLayout;
    @NonNull
    public final TextInputEditText keyInput;
    @NonNull
    public final MaterialButton submitButton;

    /**
     * The arguments come from the implementation's slot array in the order description, input
     * layout, key field, button.
     */
    protected FragmentCompanyExtendMembershipBinding(Object bindingComponent, View root, int localFieldCount,
            TextView description, TextInputLayout keyInputLayout, TextInputEditText keyInput,
            MaterialButton submitButton) {
        super(bindingComponent, root, localFieldCount);
        this.description = description;
        this.keyInputLayout = keyInputLayout;
        this.keyInput = keyInput;
        this.submitButton = submitButton;
    }

    @NonNull
    public static FragmentCompanyExtendMembershipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_company_extend_membership, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCompanyExtendMembershipBinding bind(@NonNull View view) {
        return (FragmentCompanyExtendMembershipBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_company_extend_membership);
    }
}
