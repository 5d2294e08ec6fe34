/*
 * Declares the binding for a checkable simple-text row that wraps a single SCRowIcon view. It
 * carries two bindable values, a UserFilterSelectionUIModel and a row click callback. Instances
 * come from the inflate and bind factories, which all resolve to the row_checkable_simple_text
 * layout. Callers then hand in the model and the listener through the abstract setters, and the
 * subclass turns them into a title, a trailing icon and click handling on rowIcon.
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
import de.weldetia.zennolin.filter.ui.adapter.UserFilterSelectionUIModel;
import de.weldetia.zennolin.filter.ui.adapter.UserFilterViewHolder;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public abstract class RowCheckableSimpleTextBinding extends ViewDataBinding {
  @NonNull
  public final SCRowIcon rowIcon;

  /**
   * The subclass reads this when the row is clicked, not during binding passes.
   */
  @Bindable
  protected UserFilterViewHolder.ClickOnRow clickListener;

  @Bindable
  protected UserFilterSelectionUIModel model;

  /**
   * The row icon is passed in by the subclass, which finds it as the layout's only bound view.
   */
  protected RowCheckableSimpleTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SCRowIcon row) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowIcon = row;
  }

  public abstract void setClickListener(@Nullable UserFilterViewHolder.ClickOnRow clickListener);

  public abstract void setModel(@Nullable UserFilterSelectionUIModel model);

  @Nullable
  public UserFilterViewHolder.ClickOnRow getClickListener() {
    return clickListener;
  }

  @Nullable
  public UserFilterSelectionUIModel getModel() {
    return model;
  }

  @NonNull
  public static RowCheckableSimpleTextBinding inflate(@NonNull LayoutInflater inflater
      ) {
    // Delegates with the default binding component and produces an unattached view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowCheckableSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowCheckableSimpleTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // All inflate variants end in inflateInternal with the same layout id, which is what makes the
    // cast hold.
    return (RowCheckableSimpleTextBinding)inflateInternal(inflater, R.layout.row_checkable_simple_text, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static RowCheckableSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (RowCheckableSimpleTextBinding)inflateInternal(inflater, R.layout.row_checkable_simple_text, null, false, bindingComponent);
  }

  public static RowCheckableSimpleTextBinding bind(@NonNull View view
      ) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowCheckableSimpleTextBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an existing view from this layout using the given component instead of the default
    // one.
    return (RowCheckableSimpleTextBinding)bind(bindingComponent, view, R.layout.row_checkable_simple_text);
  }
}
