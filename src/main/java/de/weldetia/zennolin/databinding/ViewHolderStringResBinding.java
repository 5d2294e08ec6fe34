/*
 * Declares the binding for R.layout.view_holder_string_res, which exposes a single RadioButton and
 * has no bindable variables. Any text or checked state therefore has to be set on radioContent by
 * the caller. The inflate and bind overloads all reach ViewDataBinding with that layout id, and
 * the non-deprecated ones fill in DataBindingUtil.getDefaultComponent().
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class ViewHolderStringResBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radioContent;

  /**
   * Keeps the RadioButton reference. There are no variable fields, so nothing else is stored.
   */
  protected ViewHolderStringResBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton radioContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioContent = radioContent;
  }

  @NonNull
  public static ViewHolderStringResBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated row is added to root at once; with false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ViewHolderStringResBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewHolderStringResBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_holder_string_res, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewHolderStringResBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_holder_string_res, null, false, component);
  }

  public static ViewHolderStringResBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from view_holder_string_res.
   */
  @Deprecated
  public static ViewHolderStringResBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHolderStringResBinding)ViewDataBinding.bind(component, view, R.layout.view_holder_string_res);
  }
}
