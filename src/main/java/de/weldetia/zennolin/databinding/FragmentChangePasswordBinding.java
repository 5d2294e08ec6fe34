/*
 * Declares the typed view fields of the password change page and the model slot they are bound
 * from. The subclass passes eleven views to the constructor in a fixed order and implements
 * setModel, which stores into mModel. getModel reads that field back and returns null until a
 * model has been set. The inflate and bind factories go through the data binding library with its
 * default component. The concrete binding it creates is the one that wires the views to the model.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.settings.ui.account.password.model.BasePasswordChangeUIModel;

/**
 * Represents the bindings of {@code fragment_change_password.xml}: a password change page
 * (account or encryption password) bound to its {@link BasePasswordChangeUIModel}.
 */
public abstract class FragmentChangePasswordBinding extends ViewDataBinding {

    @NonNull
    public final TextView description;
    @NonNull
    public final TextView warningText;
    @NonNull
    public final TextInputLayout currentPasswordLayout;
    @NonNull
    public final TextInputEditText currentPasswordInput;
    @NonNull
    public final TextInputLayout newPasswordLayout;
    @NonNull
    public final TextInputEditText newPasswordInput;
    @NonNull
    public final TextInputLayout confirmPasswordLayout;
    @NonNull
    public final TextInputEditText confirmPasswordInput;
    @NonNull
    public final TextView passwordPolicyText;
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Bindable, so getModel is the property observers of the binding are notified about; the
     * subclass writes this field.
     */
    @Bindable
    protected BasePasswordChangeUIModel mModel;

    /**
     * The subclass passes the views in exactly this parameter order, matching the slot indices it
     * reads from its mapped array.
     */
    protected FragmentChangePasswordBinding(Object bindingComponent, View root, int localFieldCount,
            TextView description, TextView warningText, TextInputLayout currentPasswordLayout,
            TextInputEditText currentPasswordInput, TextInputLayout newPasswordLayout,
            TextInputEditText newPasswordInput, TextInputLayout confirmPasswordLayout,
            TextInputEditText confirmPasswordInput, TextView passwordPolicyText, MaterialButton submitButton,
            ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.description = description;
        this.warningText = warningText;
        this.currentPasswordLayout = currentPasswordLayout;
        this.currentPasswordInput = currentPasswordInput;
        this.newPasswordLayout = newPasswordLayout;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.confirmPasswordInput = confirmPasswordInput;
        this.passwordPolicyText = passwordPolicyText;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
    }

    /**
     * The implementation registers for the model's change notifications, stores it here and
     * schedules a rebind.
     */
    public abstract void setModel(@Nullable BasePasswordChangeUIModel model);

    @Nullable
    public BasePasswordChangeUIModel getModel() {
        return mModel;
    }

    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The generic return of inflateInternal takes this method's return type, so no cast is
        // written.
        return ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_change_password, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChangePasswordBinding bind(@NonNull View view) {
        // Returns the binding for a view already inflated from fragment_change_password.
        return (FragmentChangePasswordBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_change_password);
    }
}
