/*
 * Holds the create-event screen's views and two bindable variables: an EventUIModel that supplies
 * field values and a handler that supplies click listeners. The getters read the protected fields
 * directly. The abstract setters are left to the subclass, which also marks the binding dirty and
 * schedules a rebind. Instances come from inflate, which builds the layout, or bind, which wraps a
 * view already built from it, both with the default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.calendar.ui.fragments.create.CreateEventFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

/**
 * Binding for fragment_create_event: the new event's fields (model) and the screen's click
 * handlers (handler).
 */
public abstract class FragmentCreateEventBinding extends ViewDataBinding {
  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText locationInput;

  @NonNull
  public final EditText noteInput;

  /**
   * The date and time entries are text views, not inputs: the subclass sets their text from the
   * model and their click listeners from the handler.
   */
  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView repeat;

  @NonNull
  public final TextView eventType;

  @NonNull
  public final TextView members;

  /**
   * The subclass also enables or disables this button from the model's isCreateEnabled.
   */
  @NonNull
  public final Button createButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView until;

  @Bindable
  protected EventUIModel mModel;

  @Bindable
  protected CreateEventFragment.CreateEventsHandler mHandler;

  /**
   * _localFieldCount is the number of observable slots; the subclass passes 1, for the model.
   */
  protected FragmentCreateEventBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText nameInput, EditText locationInput, EditText noteInput, TextView startDate, TextView startTime, TextView endDate, TextView endTime, TextView repeat, TextView eventType, TextView members, Button createButton, Button closeButton, TextView until) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameInput = nameInput;
    this.locationInput = locationInput;
    this.noteInput = noteInput;
    this.startDate = startDate;
    this.startTime = startTime;
    this.endDate = endDate;
    this.endTime = endTime;
    this.repeat = repeat;
    this.eventType = eventType;
    this.members = members;
    this.createButton = createButton;
    this.closeButton = closeButton;
    this.until = until;
  }

  public abstract void setModel(@Nullable EventUIModel model);

  /**
   * Returns null until setModel is called with a model.
   */
  @Nullable
  public EventUIModel getModel() {
    return mModel;
  }

  public abstract void setHandler(@Nullable CreateEventFragment.CreateEventsHandler handler);

  @Nullable
  public CreateEventFragment.CreateEventsHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentCreateEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return (FragmentCreateEventBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_event, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreateEventBinding bind(@NonNull View view) {
    return (FragmentCreateEventBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_create_event);
  }
}
