/*
 * Declares the single view handle and two bindable variables, a TokenUIModel and an adapter-level
 * action handler, for one row of the active registration tokens list, plus static factories that
 * inflate or bind row_active_registration_token. The setters are abstract, and the getters return
 * whatever a subclass stored in mToken and mActionHandler. Overloads without a component pass
 * DataBindingUtil's default component to their deprecated siblings.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.ActiveRegistrationTokensAdapter;
import de.zennolin.messenger.preferences.invite_user.TokenUIModel;

public abstract class RowActiveRegistrationTokenBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rowContainer;

  @Bindable
  protected TokenUIModel mToken;

  @Bindable
  protected ActiveRegistrationTokensAdapter.ActionHandler mActionHandler;

  /**
   * Stores the row's root container; the local field count tells the base how many observable
   * slots a subclass will use.
   */
  protected RowActiveRegistrationTokenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout Row_container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowContainer = Row_container;
  }

  /**
   * Implementations store the token in mToken for the row's expressions; getToken returns null
   * until one is set.
   */
  public abstract void setToken(@Nullable TokenUIModel token);

  @Nullable
  public TokenUIModel getToken() {
    return mToken;
  }

  /**
   * This handler type belongs to ActiveRegistrationTokensAdapter, so list rows and the info screen
   * take different handler interfaces.
   */
  public abstract void setActionHandler(@Nullable ActiveRegistrationTokensAdapter.ActionHandler actionHandler);

  @Nullable
  public ActiveRegistrationTokensAdapter.ActionHandler getActionHandler() {
    return mActionHandler;
  }

  @NonNull
  public static RowActiveRegistrationTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowActiveRegistrationTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_active_registration_token, null, false, component);
  }

  /**
   * Pass the parent so the row's root layout params resolve against it, even when attachToRoot is
   * false.
   */
  @NonNull
  public static RowActiveRegistrationTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowActiveRegistrationTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_active_registration_token, root, attachToRoot, component);
  }

  public static RowActiveRegistrationTokenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view tree inflated from row_active_registration_token.
   */
  @Deprecated
  public static RowActiveRegistrationTokenBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RowActiveRegistrationTokenBinding) ViewDataBinding.bind(component, view, R.layout.row_active_registration_token);
  }
}
