/*
 * Connects the registration e-mail layout to four variables. Each setter stores its value, sets
 * its dirty bit, notifies the property id and requests a rebind. uiModel is also observed through
 * local field 0, so changes inside it set the same bit. executeBindings takes the bits under the
 * lock and refreshes only the affected groups, then always executes the header. The groups are the
 * handler's watchers and listeners, the field text from the view model, the button state and
 * errors from the UI model, and the header's model. Two InverseWatcher instances copy typed text
 * back into the view model.
 */
package de.weldetia.zennolin.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.registration.check.email.IRegistrationEmailCheckActionHandler;
import de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckUIModel;
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel;

/**
 * Slots: 0 root, 1-6 the tagged views, 7 the included header. Local field 0 observes uiModel.
 * Bits: 0x1 uiModel, 0x2 actionHandler, 0x4 viewModel, 0x8 headerModel, 0x10 full rebind.
 * The fields write back to the view model (two-way) after the action handler's watcher has seen
 * the change and before its afterTextChanged runs.
 */
public class FragmentRegisterEmailCheckBindingImpl extends FragmentRegisterEmailCheckBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because the views here are located by their binding tags, not by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Slot 7 receives a binding for login_header; the constructor casts it to
        // LoginHeaderBinding.
        sIncludes.setIncludes(0, new String[] {"login_header"}, new int[] {7},
                new int[] {de.weldetia.zennolin.R.layout.login_header});
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * -1 sets every bit until the constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1;

    /**
     * Created once per field, so the same instances can be removed and re-added on every handler
     * rebind.
     */
    private final TextWatcher emailInverse = new InverseWatcher(false);
    private final TextWatcher emailConfirmationInverse = new InverseWatcher(true);
    /**
     * These remember exactly which handler watchers were added. The handler may return different
     * instances next time, and only the added ones can be removed.
     */
    @Nullable
    private TextWatcher boundEmailWatcher;
    @Nullable
    private TextWatcher boundPasteWatcher;

    public FragmentRegisterEmailCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentRegisterEmailCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the single observable slot, which is used for uiModel.
        super(bindingComponent, root, 1, (LoginHeaderBinding) bindings[7], (TextInputLayout) bindings[1],
                (TextInputEditText) bindings[2], (TextInputLayout) bindings[3], (TextInputEditText) bindings[4],
                (MaterialButton) bindings[5], (MaterialButton) bindings[6]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags on the mapped views now that they sit in their slots.
        this.emailInputLayout.setTag(null);
        this.emailInput.setTag(null);
        this.emailConfirmationInputLayout.setTag(null);
        this.emailConfirmationInput.setTag(null);
        this.submitButton.setTag(null);
        this.loginButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** Writes a field's text to the view model: email, or emailConfirmation. */
    private final class InverseWatcher implements TextWatcher {
        private final boolean confirmation;

        InverseWatcher(boolean confirmation) {
            this.confirmation = confirmation;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads mViewModel when the callback fires, so a later setViewModel takes effect
            // without re-adding the watcher. With no view model, the typed text is not stored.
            RegistrationViewModel viewModel = mViewModel;
            if (viewModel == null) {
                return;
            }
            if (confirmation) {
                viewModel.setEmailConfirmation(s.toString());
            } else {
                viewModel.setEmail(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with the full bit, which every group in executeBindings
            // accepts.
            mDirtyFlags = 0x10L;
        }
        // The header keeps its own flags, so it is invalidated separately.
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
        // Work is pending if this binding or the header has any.
        return header.hasPendingBindings();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each id matched here is the one its setter passes to notifyPropertyChanged. Any other id
        // returns false.
        if (890 == variableId) {
            setUiModel((RegistrationEmailCheckUIModel) variable);
        } else if (15 == variableId) {
            setActionHandler((IRegistrationEmailCheckActionHandler) variable);
        } else if (922 == variableId) {
            setViewModel((RegistrationViewModel) variable);
        } else if (372 == variableId) {
            setHeaderModel((LoginHeaderUIModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setUiModel(@Nullable RegistrationEmailCheckUIModel uiModel) {
        // Moves the listener in local slot 0 from the previous model to this one, so changes
        // inside the model reach onFieldChange. A null model only drops the listener.
        updateRegistration(0, uiModel);
        this.mUiModel = uiModel;
        markDirty(0x1L, 890);
    }

    @Override
    public void setActionHandler(@Nullable IRegistrationEmailCheckActionHandler actionHandler) {
        this.mActionHandler = actionHandler;
        markDirty(0x2L, 15);
    }

    @Override
    public void setViewModel(@Nullable RegistrationViewModel viewModel) {
        this.mViewModel = viewModel;
        markDirty(0x4L, 922);
    }

    @Override
    public void setHeaderModel(@Nullable LoginHeaderUIModel headerModel) {
        this.mHeaderModel = headerModel;
        markDirty(0x8L, 372);
    }

    /**
     * Shared by the four setters. The bit is ORed under the lock so concurrent setters keep each
     * other's bits; then listeners are notified and a pass is scheduled.
     */
    private void markDirty(long flag, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(fieldId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is uiModel. A change inside it marks 0x1, and returning true makes the base class
        // schedule a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegistrationEmailCheckUIModel uiModel = mUiModel;
        IRegistrationEmailCheckActionHandler actionHandler = mActionHandler;
        RegistrationViewModel viewModel = mViewModel;
        // After invalidateAll the full bit forces every group, while a single setter refreshes
        // only its own. Example: setViewModel alone gives flags 0x4, so only the two field texts
        // are set and the header is executed.
        boolean full = (dirtyFlags & 0x10L) != 0;

        // Old watchers are removed before new ones are added; without that, each handler rebind
        // would stack another copy on the fields.
        if (full || (dirtyFlags & 0x2L) != 0) {
            // The handler's watcher goes first, the inverse watcher after it.
            emailInput.removeTextChangedListener(emailInverse);
            emailConfirmationInput.removeTextChangedListener(emailConfirmationInverse);
            if (boundEmailWatcher != null) emailInput.removeTextChangedListener(boundEmailWatcher);
            if (boundPasteWatcher != null) emailConfirmationInput.removeTextChangedListener(boundPasteWatcher);
            // With a null handler, no handler watchers or listeners remain, only the two inverse
            // watchers.
            boundEmailWatcher = actionHandler == null ? null : actionHandler.getEmailTextWatcher();
            boundPasteWatcher = actionHandler == null ? null : actionHandler.getPasteTextWatcher();
            if (boundEmailWatcher != null) emailInput.addTextChangedListener(boundEmailWatcher);
            if (boundPasteWatcher != null) emailConfirmationInput.addTextChangedListener(boundPasteWatcher);
            emailInput.addTextChangedListener(emailInverse);
            emailConfirmationInput.addTextChangedListener(emailConfirmationInverse);
            submitButton.setOnClickListener(actionHandler == null ? null : actionHandler.getSubmitClickListener());
            loginButton.setOnClickListener(actionHandler == null ? null : actionHandler.getLoginClickListener());
            emailConfirmationInput.setOnEditorActionListener(
                    actionHandler == null ? null : actionHandler.getEditorActionListener());
        }
        // With a null view model, the fields keep whatever text they already have.
        if ((full || (dirtyFlags & 0x4L) != 0) && viewModel != null) {
            setTextIfChanged(emailInput, viewModel.getEmail());
            setTextIfChanged(emailConfirmationInput, viewModel.getEmailConfirmation());
        }
        if (full || (dirtyFlags & 0x1L) != 0) {
            // The button is disabled when there is no model or while loading, whatever the submit
            // flag says.
            boolean enabled = uiModel != null && uiModel.getSubmitButtonIsEnabled() && !uiModel.isLoading();
            submitButton.setEnabled(enabled);
            emailInputLayout.setError(uiModel == null ? null : uiModel.getEmailError());
            emailConfirmationInputLayout.setError(uiModel == null ? null : uiModel.getEmailConfirmationError());
            // -1 stands for no model. The bounds check skips positions past the text, since
            // setSelection throws IndexOutOfBoundsException outside 0..length; for example, cursor
            // 5 with 3 characters is ignored.
            int cursor = uiModel == null ? -1 : uiModel.getCursorPosition();
            if (cursor >= 0 && cursor <= emailConfirmationInput.length()) {
                emailConfirmationInput.setSelection(cursor);
            }
        }
        if (full || (dirtyFlags & 0x8L) != 0) {
            header.setModel(mHeaderModel);
        }
        // Runs on every pass, so changes the header picked up through its own setters are applied
        // here too.
        executeBindingsOn(header);
    }

    private static void setTextIfChanged(TextInputEditText view, String text) {
        // Compares contents first, because setText would fire every watcher again, including the
        // inverse one, and reset the cursor even when nothing changed. Null editor text counts as
        // empty.
        if (!text.contentEquals(view.getText() == null ? "" : view.getText())) {
            view.setText(text);
        }
    }
}
