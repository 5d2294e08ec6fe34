/*
 * Declares the typed view of the password-check registration layout. It has seven view fields set
 * once by the constructor and four bindable variables: a UI model, a header model, an action
 * handler and a registration view model. Each variable has an abstract setter for the concrete
 * subclass and a getter that returns the stored field. Static factories inflate the layout, with
 * or without a parent, or attach to an existing view. The overloads that take a binding component
 * are deprecated, and the ones without a component pass the default component to them.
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

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.registration.check.password.IRegistrationPasswordCheckActionHandler;
import de.weldetia.zennolin.start.registration.check.password.RegistrationPasswordCheckUIModel;
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;

/**
 * Holds the views of fragment_register_password_check, in the order
 * FragmentRegisterPasswordCheckBindingImpl hands them over, and its four variables.
 */
public abstract class FragmentRegisterPasswordCheckBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final MaterialButton loginInsteadButton;

  @NonNull
  public final MaterialButton showMoreButton;

  @NonNull
  public final Guideline guidelineBegin;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final LoginHeaderBinding header;

  @NonNull
  public final SC2TextInputLayout passwordInputLayout;

  /**
   * getModel returns this field as it is; like the other three variables, it is null until a value
   * is stored in it.
   */
  @Bindable
  protected RegistrationPasswordCheckUIModel model;

  @Bindable
  protected LoginHeaderUIModel headerModel;

  @Bindable
  protected IRegistrationPasswordCheckActionHandler actionHandler;

  /**
   * Exposed through setViewModel and getViewModel, not under its own field name.
   */
  @Bindable
  protected RegistrationViewModel regViewModel;

  protected FragmentRegisterPasswordCheckBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton confirmButton, MaterialButton loginInsteadButton,
      MaterialButton showMoreButton, Guideline guidelineBegin, Guideline guidelineEnd,
      LoginHeaderBinding header, SC2TextInputLayout passwordInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.loginInsteadButton = loginInsteadButton;
    this.showMoreButton = showMoreButton;
    this.guidelineBegin = guidelineBegin;
    this.guidelineEnd = guidelineEnd;
    this.header = header;
    this.passwordInputLayout = passwordInputLayout;
  }

  public abstract void setModel(@Nullable RegistrationPasswordCheckUIModel model);

  @Nullable
  public RegistrationPasswordCheckUIModel getModel() {
    return model;
  }

  public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

  @Nullable
  public LoginHeaderUIModel getHeaderModel() {
    return headerModel;
  }

  public abstract void setActionHandler(@Nullable IRegistrationPasswordCheckActionHandler actionHandler);

  @Nullable
  public IRegistrationPasswordCheckActionHandler getActionHandler() {
    return actionHandler;
  }

  public abstract void setViewModel(@Nullable RegistrationViewModel regViewModel);

  @Nullable
  public RegistrationViewModel getViewModel() {
    return regViewModel;
  }

  @NonNull
  public static FragmentRegisterPasswordCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as passing the default binding component to the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The three-argument inflate delegates here, so both overloads go through one inflation path.
   */
  @NonNull
  @Deprecated
  public static FragmentRegisterPasswordCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_password_check, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRegisterPasswordCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used and the view is not attached, so the caller has to add the returned root
    // to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegisterPasswordCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_password_check, null, false, component);
  }

  public static FragmentRegisterPasswordCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRegisterPasswordCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds or finds the binding for the given layout id; the cast holds because the id is this
    // class's own layout.
    return (FragmentRegisterPasswordCheckBinding)ViewDataBinding.bind(component, view, R.layout.fragment_register_password_check);
  }
}
