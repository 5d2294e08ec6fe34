/*
 * Declares the binding for the row_title layout. It keeps the row view and the two bindable
 * values, and its static helpers inflate or bind that layout through the data binding library. The
 * setters are abstract, so every write goes through the subclass, which marks dirty bits and
 * schedules a rebind; the getters here only return the last value stored. inflate and
 * inflateWithRoot pass the default component down to the two deprecated helpers, which do the
 * actual inflation.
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
import de.weldetia.zennolin.model.TitleModel;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public abstract class RowTitleBinding extends ViewDataBinding {
  @NonNull
  public final SCRowIcon rowTitle;

  /**
   * Null until setModel is called. The subclass registers no observed fields, so changes made
   * inside the model appear only after setModel is called again.
   */
  @Bindable
  protected TitleModel mModel;

  @Bindable
  protected View.OnClickListener mClickListener;

  protected RowTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SCRowIcon rowTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowTitle = rowTitle;
  }

  public abstract void setModel(@Nullable TitleModel model);

  @Nullable
  public TitleModel getModel() {
    return mModel;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static RowTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view hierarchy itself.
    return inflateWithoutRoot(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowTitleBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowTitleBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_title, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowTitleBinding inflateWithoutRoot(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_title, null, false, component);
  }

  public static RowTitleBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTitleBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
    return (RowTitleBinding) ViewDataBinding.bind(component, view, R.layout.row_title);
  }
}
