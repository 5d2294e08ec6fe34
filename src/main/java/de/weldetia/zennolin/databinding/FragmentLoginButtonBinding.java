/*
 * Exposes the four views of the login button page, each a Material component found by id. inflate
 * builds the views with the default binding component, and bind attaches a binding to views that
 * already exist.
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
import com.google.android.material.textview.MaterialTextView;

/**
 * Represents the bindings of {@code fragment_login_button.xml}: a page with a title, a
 * description, an error text and one button, all set by its fragment.
 */
public abstract class FragmentLoginButtonBinding extends ViewDataBinding {

    @NonNull
    public final MaterialTextView title;
    @NonNull
    public final MaterialTextView description;
    /**
     * A plain view reference; showing, hiding or filling the error text is left to the code that
     * holds the binding.
     */
    @NonNull
    public final MaterialTextView errorText;
    @NonNull
    public final MaterialButton button;

    protected FragmentLoginButtonBinding(Object bindingComponent, View root, int localFieldCount,
            MaterialTextView title, MaterialTextView description, MaterialTextView errorText, MaterialButton button) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.description = description;
        this.errorText = errorText;
        this.button = button;
    }

    @NonNull
    public static FragmentLoginButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // When root is given, it lends layout parameters to the new view even if attachToRoot is
        // false.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_login_button,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginButtonBinding bind(@NonNull View view) {
        return (FragmentLoginButtonBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_login_button);
    }
}
