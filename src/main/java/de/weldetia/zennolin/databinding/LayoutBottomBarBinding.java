/*
 * Holds the views of the layout_bottom_bar layout as final fields that callers use directly. These
 * are an outer and an inner ConstraintLayout, a FrameLayout container, the CoordinatorLayout and a
 * FloatingActionButton. It declares no bindable variable, so no model ever has to be set. The
 * inflate overloads create the layout through ViewDataBinding.inflateInternal with
 * R.layout.layout_bottom_bar. The bind overloads wrap an existing view of that layout, and both
 * pass DataBindingUtil.getDefaultComponent() when no component is given.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;

public abstract class LayoutBottomBarBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final ConstraintLayout clBottomBarOuter;

  @NonNull
  public final FrameLayout containerBottomBar;

  @NonNull
  public final CoordinatorLayout coordinatorBottomBar;

  @NonNull
  public final FloatingActionButton floatingButton;

  /**
   * The subclass fills these parameters from fixed slots of its bindings array, so their order
   * matters. The two ConstraintLayouts share a type, so swapping them would still compile.
   */
  protected LayoutBottomBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBottomBar, ConstraintLayout clBottomBarOuter,
      FrameLayout containerBottomBar, CoordinatorLayout coordinatorBottomBar,
      FloatingActionButton floatingButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBottomBar = clBottomBar;
    this.clBottomBarOuter = clBottomBarOuter;
    this.containerBottomBar = containerBottomBar;
    this.coordinatorBottomBar = coordinatorBottomBar;
    this.floatingButton = floatingButton;
  }

  @NonNull
  public static LayoutBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the four-argument form does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the hierarchy is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_bottom_bar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout parameters are not applied until it is added to
    // one.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_bottom_bar, null, false, component);
  }

  public static LayoutBottomBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBottomBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a layout_bottom_bar hierarchy for the cast to hold.
    return (LayoutBottomBarBinding)ViewDataBinding.bind(component, view, R.layout.layout_bottom_bar);
  }
}
