/*
 * Declares the typed view holder for the test_custom_actionbar layout: a container, a navigation
 * image button, title and subtitle text views, and a bindable AppBarModel. Static factories
 * inflate the layout or bind an existing view. Those without a component argument pass
 * DataBindingUtil's default component to their deprecated twins, which delegate to
 * ViewDataBinding. How the model reaches the views is left to the subclass implementing setModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.zennolin.messenger.ui_models.AppBarModel;

public abstract class TestCustomActionbarBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageButton navIcon;

  @NonNull
  public final SingleLineTextView subtitle;

  @NonNull
  public final SingleLineTextView title;

  /**
   * Starts null; setModel assigns it, and getModel returns it unchanged.
   */
  @Bindable
  protected AppBarModel model;

  /**
   * Stores the four views in parameter order; the binding component, root and observed-field count
   * pass on to ViewDataBinding.
   */
  protected TestCustomActionbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layout, AppCompatImageButton navIcon, SingleLineTextView subtitle,
      SingleLineTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.navIcon = navIcon;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * The signature accepts a null model, so implementations must cope with one.
   */
  public abstract void setModel(@Nullable AppBarModel model);

  @Nullable
  public AppBarModel getModel() {
    return model;
  }

  @NonNull
  public static TestCustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TestCustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates test_custom_actionbar; attachToRoot decides whether the views join root or only
    // take its layout parameters.
    return ViewDataBinding.<TestCustomActionbarBinding>inflateInternal(inflater, R.layout.test_custom_actionbar, root, attachToRoot, component);
  }

  @NonNull
  public static TestCustomActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TestCustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false return detached views with no parent layout parameters.
    return ViewDataBinding.<TestCustomActionbarBinding>inflateInternal(inflater, R.layout.test_custom_actionbar, null, false, component);
  }

  public static TestCustomActionbarBinding bind(@NonNull View view) {
    // Wraps a view that already holds this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TestCustomActionbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view already inflated from test_custom_actionbar; the cast
    // expects that layout.
    return (TestCustomActionbarBinding) bind(component, view, R.layout.test_custom_actionbar);
  }
}
