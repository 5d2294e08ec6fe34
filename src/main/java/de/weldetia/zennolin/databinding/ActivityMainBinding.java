/*
 * Declares the typed holder for the main layout: six views, from the drawer layout at the root
 * down to the drawer slider and the floating button, each fixed once by the constructor. No
 * bindable variable is declared, so the holder only gives typed access to views. The inflate
 * overloads without a component argument forward to the deprecated ones with DataBindingUtil's
 * default component, and those call inflateInternal with R.layout.activity_main. bind maps views
 * already inflated from that layout the same way.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

/**
 * Binding of the main screen: drawer layout, toolbar, fragment container, the screen's floating
 * action button and drawer slider.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * The root of the layout. The other five views are found inside it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final MaterialDrawerSliderView slider;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The order of the view parameters is fixed, and the subclass passes them in this order after
   * casting each slot.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, CoordinatorLayout coordinatorLayout, DrawerLayout drawerLayout,
      FloatingActionButton fab, MaterialDrawerSliderView slider, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.drawerLayout = drawerLayout;
    this.fab = fab;
    this.slider = slider;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root, if given, supplies layout parameters, and attachToRoot decides whether the
    // inflated tree is added to it.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.activity_main, null, false, component);
  }

  /**
   * Uses DataBindingUtil's default component. The view must be the root of an inflated
   * activity_main.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, de.weldetia.zennolin.R.layout.activity_main);
  }
}
