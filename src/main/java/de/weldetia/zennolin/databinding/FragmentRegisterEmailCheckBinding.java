/*
 * Declares the registration e-mail screen's views, its included header binding and four bindable
 * variables. Each variable is read through a getter and written through an abstract setter that
 * the generated subclass implements. The constructor stores the views and registers the header as
 * a contained binding, and inflate and bind use the default component.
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
import de.weldetia.zennolin.start.registration.check.email.IRegistrationEmailCheckActionHandler;
import de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckUIModel;
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel;

/**
 * Represents the bindings of {@code fragment_register_email_check.xml}: the e-mail field and its
 * confirmation (two-way with the view model), their errors, and the submit and login buttons.
 */
public abstract class FragmentRegisterEmailCheckBinding extends ViewDataBinding {

    /**
     * A nested binding, not a view. The subclass passes headerModel to it on rebind.
     */
    @NonNull
    public final LoginHeaderBinding header;
    @NonNull
    public final TextInputLayout emailInputLayout;
    @NonNull
    public final TextInputEditText emailInput;
    @NonNull
    public final TextInputLayout emailConfirmationInputLayout;
    @NonNull
    public final TextInputEditText emailConfirmationInput;
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final MaterialButton loginButton;

    /**
     * The four variables are plain fields. Only the subclass setters also mark them dirty and
     * schedule a rebind, so assigning a field directly would not update the views.
     */
    @Bindable
    protected IRegistrationEmailCheckActionHandler mActionHandler;
    @Bindable
    protected RegistrationViewModel mViewModel;
    @Bindable
    protected RegistrationEmailCheckUIModel mUiModel;
    @Bindable
    protected LoginHeaderUIModel mHeaderModel;

    /**
     * The subclass passes the views in exactly this order, with the header first.
     */
    protected FragmentRegisterEmailCheckBinding(Object bindingComponent, View root, int localFieldCount,
            LoginHeaderBinding header, TextInputLayout emailInputLayout, TextInputEditText emailInput,
            TextInputLayout emailConfirmationInputLayout, TextInputEditText emailConfirmationInput,
            MaterialButton submitButton, MaterialButton loginButton) {
        super(bindingComponent, root, localFieldCount);
        this.header = header;
        // Linking the header before any binding pass lets its rebind requests go through this
        // binding.
        setContainedBinding(this.header);
        this.emailInputLayout = emailInputLayout;
        this.emailInput = emailInput;
        this.emailConfirmationInputLayout = emailConfirmationInputLayout;
        this.emailConfirmationInput = emailConfirmationInput;
        this.submitButton = submitButton;
        this.loginButton = loginButton;
    }

    /**
     * The subclass asks this object for text watchers and listeners each time the handler bit is
     * dirty.
     */
    public abstract void setActionHandler(@Nullable IRegistrationEmailCheckActionHandler actionHandler);

    public abstract void setViewModel(@Nullable RegistrationViewModel viewModel);

    public abstract void setUiModel(@Nullable RegistrationEmailCheckUIModel uiModel);

    public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

    @Nullable
    public IRegistrationEmailCheckActionHandler getActionHandler() {
        return mActionHandler;
    }

    @Nullable
    public RegistrationViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public RegistrationEmailCheckUIModel getUiModel() {
        return mUiModel;
    }

    @Nullable
    public LoginHeaderUIModel getHeaderModel() {
        return mHeaderModel;
    }

    @NonNull
    public static FragmentRegisterEmailCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // inflateInternal is generic, so no cast is written. attachToRoot decides whether the root
        // is added to root.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_register_email_check,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentRegisterEmailCheckBinding bind(@NonNull View view) {
        // The three arguments select the inherited static ViewDataBinding.bind, not this method.
        return (FragmentRegisterEmailCheckBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_register_email_check);
    }
}
