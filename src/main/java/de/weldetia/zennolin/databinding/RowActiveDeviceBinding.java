/*
 * Declares the view handles and the bindable device model for one row of the active-devices list,
 * plus static factories that inflate or bind the row_active_device layout. The device icon is an
 * included layout, so it is held as its own LayoutDeviceImageBinding rather than as a plain view.
 * Overloads without a component pass DataBindingUtil's default component to their deprecated
 * siblings.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel;

public abstract class RowActiveDeviceBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnMore;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LayoutDeviceImageBinding deviceIcon;

  @NonNull
  public final MaterialTextView labelAuthenticated;

  @NonNull
  public final MaterialTextView title;

  @Bindable
  protected DeviceUIModel mDevice;

  /**
   * tvLabelAuthenticated and tvTitle end up in labelAuthenticated and title; callers must keep
   * this argument order.
   */
  protected RowActiveDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnMore, ConstraintLayout container, LayoutDeviceImageBinding deviceIcon,
      MaterialTextView tvLabelAuthenticated, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMore = btnMore;
    this.container = container;
    this.deviceIcon = deviceIcon;
    this.labelAuthenticated = tvLabelAuthenticated;
    this.title = tvTitle;
  }

  /**
   * Implementations store the model in mDevice, hand it to the included icon binding and schedule
   * the row's text and button updates.
   */
  public abstract void setDevice(@Nullable DeviceUIModel device);

  @Nullable
  public DeviceUIModel getDevice() {
    return mDevice;
  }

  @NonNull
  public static RowActiveDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowActiveDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_active_device, null, false, component);
  }

  /**
   * Pass the parent so the row's root layout params resolve against it, even when attachToRoot is
   * false.
   */
  @NonNull
  public static RowActiveDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowActiveDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_active_device, root, attachToRoot, component);
  }

  /**
   * Binds to an already-inflated row_active_device view tree.
   */
  public static RowActiveDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowActiveDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowActiveDeviceBinding) ViewDataBinding.bind(component, view, R.layout.row_active_device);
  }
}
