/*
 * Inflates or binds the fragment_all_channels layout and gives the caller its recycler view; each
 * inflate and bind overload leads to ViewDataBinding for R.layout.fragment_all_channels, and the
 * shorter ones add DataBindingUtil's default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;

/**
 * Base binding for fragment_all_channels: the list of the company's channels.
 */
public abstract class FragmentAllChannelsBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recycler;

  /**
   * Reached only through a subclass; recycler is final and set here once, so it keeps the view
   * from this one inflation.
   */
  protected FragmentAllChannelsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  @NonNull
  public static FragmentAllChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only lends layout parameters; when it is true, the inflated
    // view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_all_channels, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAllChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes on with the default component, as the three-argument inflate does.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the view has no parent and gets no layout parameters from one.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_all_channels, null, false, component);
  }

  public static FragmentAllChannelsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAllChannelsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a fragment_all_channels layout.
    return (FragmentAllChannelsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_all_channels);
  }
}
