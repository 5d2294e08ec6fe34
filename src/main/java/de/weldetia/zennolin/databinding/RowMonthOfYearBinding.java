/*
 * Abstract binding for the row_month_of_year layout. It exposes a text label, a month view and the
 * month model variable that subclasses apply to them. Every inflate and bind helper ends in
 * ViewDataBinding using R.layout.row_month_of_year, and overloads without a component use
 * DataBindingUtil's default one. The returned object is the subclass the framework maps to that
 * layout, which must implement setMonthModel to store the model and refresh the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel;
import de.weldetia.zennolin.calendar.ui.views.MonthView;

public abstract class RowMonthOfYearBinding extends ViewDataBinding {
  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final MonthView monthView;

  /**
   * Null until a subclass's setMonthModel stores a model, and getMonthModel returns it unchanged.
   */
  @Bindable
  protected CalendarMonthUIModel monthModel;

  protected RowMonthOfYearBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView monthLabel, MonthView monthView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.monthLabel = monthLabel;
    this.monthView = monthView;
  }

  @NonNull
  public static RowMonthOfYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates, so this path and the four-argument one inflate the
    // same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowMonthOfYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RowMonthOfYearBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_month_of_year, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowMonthOfYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, so the caller must attach the root itself.
    return (RowMonthOfYearBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_month_of_year, null, false, component);
  }

  public static RowMonthOfYearBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowMonthOfYearBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a row_month_of_year layout, or the cast fails.
    return (RowMonthOfYearBinding)ViewDataBinding.bind(component, view, R.layout.row_month_of_year);
  }

  @NonNull
  public static RowMonthOfYearBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form, with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public CalendarMonthUIModel getMonthModel() {
    return monthModel;
  }

  public abstract void setMonthModel(@Nullable CalendarMonthUIModel monthModel);
}
