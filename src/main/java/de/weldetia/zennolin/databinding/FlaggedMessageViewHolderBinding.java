/*
 * Abstract binding that exposes the one TextView of flagged_message_view_holder, plus static
 * factories for it. Every inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout, and every bind overload ends in ViewDataBinding.bind. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent(). The subclass supplies the view through the protected
 * constructor.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;

import de.weldetia.zennolin.R;

/**
 * Binding for flagged_message_view_holder: one flagged message's text as its root. It has no bindable variables.
 */
public abstract class FlaggedMessageViewHolderBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view the subclass found.
   */
  @NonNull
  public final TextView flaggedMessageText;

  protected FlaggedMessageViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView flaggedMessageText) {
    super(_bindingComponent, _root, _localFieldCount);
    // localFieldCount has already gone to the base class; only the view is stored here.
    this.flaggedMessageText = flaggedMessageText;
  }

  @NonNull
  public static FlaggedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static FlaggedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FlaggedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate: with attachToRoot true, the view
    // is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.flagged_message_view_holder, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FlaggedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.inflateInternal(inflater, R.layout.flagged_message_view_holder, null, false, component);
  }

  /**
   * The view must be the root of a flagged_message_view_holder layout.
   */
  public static FlaggedMessageViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FlaggedMessageViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the generic bind to this layout's type.
    return (FlaggedMessageViewHolderBinding)ViewDataBinding.bind(component, view, R.layout.flagged_message_view_holder);
  }
}
