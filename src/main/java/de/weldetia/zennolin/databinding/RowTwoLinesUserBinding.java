/*
 * Declares the typed binding for the row_two_lines_user layout, whose single bound view is an
 * SCRowIcon. It exposes four bindable variables: a user model, an action handler, a trailing icon
 * value and a click listener for that icon. The static inflate overloads call
 * ViewDataBinding.inflateInternal with this layout, and bind wraps a view that was already
 * inflated. Getters return the stored values; the setters are abstract, so
 * RowTwoLinesUserBindingImpl can record which inputs changed and schedule a rebind.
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
import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public abstract class RowTwoLinesUserBinding extends ViewDataBinding {
  /**
   * RowTwoLinesUserBindingImpl applies all four variables to this one view.
   */
  @NonNull
  public final SCRowIcon rowIcon;

  /**
   * Boxed and nullable. The subclass treats null and 0 alike when deciding whether a trailing
   * button is set.
   */
  @Bindable
  protected Integer trailingIconButton;

  /**
   * Passed unchanged to the row's trailing button listener.
   */
  @Bindable
  protected View.OnClickListener trailingIconButtonClickListener;

  /**
   * In the subclass, its presence decides both whether the row gets a click listener and whether
   * the trailing icon is visible.
   */
  @Bindable
  protected UserActionHandler actionHandler;

  /**
   * The subclass observes this object, so its property changes trigger partial rebinds.
   */
  @Bindable
  protected UserAdapterModel model;

  /**
   * Receives the view the subclass located after mapping; the field count reserves observer slots
   * for observable variables.
   */
  protected RowTwoLinesUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SCRowIcon row) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowIcon = row;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static RowTwoLinesUserBinding inflate(@NonNull LayoutInflater inflater) {
    return RowTwoLinesUserBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params and the caller adds the view. With
   * true, the inflater adds it to root.
   */
  @NonNull
  public static RowTwoLinesUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return RowTwoLinesUserBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowTwoLinesUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RowTwoLinesUserBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_two_lines_user, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowTwoLinesUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RowTwoLinesUserBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_two_lines_user, null, false, component);
  }

  /**
   * Wraps an existing view from this layout with the default component instead of inflating.
   */
  public static RowTwoLinesUserBinding bind(@NonNull View view) {
    return RowTwoLinesUserBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTwoLinesUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowTwoLinesUserBinding)ViewDataBinding.bind(component, view, R.layout.row_two_lines_user);
  }

  @Nullable
  public Integer getTrailingIconButton() {
    return trailingIconButton;
  }

  @Nullable
  public View.OnClickListener getTrailingIconButtonClickListener() {
    return trailingIconButtonClickListener;
  }

  @Nullable
  public UserActionHandler getActionHandler() {
    return actionHandler;
  }

  @Nullable
  public UserAdapterModel getModel() {
    return model;
  }

  /**
   * Abstract so the subclass can attach change tracking to each assignment.
   */
  public abstract void setTrailingIconButton(@Nullable Integer trailingIconButton);

  public abstract void setTrailingIconButtonClickListener(
      @Nullable View.OnClickListener trailingIconButtonClickListener);

  public abstract void setActionHandler(@Nullable UserActionHandler actionHandler);

  public abstract void setModel(@Nullable UserAdapterModel model);
}
