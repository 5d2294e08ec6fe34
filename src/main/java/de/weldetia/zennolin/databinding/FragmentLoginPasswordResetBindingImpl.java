/*
 * Concrete binding for the password-reset page that keeps its views in step with the UI model, the
 * header model and the handler through a long of dirty bits. Setters and the UI model's property
 * changes set bits and request a rebind. executeBindings takes and clears the bits under the lock,
 * applies only the groups whose bits are set and then runs the included header. The e-mail field
 * is bound both ways: model values are pushed into it, and an inverse listener installed on full
 * rebinds writes typed text back, while the handler's own text watcher is swapped separately.
 */
package de.weldetia.zennolin.databinding;

import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment;
import de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel;

/**
 * Bits: 0 the UI model or one of its properties, 1 the header model, 2 the handler, 3 full rebind.
 */
public class FragmentLoginPasswordResetBindingImpl extends FragmentLoginPasswordResetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The handler watcher currently attached to the e-mail field, kept so it can be removed before
     * a new one is added; otherwise each handler change would stack another watcher.
     */
    @Nullable
    private TextWatcher boundTextWatcher;

    // writes the typed e-mail back into the UI model
    private final InverseBindingListener emailBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the model at call time, so text typed while no model is set is dropped rather
            // than stored.
            LoginPasswordResetUIModel uiModel = mUiModel;
            if (uiModel != null) {
                uiModel.setEmailAddress(TextViewBindingAdapter.getTextString(etEmail));
            }
        }
    };

    /**
     * All bits are set at first, then replaced by the full-rebind bit 8 in the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1;

    public FragmentLoginPasswordResetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 to 4 the input layout, field, button and timer, and 5 the included
        // header.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentLoginPasswordResetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2; slot 0 holds the UI model registration made by setUiModel.
        super(bindingComponent, root, 2, (LoginHeaderBinding) bindings[5], (TextInputLayout) bindings[1],
                (TextInputEditText) bindings[2], (MaterialButton) bindings[3], (MaterialTextView) bindings[4]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tilEmail.setTag(null);
        this.etEmail.setTag(null);
        this.btnRequest.setTag(null);
        this.tvTimer.setTag(null);
        // Makes the header a child binding so that rebind scheduling and lifecycle pass down to
        // it.
        setContainedBinding(this.header);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone satisfies every mask in executeBindings, including mask 8, which
            // installs the inverse listener.
            mDirtyFlags = 8L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return header.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each id is routed to the setter that publishes the same id; other ids return false.
        if (372 == variableId) {
            setHeaderModel((LoginHeaderUIModel) variable);
        } else if (890 == variableId) {
            setUiModel((LoginPasswordResetUIModel) variable);
        } else if (359 == variableId) {
            setHandler((LoginPasswordResetFragment.HandlerInterface) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setHeaderModel(@Nullable LoginHeaderUIModel headerModel) {
        this.mHeaderModel = headerModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(372);
        super.requestRebind();
    }

    @Override
    public void setUiModel(@Nullable LoginPasswordResetUIModel uiModel) {
        // Moves the change registration from the previous model to the new one, so a replaced
        // model no longer marks this binding dirty.
        updateRegistration(0, uiModel);
        this.mUiModel = uiModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(890);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable LoginPasswordResetFragment.HandlerInterface handler) {
        this.mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            // every property of the UI model feeds a view here
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy and clear under the lock: bits set during the view update wait for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginPasswordResetUIModel uiModel = mUiModel;
        LoginPasswordResetFragment.HandlerInterface handler = mHandler;

        // Mask 9 is bit 0 or 8. A null model clears the e-mail, error and timer and disables the
        // button.
        if ((dirtyFlags & 9L) != 0) {
            String email = null;
            String errorText = null;
            boolean submitEnabled = false;
            int buttonTextRes = 0;
            long timeLeft = 0;
            if (uiModel != null) {
                email = uiModel.getEmailAddress();
                errorText = uiModel.getErrorText();
                submitEnabled = uiModel.isSubmitEnabled();
                buttonTextRes = uiModel.getRequestButtonText();
                timeLeft = uiModel.getTimeLeft();
            }
            // The adapter skips setText when the text already matches, so a value just written
            // back by the inverse listener does not reset the cursor.
            TextViewBindingAdapter.setText(etEmail, email);
            // Null or empty error text clears the layout's error; any other text is shown on it.
            tilEmail.setError(errorText == null || errorText.isEmpty() ? null : errorText);
            btnRequest.setEnabled(submitEnabled);
            // while loading the model gives no text resource
            btnRequest.setText(buttonTextRes > 0 ? getRoot().getContext().getText(buttonTextRes) : "");
            tvTimer.setVisibility(timeLeft > 0 ? View.VISIBLE : View.GONE);
            // timeLeft is divided by 1000, rounding up: 1 gives 1, 1000 gives 1 and 1500 gives 2,
            // so a visible timer never shows 0.
            tvTimer.setText(timeLeft > 0 ? getRoot().getContext().getString(
                    de.weldetia.zennolin.R.string.login_request_again_in, (timeLeft + 999) / 1000) : null);
        }
        // Mask 10 is the header-model bit 2 or bit 8.
        if ((dirtyFlags & 10L) != 0) {
            header.setModel(mHeaderModel);
        }
        // Mask 12 is the handler bit 4 or bit 8; a null handler clears the click and editor-action
        // listeners.
        if ((dirtyFlags & 12L) != 0) {
            btnRequest.setOnClickListener(handler != null ? handler.getClickListener() : null);
            etEmail.setOnEditorActionListener(handler != null ? handler.getEditorActionListener() : null);
            // Removing the previous watcher first keeps at most one handler watcher on the field
            // across handler changes.
            if (boundTextWatcher != null) {
                etEmail.removeTextChangedListener(boundTextWatcher);
            }
            boundTextWatcher = handler != null ? handler.getTextWatcher() : null;
            if (boundTextWatcher != null) {
                etEmail.addTextChangedListener(boundTextWatcher);
            }
        }
        // Installed only on a full rebind, because the listener reads mUiModel when called and so
        // needs no reinstall when the model changes.
        if ((dirtyFlags & 8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(etEmail, null, null, null, emailBindingListener);
        }
        // Executes the header's pending bindings after its model was set above.
        executeBindingsOn(header);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The root (index 0) includes login_header, whose binding lands at index 5 of the mapped
        // array.
        sIncludes.setIncludes(0, new String[] {"login_header"}, new int[] {5},
                new int[] {de.weldetia.zennolin.R.layout.login_header});
    }
}
