/*
 * Base binding for the numbered list row layout: it exposes the row's icon and title views and a
 * bindable ObservableInt number, and leaves setNumber abstract for a subclass to turn the number
 * into view state. The static inflate and bind methods all resolve against
 * R.layout.row_numbered_list, supplying DataBindingUtil.getDefaultComponent() when no component is
 * given.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;

public abstract class RowNumberedListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialTextView title;

  /**
   * Held as an ObservableInt, so changes to the value itself can be observed, not only replacement
   * of the holder; it is null until setNumber runs.
   */
  @Bindable
  protected ObservableInt mNumber;

  protected RowNumberedListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, MaterialTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  public abstract void setNumber(@Nullable ObservableInt number);

  @Nullable
  public ObservableInt getNumber() {
    return mNumber;
  }

  /**
   * Inflates into root, attaching only when attachToRoot is true.
   */
  @NonNull
  public static RowNumberedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowNumberedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RowNumberedListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_numbered_list, root, attachToRoot, component);
  }

  /**
   * No parent and no attachment, so the caller must add the returned root view.
   */
  @NonNull
  public static RowNumberedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowNumberedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RowNumberedListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_numbered_list, null, false, component);
  }

  /**
   * Binds an existing row_numbered_list view instead of inflating one.
   */
  public static RowNumberedListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowNumberedListBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowNumberedListBinding)ViewDataBinding.bind(component, view, R.layout.row_numbered_list);
  }
}
