/*
 * Takes both views from one inflation of fragment_chats_overview; every inflate and bind overload
 * ends in a ViewDataBinding call for that layout, and the ones without a component argument pass
 * DataBindingUtil's default.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.BadgeTabLayout;

/**
 * Base binding for fragment_chats_overview. It exposes the tab layout and the pager and creates
 * instances through the static inflate and bind methods.
 */
public abstract class FragmentChatsOverviewBinding extends ViewDataBinding {

  @NonNull
  public final BadgeTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only a subclass calls this; tabLayout and viewPager are final and set together here, so both
   * belong to the same inflated root.
   */
  protected FragmentChatsOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BadgeTabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentChatsOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps root and attachToRoot as given; the default component fills the fourth argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatsOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chats_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatsOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Works in two steps: this overload adds the default component, and the deprecated one below
    // inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatsOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the layout's root view stays unattached; the caller
    // puts binding.getRoot() into its container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chats_overview, null, false, component);
  }

  public static FragmentChatsOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatsOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the given component instead of the default one and casts the result to this type for
    // fragment_chats_overview.
    return (FragmentChatsOverviewBinding) ViewDataBinding.bind(component, view, R.layout.fragment_chats_overview);
  }
}
