/*
 * Gives typed access to the months container of the year calendar layout. Inflation or attachment
 * goes through the data binding library with its default component, which creates the concrete
 * subclass and passes the mapped view in.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

/**
 * Binding for fragment_calendar_year; its views are looked up by id and bind no variables.
 */
public abstract class FragmentCalendarYearBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout months;

  /**
   * The local field count from the subclass goes straight to the base class.
   */
  protected FragmentCalendarYearBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout months) {
    super(_bindingComponent, _root, _localFieldCount);
    this.months = months;
  }

  @NonNull
  public static FragmentCalendarYearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The root, if given with attachToRoot false, only supplies layout parameters.
    return (FragmentCalendarYearBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_calendar_year, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCalendarYearBinding bind(@NonNull View view) {
    // Works only on a view inflated from fragment_calendar_year.
    return (FragmentCalendarYearBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_calendar_year);
  }
}
