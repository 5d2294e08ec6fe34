/*
 * Declares the view side of the data binding for the crypto password-input layout. It holds final
 * references to the next and reset buttons, one password field with its input layout, the
 * reset-password title and description, two guidelines and the nested LoginHeaderBinding. Four
 * bindable variables are kept as protected fields: action handler, base password-input model,
 * encryption-password view model and header model. They have plain getters and abstract setters,
 * so a concrete subclass decides how setting them refreshes the views. Instances come from the
 * static inflate or bind factories, which all target R.layout.fragment_crypto_password_input and
 * use the default binding component unless one is passed in.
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

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.crypto.common.password_input.CryptoBasePasswordInputUIModel;
import de.weldetia.zennolin.start.crypto.common.password_input.ICryptoPasswordInputActionHandler;
import de.weldetia.zennolin.start.crypto.common.password_input.IEncryptionPasswordViewModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;

/**
 * View fields are final and NonNull, fixed once the constructor has run. Only the bindable
 * variables change later.
 */
public abstract class FragmentCryptoPasswordInputBinding extends ViewDataBinding {

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnResetPassword;

  @NonNull
  public final Guideline guidelineBegin;

  @NonNull
  public final Guideline guidelineEnd;

  /**
   * Binding of the included header layout rather than a plain View.
   */
  @NonNull
  public final LoginHeaderBinding loginHeader;

  @NonNull
  public final TextInputEditText scEtPassword;

  @NonNull
  public final SC2TextInputLayout scTilPassword;

  @NonNull
  public final MaterialTextView tvResetPasswordDescription;

  @NonNull
  public final MaterialTextView tvResetPasswordTitle;

  /**
   * Each variable is null until its setter runs, so every getter below may return null.
   */
  @Bindable
  protected ICryptoPasswordInputActionHandler mActionHandler;

  @Bindable
  protected CryptoBasePasswordInputUIModel mBasePasswordInputModel;

  /**
   * Kept separate from the base UI model, so either can be replaced without touching the other.
   */
  @Bindable
  protected IEncryptionPasswordViewModel mEncryptionPasswordViewModel;

  @Bindable
  protected LoginHeaderUIModel mHeaderModel;

  /**
   * Stores the views the caller has located. The parameters header and scEt become loginHeader and
   * scEtPassword, and _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected FragmentCryptoPasswordInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnNext, MaterialButton btnResetPassword,
      Guideline guidelineBegin, Guideline guidelineEnd, LoginHeaderBinding header,
      TextInputEditText scEt, SC2TextInputLayout scTilPassword,
      MaterialTextView tvResetPasswordDescription, MaterialTextView tvResetPasswordTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnResetPassword = btnResetPassword;
    this.guidelineBegin = guidelineBegin;
    this.guidelineEnd = guidelineEnd;
    this.loginHeader = header;
    this.scEtPassword = scEt;
    this.scTilPassword = scTilPassword;
    this.tvResetPasswordDescription = tvResetPasswordDescription;
    this.tvResetPasswordTitle = tvResetPasswordTitle;
  }

  /**
   * Inflates with the default component and no parent, using the deprecated two-argument overload.
   */
  @NonNull
  public static FragmentCryptoPasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root and attachToRoot go straight to the layout inflater. For example, a fragment passes its
   * container with attachToRoot false to get parent layout parameters without attaching.
   */
  @NonNull
  public static FragmentCryptoPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCryptoPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_crypto_password_input, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCryptoPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_crypto_password_input, null, false, component);
  }

  /**
   * Binds a view already inflated from R.layout.fragment_crypto_password_input instead of creating
   * a new one.
   */
  public static FragmentCryptoPasswordInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCryptoPasswordInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCryptoPasswordInputBinding) ViewDataBinding.bind(component, view, R.layout.fragment_crypto_password_input);
  }

  @Nullable
  public CryptoBasePasswordInputUIModel getBasePasswordInputModel() {
    return mBasePasswordInputModel;
  }

  @Nullable
  public IEncryptionPasswordViewModel getEncryptionPasswordViewModel() {
    return mEncryptionPasswordViewModel;
  }

  @Nullable
  public ICryptoPasswordInputActionHandler getActionHandler() {
    return mActionHandler;
  }

  @Nullable
  public LoginHeaderUIModel getHeaderModel() {
    return mHeaderModel;
  }

  public abstract void setActionHandler(@Nullable ICryptoPasswordInputActionHandler actionHandler);

  public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

  /**
   * Each abstract setter must be supplied by a concrete subclass, which decides how storing the
   * value leads to a view refresh.
   */
  public abstract void setBasePasswordInputModel(
      @Nullable CryptoBasePasswordInputUIModel basePasswordInputModel);

  public abstract void setEncryptionPasswordViewModel(
      @Nullable IEncryptionPasswordViewModel encryptionPasswordViewModel);
}
