/*
 * Exposes the row_info_card layout as a binding object holding its two text views and the
 * InfoModel shown in them. Callers get an instance from one of the inflate overloads or from bind
 * on an existing view. The overloads without a component argument pass DataBindingUtil's default
 * component on, so every path ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind for
 * that layout. The model is written through the subclass's setModel and read back through
 * getModel.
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

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.info.InfoModel;

public abstract class RowInfoCardBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final MaterialTextView title;

  @Bindable
  protected InfoModel mModel;

  /**
   * Receives views the subclass has already located. _localFieldCount tells the base class how
   * many observable slots to keep for change listeners.
   */
  protected RowInfoCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView tvDescription, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = tvDescription;
    this.title = tvTitle;
  }

  public abstract void setModel(@Nullable InfoModel model);

  @Nullable
  public InfoModel getModel() {
    return mModel;
  }

  @NonNull
  public static RowInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_info_card, root, attachToRoot, component);
  }

  @NonNull
  public static RowInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no layout parameters from a container and is not
    // attached to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_info_card, null, false, component);
  }

  public static RowInfoCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowInfoCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowInfoCardBinding)ViewDataBinding.bind(component, view, R.layout.row_info_card);
  }
}
