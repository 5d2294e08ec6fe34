/*
 * Declares the holder for the layout_device_image layout and a DeviceUIModel variable. The
 * layout's views are an ImageView for the device icon, a badge view and the icon's container. The
 * subclass implements setDeviceModel and decides which views to refresh, while the getter returns
 * the last model set, or null before any. All static inflate and bind overloads reach
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.layout_device_image, using
 * the default component when the caller gives none.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel;

public abstract class LayoutDeviceImageBinding extends ViewDataBinding {
  @NonNull
  public final View badgeOnline;

  @NonNull
  public final View containerDeviceIcon;

  @NonNull
  public final ImageView deviceIcon;

  @Bindable
  protected DeviceUIModel deviceModel;

  /**
   * The icon arrives as sivDeviceIcon and is stored in deviceIcon; the subclass passes its slot 1
   * here.
   */
  protected LayoutDeviceImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View badgeOnline, View containerDeviceIcon, ImageView sivDeviceIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeOnline = badgeOnline;
    this.containerDeviceIcon = containerDeviceIcon;
    this.deviceIcon = sivDeviceIcon;
  }

  /**
   * Implementations register the model for change callbacks, so later property changes on it
   * trigger a rebind and not only the initial set.
   */
  public abstract void setDeviceModel(@Nullable DeviceUIModel deviceModel);

  @Nullable
  public DeviceUIModel getDeviceModel() {
    return deviceModel;
  }

  @NonNull
  public static LayoutDeviceImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDeviceImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the hierarchy is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_device_image, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDeviceImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDeviceImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout parameters wait until it is added to one.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_device_image, null, false, component);
  }

  public static LayoutDeviceImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDeviceImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a layout_device_image hierarchy for the cast to hold.
    return (LayoutDeviceImageBinding)ViewDataBinding.bind(component, view, R.layout.layout_device_image);
  }
}
