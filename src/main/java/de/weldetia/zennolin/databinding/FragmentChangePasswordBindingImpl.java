/*
 * Keeps the password change page and its model in step in both directions. Each of the three input
 * fields carries an InverseListener that, after every edit, copies the text into the model, sets
 * dirty bit 0 and requests a rebind. Model property changes take the same route through
 * onFieldChange. executeBindings ignores which bits are set and, whenever a model is present,
 * rewrites every view from it. It uses setTextIfChanged so that writing the model's text into a
 * field that already shows it does not fire that field's listener again. The submit button asks
 * the model to check the current password.
 */
package de.weldetia.zennolin.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.settings.ui.account.password.model.BasePasswordChangeUIModel;

/**
 * Slots: 0 root, 1-11 the views found by id. Local field 0: the model, whose every property change
 * rebinds the page. The three fields write back to the model (two-way), the button submits.
 * Flags: bit 0 model, bit 1 full rebind.
 */
public class FragmentChangePasswordBindingImpl extends FragmentChangePasswordBinding {

    /**
     * Set to null below; this layout includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The eleven views with ids take slots 1 to 11, in the order the constructor passes them
        // to the parent.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.description, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.warning_text, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.current_password_layout, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.current_password_input, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.new_password_layout, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.new_password_input, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.confirm_password_layout, 7);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.confirm_password_input, 8);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.password_policy_text, 9);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.submit_button, 10);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.progress_bar, 11);
    }

    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * All bits set, so the binding is pending until the first pass.
     */
    private long mDirtyFlags = -1;

    public FragmentChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root ScrollView plus the eleven views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the model.
        super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2],
                (TextInputLayout) bindings[3], (TextInputEditText) bindings[4], (TextInputLayout) bindings[5],
                (TextInputEditText) bindings[6], (TextInputLayout) bindings[7], (TextInputEditText) bindings[8],
                (TextView) bindings[9], (MaterialButton) bindings[10], (ProgressBar) bindings[11]);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The index given to each listener picks the model setter it writes to, so it must match
        // the field it is attached to.
        currentPasswordInput.addTextChangedListener(new InverseListener(0));
        newPasswordInput.addTextChangedListener(new InverseListener(1));
        confirmPasswordInput.addTextChangedListener(new InverseListener(2));
        // A click before any model is set does nothing.
        submitButton.setOnClickListener(v -> {
            BasePasswordChangeUIModel model = mModel;
            if (model != null) model.checkCurrentPassword();
        });
        invalidateAll();
    }

    /** Writes the text of field [field] (0 current, 1 new, 2 repeated password) to the model. */
    private final class InverseListener implements TextWatcher {
        /**
         * 0 and 1 pick the current and new password; any other value writes the confirmation.
         */
        private final int field;

        InverseListener(int field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits made while no model is set are not stored anywhere.
            BasePasswordChangeUIModel model = mModel;
            if (model == null) return;
            String text = s.toString();
            if (field == 0) model.setCurrentPassword(text);
            else if (field == 1) model.setPassword(text);
            else model.setPasswordConfirm(text);
            // Locks on the outer binding, whose monitor guards the flags, not on the listener.
            synchronized (FragmentChangePasswordBindingImpl.this) {
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the full-rebind bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.model == variableId) {
            setModel((BasePasswordChangeUIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable BasePasswordChangeUIModel model) {
        // Moves the change listener from the previous model to this one; null only removes it.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding that its model variable was replaced.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the model, so any property it reports maps to bit 0.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * TextUtils.equals compares content. If the field shows "abc" and the model holds "abc",
     * setText is skipped, so afterTextChanged does not fire and the cursor is not reset. Without
     * this check each rebind would send the text back through the listener into another rebind.
     */
    private static void setTextIfChanged(EditText view, String text) {
        if (!TextUtils.equals(view.getText(), text)) view.setText(text);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared without being read, because every pass rewrites all views.
            mDirtyFlags = 0;
        }
        BasePasswordChangeUIModel model = mModel;
        // With no model, the views keep whatever they showed before.
        if (model == null) return;
        // When loading is true, the three inputs are disabled and the progress bar shows. When it
        // is false, they are enabled and the bar is gone.
        boolean loading = model.isLoading();
        description.setText(model.getDescription());
        warningText.setText(model.getWarningText());
        warningText.setVisibility(model.getWarningTextVisibility());
        currentPasswordLayout.setHint(model.getCurrentPasswordHint());
        newPasswordLayout.setHint(model.getNewPasswordHint());
        confirmPasswordLayout.setHint(model.getConfirmPasswordHint());
        setTextIfChanged(currentPasswordInput, model.getCurrentPassword());
        setTextIfChanged(newPasswordInput, model.getPassword());
        setTextIfChanged(confirmPasswordInput, model.getPasswordConfirm());
        currentPasswordInput.setEnabled(!loading);
        newPasswordInput.setEnabled(!loading);
        confirmPasswordInput.setEnabled(!loading);
        String policyText = model.getPasswordPolicyText();
        passwordPolicyText.setText(policyText);
        // An empty policy text hides the policy line entirely instead of leaving a blank row.
        passwordPolicyText.setVisibility(policyText.isEmpty() ? View.GONE : View.VISIBLE);
        // getButtonTextRes is a string resource id, so this uses the resource overload of setText.
        submitButton.setText(model.getButtonTextRes());
        submitButton.setEnabled(model.isSubmitEnabled());
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
