/*
 * Declares the view side of the data binding for the key-generation screen layout. It holds one
 * final reference per bound view, including the nested LoginHeaderBinding for the included header,
 * plus three bindable variables: action handler, key-generation model and header model. Callers
 * get an instance from the static inflate or bind factories, and every one of them ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_crypto_generate_key. After that, callers set the variables. The getters return
 * the stored fields as they are. The setters are abstract, so turning a variable change into a
 * view update is left to a concrete subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.crypto.common.generate.CryptoGenerateKeyUIModel;
import de.weldetia.zennolin.start.crypto.common.generate.ICryptoGenerateKeyActionHandler;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.core.ui.components.SCBanner;

/**
 * Every view field is final and NonNull, so it is fixed once the constructor runs. Only the three
 * protected m-prefixed variables change afterwards, and only through the subclass setters.
 */
public abstract class FragmentCryptoGenerateKeyBinding extends ViewDataBinding {

  @NonNull
  public final SCBanner banner;

  @NonNull
  public final MaterialButton btnActivate;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineBegin;

  @NonNull
  public final Guideline guidelineEnd;

  /**
   * Holds the binding of the included header layout rather than a plain View, so the header's
   * content is bound through that nested binding.
   */
  @NonNull
  public final LoginHeaderBinding loginHeader;

  @NonNull
  public final TextInputEditText scEtPassword;

  @NonNull
  public final TextInputEditText scEtPasswordRepeat;

  @NonNull
  public final SC2TextInputLayout scTilPassword;

  @NonNull
  public final SC2TextInputLayout scTilPasswordRepeat;

  @NonNull
  public final AppCompatTextView tvPasswordPolicy;

  /**
   * Each bindable variable stays null until its setter runs, which is why the getters below are
   * declared Nullable.
   */
  @Bindable
  protected ICryptoGenerateKeyActionHandler mActionHandler;

  @Bindable
  protected CryptoGenerateKeyUIModel mGenerateKeyModel;

  @Bindable
  protected LoginHeaderUIModel mHeaderModel;

  /**
   * Stores the views the caller has already located, one field each. _localFieldCount goes to
   * ViewDataBinding unchanged, and the parameter named header is stored as loginHeader.
   */
  protected FragmentCryptoGenerateKeyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SCBanner banner, MaterialButton btnActivate, MaterialButton btnLogout,
      ConstraintLayout container, Guideline guidelineBegin, Guideline guidelineEnd,
      LoginHeaderBinding header, TextInputEditText scEtPassword,
      TextInputEditText scEtPasswordRepeat, SC2TextInputLayout scTilPassword,
      SC2TextInputLayout scTilPasswordRepeat, AppCompatTextView tvPasswordPolicy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.btnActivate = btnActivate;
    this.btnLogout = btnLogout;
    this.container = container;
    this.guidelineBegin = guidelineBegin;
    this.guidelineEnd = guidelineEnd;
    this.loginHeader = header;
    this.scEtPassword = scEtPassword;
    this.scEtPasswordRepeat = scEtPasswordRepeat;
    this.scTilPassword = scTilPassword;
    this.scTilPasswordRepeat = scTilPasswordRepeat;
    this.tvPasswordPolicy = tvPasswordPolicy;
  }

  /**
   * Same as the deprecated two-argument inflate with the default binding component, so the new
   * view has no parent.
   */
  @NonNull
  public static FragmentCryptoGenerateKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes root and attachToRoot straight to the layout inflater. With a null root the view gets
   * no parent layout parameters and nothing to attach to.
   */
  @NonNull
  public static FragmentCryptoGenerateKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCryptoGenerateKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_crypto_generate_key, root, attachToRoot, component);
  }

  /**
   * Equivalent to the four-argument form with root null and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static FragmentCryptoGenerateKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_crypto_generate_key, null, false, component);
  }

  /**
   * Wraps a view hierarchy that already exists instead of inflating a new one. The view must come
   * from R.layout.fragment_crypto_generate_key, because that is the layout ViewDataBinding.bind is
   * asked to bind.
   */
  public static FragmentCryptoGenerateKeyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCryptoGenerateKeyBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCryptoGenerateKeyBinding) ViewDataBinding.bind(component, view, R.layout.fragment_crypto_generate_key);
  }

  @Nullable
  public CryptoGenerateKeyUIModel getGenerateKeyModel() {
    return mGenerateKeyModel;
  }

  @Nullable
  public ICryptoGenerateKeyActionHandler getActionHandler() {
    return mActionHandler;
  }

  @Nullable
  public LoginHeaderUIModel getHeaderModel() {
    return mHeaderModel;
  }

  /**
   * The subclass decides how storing a new value marks the bindings for a refresh.
   */
  public abstract void setActionHandler(@Nullable ICryptoGenerateKeyActionHandler actionHandler);

  public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

  public abstract void setGenerateKeyModel(@Nullable CryptoGenerateKeyUIModel generateKeyModel);
}
