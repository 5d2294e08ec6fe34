/*
 * Holds the encryption-key form's two password fields with their input layouts, the policy text
 * view and one bindable UI model. The getter reads mUiModel directly, and the abstract setter is
 * left to the subclass. inflate builds the layout with the default component.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.fragments.crypto.model.GenerateEncryptionKeyUIModel;

/**
 * Represents the bindings of the {@code fragment_crypto_generate.xml}: the encryption password,
 * its confirmation and the password rules it still breaks.
 */
public abstract class FragmentCryptoGenerateBinding extends ViewDataBinding {

    /**
     * The subclass writes hints to the two TextInputLayouts and text to the two edit texts and the
     * policy view, all from mUiModel.
     */
    @NonNull
    public final TextInputLayout tilPassword;
    @NonNull
    public final TextInputEditText etPassword;
    @NonNull
    public final TextInputLayout tilPasswordConfirm;
    @NonNull
    public final TextInputEditText etPasswordConfirm;
    @NonNull
    public final MaterialTextView tvPasswordPolicy;

    /**
     * Null until setUiModel runs; the subclass reads every bound text and hint from it.
     */
    @Bindable
    protected GenerateEncryptionKeyUIModel mUiModel;

    protected FragmentCryptoGenerateBinding(Object bindingComponent, View root, int localFieldCount,
                                            TextInputLayout tilPassword, TextInputEditText etPassword,
                                            TextInputLayout tilPasswordConfirm,
                                            TextInputEditText etPasswordConfirm,
                                            MaterialTextView tvPasswordPolicy) {
        // localFieldCount is how many observable slots the subclass watches; it passes 1, for the
        // UI model.
        super(bindingComponent, root, localFieldCount);
        this.tilPassword = tilPassword;
        this.etPassword = etPassword;
        this.tilPasswordConfirm = tilPasswordConfirm;
        this.etPasswordConfirm = etPasswordConfirm;
        this.tvPasswordPolicy = tvPasswordPolicy;
    }

    public abstract void setUiModel(@Nullable GenerateEncryptionKeyUIModel uiModel);

    @Nullable
    public GenerateEncryptionKeyUIModel getUiModel() {
        return mUiModel;
    }

    @NonNull
    public static FragmentCryptoGenerateBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root or only takes its layout
        // params.
        return ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_crypto_generate, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
