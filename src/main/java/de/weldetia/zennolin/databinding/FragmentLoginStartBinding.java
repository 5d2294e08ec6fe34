/*
 * Abstract binding for the login start page, with three bindable variables (UI model, login view
 * model and action handler) and five views: the e-mail input, its error text and the next,
 * register and QR buttons. The concrete subclass implements the setters, which record a value and
 * schedule a rebind, and the getters here return what was last set. The inflate and bind overloads
 * without a component delegate to the deprecated ones with the default component. Every path ends
 * in inflateInternal or bind with the fragment_login_start layout id and casts the result to this
 * type.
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
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.start.login.models.LoginViewModel;
import de.weldetia.zennolin.start.login.start_page.models.LoginStartActionHandlerInterface;
import de.weldetia.zennolin.start.login.start_page.models.LoginStartUIModel;

/**
 * Represents the bindings of the {@code fragment_login_start.xml}
 * <p>
 * <ul>
 * <li>{@link LoginStartUIModel} - The bound UI model</li>
 * <li>{@link LoginViewModel} - The viewmodel, whose identification the e-mail field edits</li>
 * <li>{@link LoginStartActionHandlerInterface} - The action handler</li>
 * </ul>
 */
public abstract class FragmentLoginStartBinding extends ViewDataBinding {

    @Bindable
    protected LoginStartUIModel mUiModel;

    /**
     * Only its identification LiveData is used by the concrete binding: the e-mail field shows it
     * and writes typed text back into it.
     */
    @Bindable
    protected LoginViewModel mLoginViewModel;

    /**
     * Provides the click listeners for the three buttons and the text watcher and editor-action
     * listener for the e-mail field.
     */
    @Bindable
    protected LoginStartActionHandlerInterface mActionHandler;

    @NonNull
    public final TextInputEditText emailEditText;
    @NonNull
    public final MaterialTextView emailErrorText;
    @NonNull
    public final MaterialButton nextButton;
    @NonNull
    public final MaterialButton registerButton;
    @NonNull
    public final MaterialButton qrButton;

    /**
     * Inflates without a parent and without attaching, so the root gets no layout parameters from
     * a container.
     */
    @NonNull
    public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The component object is passed on to the created binding; the overloads without one pass
        // DataBindingUtil's default component.
        return (FragmentLoginStartBinding) inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_login_start, null, false, component);
    }

    /**
     * Delegates with the default component; when attachToRoot is true, the inflated tree is added
     * to root.
     */
    @NonNull
    public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToRoot, @Nullable Object component) {
        return (FragmentLoginStartBinding) inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_login_start, root, attachToRoot, component);
    }

    /**
     * The view must be the root of an inflated fragment_login_start layout for the mapper to
     * return this type.
     */
    public static FragmentLoginStartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginStartBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentLoginStartBinding) bind(component, view,
                de.weldetia.zennolin.R.layout.fragment_login_start);
    }

    /**
     * Returns the stored field even while a rebind is pending, so it can be ahead of what the
     * views show.
     */
    @Nullable
    public LoginStartUIModel getUiModel() {
        return mUiModel;
    }

    @Nullable
    public LoginViewModel getLoginViewModel() {
        return mLoginViewModel;
    }

    @Nullable
    public LoginStartActionHandlerInterface getActionHandler() {
        return mActionHandler;
    }

    /**
     * The views arrive already mapped by the subclass's mapBindings call; localFieldCount sizes
     * the base class's table of observed objects.
     */
    protected FragmentLoginStartBinding(Object bindingComponent, View root, int localFieldCount,
                                        TextInputEditText emailEditText, MaterialTextView emailErrorText,
                                        MaterialButton nextButton, MaterialButton registerButton,
                                        MaterialButton qrButton) {
        super(bindingComponent, root, localFieldCount);
        this.emailEditText = emailEditText;
        this.emailErrorText = emailErrorText;
        this.nextButton = nextButton;
        this.registerButton = registerButton;
        this.qrButton = qrButton;
    }

    /**
     * Setter contract: store the value, mark its dirty bit, notify the id and request a rebind;
     * the views change on the next pass.
     */
    public abstract void setUiModel(@Nullable LoginStartUIModel uiModel);

    public abstract void setLoginViewModel(@Nullable LoginViewModel loginViewModel);

    public abstract void setActionHandler(@Nullable LoginStartActionHandlerInterface actionHandler);
}
