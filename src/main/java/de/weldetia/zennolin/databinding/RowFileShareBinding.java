/*
 * Abstract binding for the row_file_share layout that holds a bindable BaseRowChatImageUIModel and
 * provides static factories. The inflate overloads without a component delegate to the deprecated
 * ones, passing DataBindingUtil's default component. All factories end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.row_file_share. A subclass
 * supplies setModel and the view updates.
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

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.adapter.BaseRowChatImageUIModel;

public abstract class RowFileShareBinding extends ViewDataBinding {
  @NonNull
  public static RowFileShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowFileShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowFileShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent and attachToParent go unchanged to inflateInternal, and the returned binding is cast
    // to this type.
    return (RowFileShareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_file_share, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static RowFileShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RowFileShareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_file_share, null, false, component);
  }

  /**
   * Wraps a view already inflated from row_file_share instead of inflating a new one.
   */
  public static RowFileShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowFileShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowFileShareBinding)ViewDataBinding.bind(component, view, R.layout.row_file_share);
  }

  @Nullable
  public BaseRowChatImageUIModel getModel() {
    return model;
  }

  public abstract void setModel(@Nullable BaseRowChatImageUIModel model);

  protected RowFileShareBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Protected so the subclass can assign it in setModel and read it in executeBindings. getModel
   * returns it, and it stays null until set.
   */
  @Bindable
  protected BaseRowChatImageUIModel model;
}
