/*
 * Abstract binding for the login-denied layout, exposing one button field and two factories.
 * inflate builds the views from the layout resource, and bind attaches to an already inflated
 * view. Both use the default binding component, and the concrete subclass supplies the button it
 * maps from the layout.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Represents the bindings of {@code fragment_login_denied.xml}: the page that tells the new device
 * its login was denied, with one button back to the login.
 */
public abstract class FragmentLoginDeniedBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton btnBackToLogin;

    protected FragmentLoginDeniedBinding(Object bindingComponent, View root, int localFieldCount,
            MaterialButton btnBackToLogin) {
        super(bindingComponent, root, localFieldCount);
        this.btnBackToLogin = btnBackToLogin;
    }

    @NonNull
    public static FragmentLoginDeniedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // inflateInternal inflates the layout and returns the binding that the mapper creates for
        // it; when attachToRoot is false, root only supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_login_denied,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginDeniedBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_login_denied layout, because the cast
        // relies on the mapper returning this type for that layout id.
        return (FragmentLoginDeniedBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_login_denied);
    }
}
