/*
 * Abstract binding for the password-reset page, holding the included header's binding, the e-mail
 * input with its layout, the request button and the timer text. Three bindable variables (header
 * model, UI model and handler) are stored here. The concrete subclass implements their setters,
 * which mark dirty state and schedule a rebind rather than touching views. Only the UI model has a
 * getter, and inflate, the sole factory, resolves the layout through the default binding
 * component.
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
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment;
import de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel;

/**
 * Represents the bindings of the {@code fragment_login_password_reset.xml}: the header, the
 * e-mail input, the request button and the spam timer.
 */
public abstract class FragmentLoginPasswordResetBinding extends ViewDataBinding {

    @NonNull
    public final LoginHeaderBinding header;
    /**
     * Wrapper of the e-mail field; the concrete binding shows the UI model's error on it rather
     * than in a separate text view.
     */
    @NonNull
    public final TextInputLayout tilEmail;
    /**
     * Bound both ways: text typed here is written back to the UI model's e-mail address by the
     * concrete binding.
     */
    @NonNull
    public final TextInputEditText etEmail;
    @NonNull
    public final MaterialButton btnRequest;
    @NonNull
    public final MaterialTextView tvTimer;

    /**
     * All three variables are null until set, and the concrete binding then clears the related
     * text, error, timer or listeners.
     */
    @Bindable
    protected LoginHeaderUIModel mHeaderModel;
    @Bindable
    protected LoginPasswordResetUIModel mUiModel;
    @Bindable
    protected LoginPasswordResetFragment.HandlerInterface mHandler;

    protected FragmentLoginPasswordResetBinding(Object bindingComponent, View root, int localFieldCount,
                                                LoginHeaderBinding header, TextInputLayout tilEmail,
                                                TextInputEditText etEmail, MaterialButton btnRequest,
                                                MaterialTextView tvTimer) {
        super(bindingComponent, root, localFieldCount);
        this.header = header;
        this.tilEmail = tilEmail;
        this.etEmail = etEmail;
        this.btnRequest = btnRequest;
        this.tvTimer = tvTimer;
    }

    public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

    public abstract void setUiModel(@Nullable LoginPasswordResetUIModel uiModel);

    public abstract void setHandler(@Nullable LoginPasswordResetFragment.HandlerInterface handler);

    /**
     * Returns the field directly, so it reflects the last setUiModel call even before the next
     * binding pass has run.
     */
    @Nullable
    public LoginPasswordResetUIModel getUiModel() {
        return mUiModel;
    }

    /**
     * Returns the binding the mapper creates for this layout; when attachToRoot is false, root
     * only supplies layout parameters.
     */
    @NonNull
    public static FragmentLoginPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_login_password_reset, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
