/*
 * Gives the create-account fragment its password fields, its submit button and the binding of the
 * included login header. It also holds a header model variable that the subclass forwards to that
 * header. The constructor links the header as a contained binding, and inflate and bind use the
 * default component to return the concrete subclass for this layout.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;

/**
 * Represents the bindings of {@code fragment_login_create_account.xml}: the password field and its
 * confirmation, the submit button and the included header, bound to a {@link LoginHeaderUIModel}.
 */
public abstract class FragmentLoginCreateAccountBinding extends ViewDataBinding {

    /**
     * The included login_header layout's own binding; its views are reached through it, not
     * through fields of this class.
     */
    @NonNull
    public final LoginHeaderBinding header;
    @NonNull
    public final TextInputLayout passwordInputLayout;
    @NonNull
    public final TextInputEditText passwordInput;
    @NonNull
    public final TextInputLayout passwordConfirmationInputLayout;
    @NonNull
    public final TextInputEditText passwordConfirmationInput;
    @NonNull
    public final MaterialButton submitButton;

    /**
     * Set only through setHeaderModel; the subclass passes it on to the header binding on the next
     * pass.
     */
    @Bindable
    protected LoginHeaderUIModel mHeaderModel;

    protected FragmentLoginCreateAccountBinding(Object bindingComponent, View root, int localFieldCount,
            LoginHeaderBinding header, TextInputLayout passwordInputLayout, TextInputEditText passwordInput,
            TextInputLayout passwordConfirmationInputLayout, TextInputEditText passwordConfirmationInput,
            MaterialButton submitButton) {
        super(bindingComponent, root, localFieldCount);
        this.header = header;
        // Makes this binding the header's container, so the header's rebind requests go through
        // this binding and its pass runs from this one's executeBindings.
        setContainedBinding(this.header);
        this.passwordInputLayout = passwordInputLayout;
        this.passwordInput = passwordInput;
        this.passwordConfirmationInputLayout = passwordConfirmationInputLayout;
        this.passwordConfirmationInput = passwordConfirmationInput;
        this.submitButton = submitButton;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind; the header receives the
     * value only when that rebind runs.
     */
    public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

    @Nullable
    public LoginHeaderUIModel getHeaderModel() {
        return mHeaderModel;
    }

    @NonNull
    public static FragmentLoginCreateAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // root may be null; when given, it lends layout parameters to the new root view even if
        // attachToRoot is false.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_login_create_account,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginCreateAccountBinding bind(@NonNull View view) {
        // The view has to be the root of this layout for the cast to hold.
        return (FragmentLoginCreateAccountBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_login_create_account);
    }
}
