/*
 * Abstract binding for the row_month layout. It holds the month view, an optional parent layout
 * and the month model variable, which concrete subclasses push into those views. Every inflate and
 * bind helper ends in ViewDataBinding with R.layout.row_month, and the shorter overloads fill in
 * DataBindingUtil's default component. The caller gets back the subclass that the binding
 * framework maps to that layout.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel;
import de.weldetia.zennolin.calendar.ui.views.MonthView;

public abstract class RowMonthBinding extends ViewDataBinding {
  @NonNull
  public final MonthView monthView;

  /**
   * Nullable because a subclass may pass null here when its layout has no such view, so callers
   * must check it before use.
   */
  @Nullable
  public final ConstraintLayout parentLayout;

  /**
   * Stays null until a subclass's setMonthModel stores a value, and getMonthModel returns it as it
   * is.
   */
  @Bindable
  protected CalendarMonthUIModel monthModel;

  protected RowMonthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout parentLayout, MonthView monthView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLayout = parentLayout;
    this.monthView = monthView;
  }

  @NonNull
  public static RowMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, then takes the same path as the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RowMonthBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_month, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return (RowMonthBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_month, null, false, component);
  }

  public static RowMonthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowMonthBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view, and the cast only holds if that view is the root of a
    // row_month layout.
    return (RowMonthBinding)ViewDataBinding.bind(component, view, R.layout.row_month);
  }

  @NonNull
  public static RowMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public CalendarMonthUIModel getMonthModel() {
    return monthModel;
  }

  public abstract void setMonthModel(@Nullable CalendarMonthUIModel monthModel);
}
