/*
 * Declares the typed view of the register-key layout. Its view fields are filled once by the
 * constructor, and it has one bindable header model. Static factories either inflate the layout or
 * attach to a view that is already inflated. A concrete subclass supplies setHeaderModel and the
 * binding logic; callers get an instance through inflate or bind, set the header model and read
 * the views from the public fields.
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
 * Represents the bindings of {@code fragment_register_key_check.xml}: the key field, the submit
 * and login buttons and the included header, bound to a {@link LoginHeaderUIModel}.
 */
public abstract class FragmentRegisterKeyCheckBinding extends ViewDataBinding {

    @NonNull
    public final LoginHeaderBinding header;
    @NonNull
    public final TextInputLayout keyInputLayout;
    @NonNull
    public final TextInputEditText keyInput;
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final MaterialButton loginInsteadButton;

    /**
     * Holds the value last stored by setHeaderModel, which getHeaderModel returns; it is null
     * until a value is stored.
     */
    @Bindable
    protected LoginHeaderUIModel mHeaderModel;

    protected FragmentRegisterKeyCheckBinding(Object bindingComponent, View root, int localFieldCount,
            LoginHeaderBinding header, TextInputLayout keyInputLayout, TextInputEditText keyInput,
            MaterialButton submitButton, MaterialButton loginInsteadButton) {
        super(bindingComponent, root, localFieldCount);
        this.header = header;
        // Registers the header as a contained binding, so its rebind requests go through this
        // binding and it is refreshed as part of this binding's pass instead of being scheduled on
        // its own.
        setContainedBinding(this.header);
        this.keyInputLayout = keyInputLayout;
        this.keyInput = keyInput;
        this.submitButton = submitButton;
        this.loginInsteadButton = loginInsteadButton;
    }

    public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

    @Nullable
    public LoginHeaderUIModel getHeaderModel() {
        return mHeaderModel;
    }

    @NonNull
    public static FragmentRegisterKeyCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Inflates with the default binding component; with attachToRoot false the parent only
        // supplies layout params and the caller adds the view.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_register_key_check,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentRegisterKeyCheckBinding bind(@NonNull View view) {
        return (FragmentRegisterKeyCheckBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_register_key_check);
    }
}
