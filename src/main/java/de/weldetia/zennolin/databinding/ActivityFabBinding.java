/*
 * Declares the typed holder for the activity_fab layout: the toolbar, a nested ContentFabBinding
 * for the included content, and one bindable app bar model. The inflate overloads without a
 * component argument forward to the deprecated ones with DataBindingUtil's default component, and
 * those call inflateInternal with R.layout.activity_fab. bind does the same for views already
 * inflated. setModel is abstract, and the subclass implements it with its dirty-flag logic.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.MaterialToolbar;
import de.weldetia.zennolin.R;
import de.zennolin.messenger.ui_models.AppBarModel;

/**
 * Base type of activity_fab (TopBarFABActivity): the top bar and the included content with the
 * screen's container, the bottom bar and the floating action button.
 */
public abstract class ActivityFabBinding extends ViewDataBinding {
  /**
   * Holds a binding of its own rather than a view, so the included layout's views are reached
   * through it.
   */
  @NonNull
  public final ContentFabBinding content;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Read by getModel and written only through the subclass's setModel.
   */
  @Bindable
  protected AppBarModel mModel;

  protected ActivityFabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentFabBinding content, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.toolbar = toolbar;
  }

  public abstract void setModel(@Nullable AppBarModel model);

  @Nullable
  public AppBarModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityFabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passing root with attachToRoot false lets the layout take its parameters from the parent
    // without being added to it.
    return ViewDataBinding.<ActivityFabBinding>inflateInternal(inflater, R.layout.activity_fab, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFabBinding>inflateInternal(inflater, R.layout.activity_fab, null, false, component);
  }

  public static ActivityFabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFabBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFabBinding)bind(component, view, R.layout.activity_fab);
  }
}
