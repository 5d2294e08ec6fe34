/*
 * Declares the typed view references and the four bindable variables for the login main screen
 * layout, and leaves the setters abstract for FragmentLoginMainBindingImpl to implement. Every
 * static inflate and bind method ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with the fragment_login_main layout resource and casts the result. A caller therefore gets a
 * concrete binding whose view fields the constructor has already assigned. Variables are written
 * only through the setters and read back through the getters, which return null until a setter has
 * run.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.start.login.main_page.models.LoginMainActionHandlerInterface;
import de.weldetia.zennolin.start.login.main_page.models.LoginMainUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.login.models.LoginViewModel;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;

/**
 * Represents the bindings of the {@code fragment_login_main.xml}
 * <p>
 * <ul>
 * <li>{@link LoginMainUIModel} - The bound UI model</li>
 * <li>{@link LoginHeaderUIModel} - The header</li>
 * <li>{@link LoginMainActionHandlerInterface} - The action handler</li>
 * <li>{@link LoginViewModel} - The viewmodel</li>
 * </ul>
 */
public abstract class FragmentLoginMainBinding extends ViewDataBinding {

    /**
     * The {@link LoginHeaderUIModel} to be bound in the layout.
     */
    @Bindable
    protected LoginHeaderUIModel mHeaderUIModel;

    /**
     * The {@link LoginViewModel} to be bound in the layout.
     */
    @Bindable
    protected LoginViewModel mLoginViewModel;
    /**
     * The {@link LoginMainUIModel} to be bound in the layout.
     */
    @Bindable
    protected LoginMainUIModel mLoginMainUIModel;
    /**
     * The {@link LoginMainActionHandlerInterface} to be bound in the layout.
     */
    @Bindable
    protected LoginMainActionHandlerInterface mActionHandler;

    /**
     * Button references are final and are assigned once by the constructor from the mapped layout;
     * the constructor argument named resetPassword is stored in resetPasswordButton.
     */
    @NonNull
    public final MaterialButton loginDeviceButton;
    @NonNull
    public final MaterialButton loginEmailButton;
    @NonNull
    public final MaterialButton loginOauthButton;
    @NonNull
    public final MaterialButton loginPasswordButton;
    @NonNull
    public final MaterialButton resetPasswordButton;

    /**
     * Layout guides that are mapped by resource id; neither binding class in these files binds
     * data to them.
     */
    @NonNull
    public final Guideline guidelineBegin;
    @NonNull
    public final Guideline guidelineEnd;
    /**
     * Binding of the included header layout, so header views are reached through this child
     * binding rather than as fields here.
     */
    @NonNull
    public final LoginHeaderBinding header;

    /**
     * Password input and its wrapping layout; the subclass binds the text, the listeners and the
     * error text onto this pair.
     */
    @NonNull
    public final TextInputEditText passwordEditText;
    @NonNull
    public final SC2TextInputLayout passwordLayout;
    /**
     * identificationContent receives the view model's identification text in the subclass.
     */
    @NonNull
    public final MaterialTextView identificationContent;
    @NonNull
    public final MaterialTextView identificationLabel;

    /**
     * Inflates without a parent and delegates to the component overload with DataBindingUtil's
     * default component.
     */
    @NonNull
    public static FragmentLoginMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null root and attachToRoot false, so the caller must attach the returned
     * root view itself.
     */
    @Deprecated
    @NonNull
    public static FragmentLoginMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentLoginMainBinding) inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_login_main, null, false, component);
    }

    /**
     * Same as the parentless form, but the caller can give a parent for layout params and choose
     * whether to attach to it.
     */
    @NonNull
    public static FragmentLoginMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Final step of the parent-aware path; root and attachToRoot go to inflateInternal unchanged.
     */
    @Deprecated
    @NonNull
    public static FragmentLoginMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                   boolean attachToRoot, @Nullable Object component) {
        return (FragmentLoginMainBinding) inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_login_main, root, attachToRoot, component);
    }

    /**
     * Binds an already inflated view of this layout instead of inflating one, using the default
     * component.
     */
    public static FragmentLoginMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginMainBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding for the view against the fragment_login_main layout, cast to this
        // type.
        return (FragmentLoginMainBinding) bind(component, view,
                de.weldetia.zennolin.R.layout.fragment_login_main);
    }

    /**
     * Each getter returns what its setter last stored, or null before the first call.
     */
    @Nullable
    public LoginViewModel getLoginViewModel() {
        return mLoginViewModel;
    }

    @Nullable
    public LoginMainUIModel getLoginMainUIModel() {
        return mLoginMainUIModel;
    }

    @Nullable
    public LoginMainActionHandlerInterface getActionHandler() {
        return mActionHandler;
    }

    @Nullable
    public LoginHeaderUIModel getHeaderUIModel() {
        return mHeaderUIModel;
    }

    /**
     * localFieldCount is the number of observed local slots the base class tracks; the subclass
     * passes 4.
     */
    protected FragmentLoginMainBinding(Object bindingComponent, View root, int localFieldCount,
                                       MaterialButton loginDeviceButton, MaterialButton loginEmailButton,
                                       MaterialButton loginOauthButton, MaterialButton loginPasswordButton,
                                       MaterialButton resetPassword, Guideline guidelineBegin, Guideline guidelineEnd,
                                       LoginHeaderBinding header, TextInputEditText passwordEditText,
                                       SC2TextInputLayout passwordLayout, MaterialTextView identificationContent,
                                       MaterialTextView identificationLabel) {
        super(bindingComponent, root, localFieldCount);
        this.loginDeviceButton = loginDeviceButton;
        this.loginEmailButton = loginEmailButton;
        this.loginOauthButton = loginOauthButton;
        this.loginPasswordButton = loginPasswordButton;
        this.resetPasswordButton = resetPassword;
        this.guidelineBegin = guidelineBegin;
        this.guidelineEnd = guidelineEnd;
        this.header = header;
        this.passwordEditText = passwordEditText;
        this.passwordLayout = passwordLayout;
        this.identificationContent = identificationContent;
        this.identificationLabel = identificationLabel;
    }

    /**
     * In the subclass each setter stores the value, marks a dirty bit and requests a rebind, so
     * the views change on the next executeBindings pass and not at once.
     */
    public abstract void setActionHandler(@Nullable LoginMainActionHandlerInterface actionHandler);

    public abstract void setHeaderUIModel(@Nullable LoginHeaderUIModel ui);

    public abstract void setLoginViewModel(@Nullable LoginViewModel loginViewModel);

    public abstract void setLoginMainUIModel(@Nullable LoginMainUIModel loginMainUIModel);
}
