/*
 * Abstract binding for the row_files layout, with a bindable FileUIListModel and the row's
 * SCRowIcon exposed as rowFile. The inflate overloads without a component delegate to the
 * deprecated ones using DataBindingUtil's default component. All factories end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.row_files. A subclass
 * passes in the row view and implements setModel.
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
import de.weldetia.zennolin.cloud.model.FileUIListModel;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public abstract class RowFilesBinding extends ViewDataBinding {
  @NonNull
  public static RowFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // parent and attachToParent are passed unchanged to inflateInternal, and the result is cast to
    // this type.
    return (RowFilesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_files, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static RowFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RowFilesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_files, null, false, component);
  }

  /**
   * Binds a view already inflated from row_files rather than creating one.
   */
  public static RowFilesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowFilesBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowFilesBinding)ViewDataBinding.bind(component, view, R.layout.row_files);
  }

  @Nullable
  public FileUIListModel getModel() {
    return model;
  }

  public abstract void setModel(@Nullable FileUIListModel model);

  /**
   * rowFile comes from the subclass constructor, which takes it from the mapped view array. It is
   * assigned once here.
   */
  protected RowFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SCRowIcon rowFile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowFile = rowFile;
  }

  /**
   * Protected so the subclass can assign it in setModel. getModel returns it and may return null.
   */
  @Bindable
  protected FileUIListModel model;

  @NonNull
  public final SCRowIcon rowFile;
}
