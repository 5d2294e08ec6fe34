/*
 * Exposes the ViewPager2 of the endless_view_pager layout and offers static factories that either
 * inflate that layout or bind an existing view to it. Every overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that same layout resource. The
 * overloads without a component fill in DataBindingUtil.getDefaultComponent().
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import de.weldetia.zennolin.R;

public abstract class EndlessViewPagerBinding extends ViewDataBinding {

  @NonNull
  public final ViewPager2 viewPager;

  protected EndlessViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 viewPager) {
    // The local field count comes from the subclass; the pager view is fixed here and never
    // reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }

  @NonNull
  public static EndlessViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EndlessViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.endless_view_pager, root, attachToRoot, component);
  }

  @NonNull
  public static EndlessViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EndlessViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // view hierarchy.
    return ViewDataBinding.inflateInternal(inflater, R.layout.endless_view_pager, null, false, component);
  }

  public static EndlessViewPagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EndlessViewPagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from endless_view_pager.
    return (EndlessViewPagerBinding) ViewDataBinding.bind(component, view, R.layout.endless_view_pager);
  }
}
