/*
 * Gives typed access to three views of the month calendar layout. The static factories either
 * inflate that layout or attach to a view already inflated from it. In both cases the data binding
 * library creates the concrete subclass, which passes the mapped views to the constructor.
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
 * Binding for fragment_calendar_month; its views are looked up by id and bind no variables.
 */
public abstract class FragmentCalendarMonthBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CalendarView calendarView;

  @NonNull
  public final android.widget.TextView emptyText;

  @NonNull
  public final android.widget.LinearLayout eventList;

  /**
   * The views arrive in the slot order the subclass reads them; the local field count is handed
   * straight to the base class.
   */
  protected FragmentCalendarMonthBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.CalendarView calendarView, android.widget.TextView emptyText, android.widget.LinearLayout eventList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarView = calendarView;
    this.emptyText = emptyText;
    this.eventList = eventList;
  }

  @NonNull
  public static FragmentCalendarMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component. When root is given with attachToRoot false, root only supplies
    // layout parameters for the inflated view.
    return (FragmentCalendarMonthBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_calendar_month, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCalendarMonthBinding bind(@NonNull View view) {
    // Returns the binding for a view that was already inflated from fragment_calendar_month.
    return (FragmentCalendarMonthBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_calendar_month);
  }
}
