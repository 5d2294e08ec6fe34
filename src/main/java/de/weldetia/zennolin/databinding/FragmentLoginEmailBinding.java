/*
 * Abstract binding for the e-mail login page. It holds the included header's binding, an error
 * text, a resend button and a timer text. It also holds three bindable variables (header model, UI
 * model and click handler) whose setters the concrete subclass implements so that they mark dirty
 * bits and schedule a rebind. inflate is the only factory here; it uses the default component and
 * returns the binding the mapper creates for the layout.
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
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.start.login.email_login.EmailLoginFragment;
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;

/**
 * Represents the bindings of the {@code fragment_login_email.xml}: the header, the error of the
 * request, the button that sends the e-mail again and the spam timer.
 */
public abstract class FragmentLoginEmailBinding extends ViewDataBinding {

    /**
     * Binding of the included header layout; the concrete subclass passes it the header model and
     * runs its bindings after its own.
     */
    @NonNull
    public final LoginHeaderBinding header;
    @NonNull
    public final MaterialTextView tvError;
    @NonNull
    public final MaterialButton btnResend;
    @NonNull
    public final MaterialTextView tvTimer;

    /**
     * The variables stay null until their setters run; executeBindings in the subclass treats null
     * as an empty error, a disabled button, a hidden timer and no listener.
     */
    @Bindable
    protected LoginHeaderUIModel mHeaderModel;
    @Bindable
    protected LoginEmailUIModel mUiModel;
    @Bindable
    protected EmailLoginFragment.HandlerInterface mHandler;

    protected FragmentLoginEmailBinding(Object bindingComponent, View root, int localFieldCount,
                                        LoginHeaderBinding header, MaterialTextView tvError,
                                        MaterialButton btnResend, MaterialTextView tvTimer) {
        super(bindingComponent, root, localFieldCount);
        this.header = header;
        this.tvError = tvError;
        this.btnResend = btnResend;
        this.tvTimer = tvTimer;
    }

    /**
     * Setters only record the value and request a rebind; the views change on the next
     * executeBindings pass, not inside the call.
     */
    public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

    public abstract void setUiModel(@Nullable LoginEmailUIModel uiModel);

    public abstract void setHandler(@Nullable EmailLoginFragment.HandlerInterface handler);

    /**
     * When attachToRoot is false, root only supplies layout parameters, and the caller must add
     * the returned root view itself.
     */
    @NonNull
    public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_login_email,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
