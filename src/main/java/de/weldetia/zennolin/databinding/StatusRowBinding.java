/*
 * Declares the typed view holder for one status list row, the status_row layout. It holds
 * references to the row's four views and a bindable StatusAdapter.StatusUIModel, plus static
 * factories that inflate the layout or bind an existing view. Factories without a component
 * argument pass DataBindingUtil's default component to their deprecated twins, which delegate to
 * ViewDataBinding. A subclass supplies setModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.StatusAdapter;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;

public abstract class StatusRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final ConstraintLayout llItem;

  @NonNull
  public final SingleLineEmojiCompatTextView tvTitle;

  /**
   * Starts null; StatusRowBindingImpl.setModel assigns it, and getModel returns it unchanged.
   */
  @Bindable
  protected StatusAdapter.StatusUIModel model;

  /**
   * Stores the four views handed in by the subclass in parameter order; the remaining arguments go
   * to ViewDataBinding.
   */
  protected StatusRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivChecked, ImageView ivNotification, ConstraintLayout llItem,
      SingleLineEmojiCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChecked = ivChecked;
    this.ivNotification = ivNotification;
    this.llItem = llItem;
    this.tvTitle = tvTitle;
  }

  /**
   * A null model is accepted and leaves the row with default values.
   */
  public abstract void setModel(@Nullable StatusAdapter.StatusUIModel model);

  @Nullable
  public StatusAdapter.StatusUIModel getModel() {
    return model;
  }

  @NonNull
  public static StatusRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StatusRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root still supplies layout parameters for the row's outer view
    // without the row being added to it.
    return ViewDataBinding.<StatusRowBinding>inflateInternal(inflater, R.layout.status_row, root, attachToRoot, component);
  }

  @NonNull
  public static StatusRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StatusRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false give a detached row with no parent layout parameters.
    return ViewDataBinding.<StatusRowBinding>inflateInternal(inflater, R.layout.status_row, null, false, component);
  }

  public static StatusRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StatusRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from status_row; the cast expects that layout.
    return (StatusRowBinding) bind(component, view, R.layout.status_row);
  }
}
