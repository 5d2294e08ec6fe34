/*
 * Ties the encryption-key form to a GenerateEncryptionKeyUIModel in both directions. Model values
 * flow into the edit texts, hints and policy text after a new model, any of its property changes,
 * or invalidateAll. Typed text flows back through two InverseBindingListeners that call the
 * model's setters. executeBindings takes and clears the flags under the lock and attaches the text
 * watchers only after invalidateAll.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.fragments.crypto.model.GenerateEncryptionKeyUIModel;

/**
 * Bits: 0 the UI model or one of its properties, 1 full rebind.
 */
public class FragmentCryptoGenerateBindingImpl extends FragmentCryptoGenerateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, all six slots come from the layout's binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // writes the typed password back into the UI model
    private final InverseBindingListener passwordBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads mUiModel when the text changes, so nothing is written while no model is set.
            GenerateEncryptionKeyUIModel uiModel = mUiModel;
            if (uiModel != null) {
                uiModel.setPassword(TextViewBindingAdapter.getTextString(etPassword));
            }
        }
    };

    // writes the typed confirmation back into the UI model
    private final InverseBindingListener passwordConfirmBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            GenerateEncryptionKeyUIModel uiModel = mUiModel;
            if (uiModel != null) {
                uiModel.setPasswordConfirm(TextViewBindingAdapter.getTextString(etPasswordConfirm));
            }
        }
    };

    /**
     * Starts at -1, so the binding counts as pending before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public FragmentCryptoGenerateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentCryptoGenerateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: slot 0 observes the UI model.
        super(bindingComponent, root, 1, (TextInputLayout) bindings[1], (TextInputEditText) bindings[2],
                (TextInputLayout) bindings[3], (TextInputEditText) bindings[4], (MaterialTextView) bindings[5]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tilPassword.setTag(null);
        this.etPassword.setTag(null);
        this.tilPasswordConfirm.setTag(null);
        this.etPasswordConfirm.setTag(null);
        this.tvPasswordPolicy.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 2L is set, yet the 3L mask in executeBindings still refreshes the values and
            // the 2L check attaches the watchers. So the constructor's call both fills the views
            // and hooks up the listeners.
            mDirtyFlags = 2L;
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
        // Accepts only the id that setUiModel also reports through notifyPropertyChanged; any
        // other id returns false.
        if (890 == variableId) {
            setUiModel((GenerateEncryptionKeyUIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setUiModel(@Nullable GenerateEncryptionKeyUIModel uiModel) {
        // Moves observation of slot 0 to the new model, so its property changes reach
        // onFieldChange.
        updateRegistration(0, uiModel);
        this.mUiModel = uiModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(890);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            // every property of the UI model feeds a view here
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            // Returning true tells the base class that this change needs a rebind.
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
        GenerateEncryptionKeyUIModel uiModel = mUiModel;

        // 3L covers both flags. For example, setUiModel yields 1L, and 1 & 3 is nonzero, so the
        // values refresh. A null model writes null to every text and hint, which clears them.
        if ((dirtyFlags & 3L) != 0) {
            String password = null;
            String passwordConfirm = null;
            String passwordHint = null;
            String confirmPasswordHint = null;
            String policyText = null;
            if (uiModel != null) {
                password = uiModel.getPassword();
                passwordConfirm = uiModel.getPasswordConfirm();
                passwordHint = uiModel.getPasswordHint();
                confirmPasswordHint = uiModel.getConfirmPasswordHint();
                policyText = uiModel.getPasswordPolicyText();
            }
            // TextViewBindingAdapter.setText skips a view whose text already equals the new value,
            // so the model echoing typed text does not reset the cursor.
            TextViewBindingAdapter.setText(etPassword, password);
            TextViewBindingAdapter.setText(etPasswordConfirm, passwordConfirm);
            tilPassword.setHint(passwordHint);
            tilPasswordConfirm.setHint(confirmPasswordHint);
            TextViewBindingAdapter.setText(tvPasswordPolicy, policyText);
        }
        // Only 2L attaches the watchers, so swapping models keeps the same listeners, and they
        // read mUiModel when the text changes.
        if ((dirtyFlags & 2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(etPassword, null, null, null, passwordBindingListener);
            TextViewBindingAdapter.setTextWatcher(etPasswordConfirm, null, null, null, passwordConfirmBindingListener);
        }
    }
}
