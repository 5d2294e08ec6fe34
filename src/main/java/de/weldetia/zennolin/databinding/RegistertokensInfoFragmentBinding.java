/*
 * Declares the typed view handles and two bindable variables, a token model and an action handler,
 * for the registration-token info layout, plus static factories that inflate or bind that layout.
 * Each inflate or bind overload without a component argument passes DataBindingUtil's default
 * component to its deprecated sibling, which hands R.layout.registertokens_info_fragment to
 * ViewDataBinding. The setters are abstract; a subclass stores the values in mToken and
 * mActionHandler and schedules view updates, and the getters here only read those fields back.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.preferences.invite_user.RegisterTokenInfoFragment;
import de.zennolin.messenger.preferences.invite_user.TokenUIModel;

public abstract class RegistertokensInfoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View containerBackground;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final SCRowIcon rowCreation;

  @NonNull
  public final SCRowIcon rowKey;

  @NonNull
  public final SCRowIcon rowMembershipExpiration;

  @NonNull
  public final SCRowIcon rowRegistrationCount;

  @NonNull
  public final SCRowIcon rowRole;

  @NonNull
  public final SCRowIcon rowValidity;

  @NonNull
  public final Space spaceBottom;

  @Bindable
  protected TokenUIModel mToken;

  @Bindable
  protected RegisterTokenInfoFragment.ActionHandler mActionHandler;

  /**
   * Receives the already-located views in a fixed order and stores each in its final field; the
   * count passed to the base tells it how many observable slots the subclass will register.
   */
  protected RegistertokensInfoFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View containerBackground, ScrollView contentContainer, SCRowIcon rowCreation,
      SCRowIcon rowKey, SCRowIcon rowMembershipExpiration, SCRowIcon rowRegistrationCount,
      SCRowIcon rowRole, SCRowIcon rowValidity, Space spaceBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerBackground = containerBackground;
    this.contentContainer = contentContainer;
    this.rowCreation = rowCreation;
    this.rowKey = rowKey;
    this.rowMembershipExpiration = rowMembershipExpiration;
    this.rowRegistrationCount = rowRegistrationCount;
    this.rowRole = rowRole;
    this.rowValidity = rowValidity;
    this.spaceBottom = spaceBottom;
  }

  /**
   * Implementations store the value in mToken and mark the token rows for rebinding; a null token
   * leaves every row description null once bindings run.
   */
  public abstract void setToken(@Nullable TokenUIModel token);

  @Nullable
  public TokenUIModel getToken() {
    return mToken;
  }

  /**
   * The handler supplies the click listeners; null removes them at the next binding pass.
   */
  public abstract void setActionHandler(@Nullable RegisterTokenInfoFragment.ActionHandler actionHandler);

  @Nullable
  public RegisterTokenInfoFragment.ActionHandler getActionHandler() {
    return mActionHandler;
  }

  @NonNull
  public static RegistertokensInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegistertokensInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.registertokens_info_fragment, null, false, component);
  }

  /**
   * Pass the future parent as root even with attachToRoot false, so the layout's root attributes
   * are resolved against it.
   */
  @NonNull
  public static RegistertokensInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegistertokensInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.registertokens_info_fragment, root, attachToRoot, component);
  }

  /**
   * Binds to a view tree already inflated from registertokens_info_fragment instead of inflating a
   * new one.
   */
  public static RegistertokensInfoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RegistertokensInfoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (RegistertokensInfoFragmentBinding) ViewDataBinding.bind(component, view, R.layout.registertokens_info_fragment);
  }
}
