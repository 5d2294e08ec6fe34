/*
 * Declares the binding for a collaboard list row. It holds a bindable CollaboardAdapterModel and a
 * click listener for the row's trailing button. It exposes no view fields, because the subclass
 * keeps the row view private. The inflate and bind factories all resolve to the row_collaboard
 * layout, and callers push data through the abstract setters for the next binding pass.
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
import de.zennolin.messenger.chat.collaboard.ui.list.CollaboardAdapterModel;

public abstract class RowCollaboardBinding extends ViewDataBinding {
  @Bindable
  protected CollaboardAdapterModel model;

  @Bindable
  protected View.OnClickListener trailingClickListener;

  /**
   * Takes no views, only the count of observable fields, which the subclass sets to 1 so it can
   * observe the model.
   */
  protected RowCollaboardBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable CollaboardAdapterModel model);

  public abstract void setTrailingClickListener(@Nullable View.OnClickListener trailingClickListener);

  @Nullable
  public CollaboardAdapterModel getModel() {
    return model;
  }

  @Nullable
  public View.OnClickListener getTrailingClickListener() {
    return trailingClickListener;
  }

  @NonNull
  public static RowCollaboardBinding inflate(@NonNull LayoutInflater inflater
      ) {
    // Uses the default binding component and produces a view with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowCollaboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowCollaboardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // Every inflate path ends here, and the row_collaboard layout id is what makes the cast hold.
    return (RowCollaboardBinding)inflateInternal(inflater, R.layout.row_collaboard, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static RowCollaboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (RowCollaboardBinding)inflateInternal(inflater, R.layout.row_collaboard, null, false, bindingComponent);
  }

  public static RowCollaboardBinding bind(@NonNull View view
      ) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowCollaboardBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an already inflated row_collaboard view with an explicit component.
    return (RowCollaboardBinding)bind(bindingComponent, view, R.layout.row_collaboard);
  }
}
