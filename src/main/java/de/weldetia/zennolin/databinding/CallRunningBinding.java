/*
 * Exposes typed references to the bound views of the call_running layout, along with the call
 * model and actions they display. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.call_running. When the
 * caller passes no component, DataBindingUtil's default component is used. The getters only return
 * what a subclass's setModel and setActions store in mModel and mActions.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.voip.test.old.call_ui.CallActivity;

public abstract class CallRunningBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton btnAction;

  @NonNull
  public final TextView tvCallPartner;

  @NonNull
  public final TextView tvStatus;

  @Bindable
  protected CallActivity.CallUIModel mModel;

  @Bindable
  protected CallActivity.CallUIActions mActions;

  /**
   * _localFieldCount is handed to ViewDataBinding as the number of observable slots the subclass
   * registers, and the three views arrive already located in the inflated hierarchy.
   */
  protected CallRunningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton btnAction, TextView tvCallPartner, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.tvCallPartner = tvCallPartner;
    this.tvStatus = tvStatus;
  }

  public abstract void setModel(@Nullable CallActivity.CallUIModel model);

  @Nullable
  public CallActivity.CallUIActions getActions() {
    return mActions;
  }

  public abstract void setActions(@Nullable CallActivity.CallUIActions actions);

  @Nullable
  public CallActivity.CallUIModel getModel() {
    return mModel;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static CallRunningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CallRunningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallRunningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_running, root, attachToRoot, component);
  }

  /**
   * Deprecated overloads let a caller pass a specific binding component instead of the default
   * one.
   */
  @NonNull
  @Deprecated
  public static CallRunningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_running, null, false, component);
  }

  /**
   * Binds a view that is already inflated from this layout instead of inflating a new one.
   */
  public static CallRunningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallRunningBinding bind(@NonNull View view, @Nullable Object component) {
    return (CallRunningBinding)ViewDataBinding.bind(component, view, R.layout.call_running);
  }
}
