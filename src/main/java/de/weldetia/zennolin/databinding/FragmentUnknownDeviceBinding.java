/*
 * Gives typed access to the container, the description text and the numbered reason list of the
 * fragment_unknown_device layout. Every inflate and bind overload ends in inflateInternal or
 * ViewDataBinding.bind with the layout id. Each overload without a component passes
 * DataBindingUtil's default component to its deprecated counterpart that takes one. The inflate
 * forms differ only in whether a parent and an attach flag are given; without them the view is
 * inflated with no parent and is left unattached.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.custom.NumberedListView;

/**
 * Holds the views of fragment_unknown_device (its container, description and list of reasons),
 * in the order FragmentUnknownDeviceBindingImpl hands them over. The layout declares no variables.
 */
public abstract class FragmentUnknownDeviceBinding extends ViewDataBinding {
  @NonNull
  public final View container;

  @NonNull
  public final NumberedListView listReasons;

  @NonNull
  public final TextView tvDescription;

  protected FragmentUnknownDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View container, NumberedListView listReasons, TextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.listReasons = listReasons;
    this.tvDescription = tvDescription;
  }

  @NonNull
  public static FragmentUnknownDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUnknownDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_unknown_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUnknownDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUnknownDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the root gets no layout params from a parent,
    // and the caller must add it to a hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_unknown_device, null, false, component);
  }

  public static FragmentUnknownDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUnknownDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUnknownDeviceBinding)ViewDataBinding.bind(component, view, R.layout.fragment_unknown_device);
  }
}
