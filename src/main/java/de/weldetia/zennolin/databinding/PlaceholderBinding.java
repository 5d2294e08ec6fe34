/*
 * Exposes the three views of R.layout.placeholder and gives the ways to obtain a binding for it.
 * The inflate overloads build a new view tree from the layout and return its binding, while bind
 * wraps a view tree that already exists. Each overload without a component argument forwards to
 * its sibling with DataBindingUtil's default component, so every path ends in inflateInternal or
 * ViewDataBinding.bind with the same layout id.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.R;

/**
 * Base type of the placeholder layout: its image, root and text views.
 */
public abstract class PlaceholderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNoResults;

  @NonNull
  public final ConstraintLayout placeholder;

  @NonNull
  public final TextView tvNoResults;

  /**
   * Passes the component, root view and count of observed fields to ViewDataBinding, then keeps
   * the view references, which are final and fixed for the binding's life.
   */
  protected PlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivNoResults, ConstraintLayout placeholder, TextView tvNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNoResults = ivNoResults;
    this.placeholder = placeholder;
    this.tvNoResults = tvNoResults;
  }

  @NonNull
  public static PlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters and the caller must add the view itself.
    return ViewDataBinding.<PlaceholderBinding>inflateInternal(inflater, R.layout.placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static PlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PlaceholderBinding>inflateInternal(inflater, R.layout.placeholder, null, false, component);
  }

  public static PlaceholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceholderBinding bind(@NonNull View view, @Nullable Object component) {
    return (PlaceholderBinding)bind(component, view, R.layout.placeholder);
  }
}
